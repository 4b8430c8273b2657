/*
 * Binds one product card in a two-column grid. The card shows the price with a struck-through
 * market price, stock labels and a country tag, along with a sold-out mask and a find-similar
 * overlay; it also handles clicks and long clicks and attaches exposure tracking data. The
 * constructor computes the card size from the screen width and looks up the child views. bind then
 * fills those views from a Product and wires listeners that report back through the
 * MixedFeedAdapter callback. setCallback must run before bind, because bind reads titles from
 * callback for tracking. The holder's Context must be a SearchResultActivity, since bind casts it
 * to that type.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout container;
    private RelativeLayout imageContainer;
    private LinearLayout tagContainer;
    private YohobuyImageView productImage;
    private ImageView globalFlag;
    private RelativeLayout soonSoldOutLayout;
    private CheckBox checkBox;
    private TextView nameText;
    private TextView priceText;
    private TextView marketPriceText;
    private View emptyStockView;
    private RelativeLayout soldOutLayout;
    private ImageView badgeView;
    private FindSimilarView similarView;
    private RelativeLayout guideLayout;
    /**
     * recCode, keyword and position record what the last bind call was given.
     */
    private String recCode;
    private String keyword;
    private int position;
    private Context context;

    /**
     * Card image size in pixels, set once by initSizes.
     */
    private int itemWidth;
    private int itemHeight;

    private boolean showSoldOut;
    private String total;
    private boolean showBadge = false;
    /**
     * Set only by setCallback, and only the first time it is called.
     */
    private MixedFeedAdapter callback;


    public ProductViewHolder( View itemView ) {
        super(itemView);
        // Must run before the layout params below, which read itemWidth and itemHeight.
        initSizes();
        context = itemView.getContext();
        container = (LinearLayout) itemView.findViewById(R.id.container);

        imageContainer = (RelativeLayout) itemView.findViewById(R.id.image_container);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_layout);
        productImage = (YohobuyImageView) itemView.findViewById(R.id.product_image);
        globalFlag = (ImageView) itemView.findViewById(R.id.global_flag_iv);
        soonSoldOutLayout = (RelativeLayout) itemView.findViewById(R.id.soon_sold_out_layout);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb);
        nameText = (TextView) itemView.findViewById(R.id.name);
        priceText = (TextView) itemView.findViewById(R.id.price);
        marketPriceText = (TextView) itemView.findViewById(R.id.market_price);
        emptyStockView = itemView.findViewById(R.id.mask_view);


        // The image box is itemWidth wide and itemHeight plus 18dp tall, with the 18dp converted
        // by SystemUtils.dp2px.
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                itemHeight + SystemUtils.dp2px(context, 18.0F)));

        soldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
        badgeView = (ImageView) itemView.findViewById(R.id.badge);

        similarView = (FindSimilarView) itemView.findViewById(R.id.similar_view);
        guideLayout = (RelativeLayout) itemView.findViewById(R.id.guide_layout);
    }


    /**
     * Writes to views through the holder argument but stores position, recCode and keyword on this
     * object. The two agree only when holder is this same object.
     */
    public void bind( final ProductViewHolder holder, final Product product, final int itemPosition, String recCode, String keyword, final MixedFeedAdapter.ActionListener listener ) {

        position = itemPosition;
        this.recCode = recCode;
        this.keyword = keyword;

        holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(product.getPic_url(),
                itemWidth, itemHeight));

        holder.nameText.setText(product.getProduct_name());
        holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));

        // The market price shows only when it differs from the sales price and is not "0". For
        // example, sales 199 with market 299 shows both, with a red sales price. Sales 199 with
        // market 199 hides the market price and keeps the sales price black.
        if (!product.getSales_price().equals(product.getMarket_price()) &&
                !"0".equals(product.getMarket_price())) {
            if (holder.marketPriceText.getVisibility() == View.GONE) {
                holder.marketPriceText.setVisibility(View.VISIBLE);
            }
            // An empty market price still makes the view visible but clears its text; the price
            // colour is reset.
            if (TextUtils.isEmpty(product.getMarket_price())) {
                holder.marketPriceText.setText("");
                holder.priceText.setTextColor(0xFF000000);
            } else {
                holder.marketPriceText.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
                holder.priceText.setTextColor(0xFFFF0000);
            }
        } else {
            if (holder.marketPriceText.getVisibility() == View.VISIBLE) {
                holder.marketPriceText.setVisibility(View.GONE);
            }

            holder.priceText.setTextColor(0xFF000000);
        }

        // setFlags replaces all paint flags with strike-through plus anti-aliasing on every bind.
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        List<String> labelTags = product.getLabelTags();
        // Tags and both stock overlays are cleared first, so a reused card shows nothing from its
        // previous product.
        holder.tagContainer.removeAllViews();
        holder.soonSoldOutLayout.setVisibility(View.GONE);
        holder.soldOutLayout.setVisibility(View.GONE);
        if (labelTags != null) {
            // Soon-sold-out takes priority. A label list holding both labels shows only the
            // soon-sold-out overlay.
            if (labelTags.contains("is_soon_sold_out")) {
                holder.soonSoldOutLayout.setVisibility(View.VISIBLE);
            } else {
                if (labelTags.contains("is_solded")) {
                    holder.soldOutLayout.setVisibility(View.VISIBLE);
                }
            }
            addLabelTags(labelTags, holder.tagContainer);
        }

        // The country tag is added only when is_global is exactly "Y", and it goes after the label
        // tags in the same container.
        if (TextUtils.equals("Y", product.getIs_global())) {
            View countryTag = Utils.createCountryTag(context, product.getTbl_country_name(), product.getIs_global());
            holder.tagContainer.addView(countryTag);
        }

        holder.badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);

        final String id = product.getId();
        final String skn = product.getSkn();
        final String isGlobal = product.getIs_global();

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Clicks, dismisses and similar-loads all pass -2 to markSimilar, while a long
                // click passes the item's position.
                callback.markSimilar(-2);

                String keyWord = "";
                // The keyword comes from the application-wide map and stays empty when the
                // KEY_WORD entry is absent.
                if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
                    keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
                }
                // PRD_NUM is 1-based. For example, the first card reports 1.
                EventTracker.reportEventPairs(context, "YB_GDS_LIST", "PRD_ID", id,
                        "PRD_NUM", itemPosition + 1, "TOTAL", total, "KEY_WORD", keyWord);

                if (listener != null) {
                    listener.onAction(itemPosition, product.getRecId(), id);
                }

                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                // The position suffix is also 1-based; for example, the third card sends "_3".
                ProductNavigator.openProductDetail(context, isGlobal, id, skn, "_" + (itemPosition + 1), false, null);

            }
        });

        if (showSoldOut && "0".equals(product.getStorage_num())) {
            holder.emptyStockView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyStockView.setVisibility(View.GONE);
        }

        // The overlay is reset from product.isSimilar on each bind. Because the flag lives on the
        // Product, it follows the product rather than the reused view.
        holder.similarView.setProductInfo(product.getSkn(), product.getProduct_id(), itemPosition);
        holder.similarView.setRec_code(recCode);
        holder.similarView.hideIfVisible();
        if (!product.isSimilar()) {
            holder.similarView.hide();
        } else {
            holder.similarView.show();
        }

        if (product.isShowGuide()) {
            holder.guideLayout.setVisibility(View.VISIBLE);
            UiUtil.markSimilarGuideShown();
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }

        holder.similarView.setClickListener(new FindSimilarView.SimilarListener() {
            @Override
            public void onDismiss() {
                callback.markSimilar(-2);
            }

            @Override
            public void onSimilarLoaded( Product product1 ) {
                callback.markSimilar(-2);
                // The loaded product is handed back with this card's position so the adapter can
                // swap it in.
                callback.replaceWithGood(product1, itemPosition);
            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View v ) {
                // Returning false when the overlay is already open leaves the long press
                // unconsumed. Otherwise the flag is set on the Product, so later binds keep the
                // overlay shown.
                if (product.isSimilar()) {
                    return false;
                }
                product.setSimilar(true);
                holder.similarView.show();
                callback.markSimilar(itemPosition);

                return true;
            }
        });

        //拿到搜索入口
        int searchType = ((SearchResultActivity) context).searchTypeWhere;

        //商品曝光打点
        Object[] info = {
                TrackingKeys.productNameKey, Utils.getPageNameFor(context, searchType),
                TrackingKeys.productParamKey, callback.getTitleText(),
                TrackingKeys.tabIdKey, callback.getSubtitleText(),
                TrackingKeys.tabNameKey, callback.getFooterText(),
                TrackingKeys.itemIndexKey, itemPosition + 1,
                TrackingKeys.productSknKey, product.getSkn(),
        };
        // The info array is read as key/value pairs. itemIndexKey is 1-based, like the click
        // event.
        holder.productImage.setExposureInfo(info);
    }

    private void initSizes() {
        // For example, with SCREEN_W 1080 and DENSITY 3.0, the width is (1080 - 90) / 2 = 495 px.
        // The height is 495 × 1.333 = 659.8, truncated to 659 px.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 2;
        itemHeight = (int) (itemWidth * 1.333);
    }

    public void setCallback( MixedFeedAdapter callback ) {
        // Only the first callback is kept, and any later call is ignored.
        if (this.callback == null) {
            this.callback = callback;
        }
    }

    private void addLabelTags( List<String> tags, ViewGroup container ) {
        // A single ProductTagView is built for the whole label list rather than one view per
        // label.
        View view = new ProductTagView(context, tags, "is_soon_sold_out");
        container.addView(view);
    }
}
