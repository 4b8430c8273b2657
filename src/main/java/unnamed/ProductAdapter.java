/*
 * Binds products to a RecyclerView of image cards with price, struck-through market price, stock
 * labels, a find-similar panel and a guide overlay. Flags on each Product (showGuide, similar)
 * decide what a rebind draws. guidePosition and similarPosition remember which item holds each
 * flag, so the previous one can be cleared. showGuideAt sets the guide and a Handler hides it
 * three seconds later. A tap opens product detail and reports a click; a long press opens one
 * similar panel at a time.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private List<Product> products;
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private String fromTag;
    private String pageTag;
    private String tagsFilter;
    private String entryId;
    private String sortType;
    /**
     * Index into products of the item whose similar panel is open, or -1 when none is.
     */
    private int similarPosition = -1;
    /**
     * Index of the item showing the guide, or -1 when none is; the hide task reads it when it
     * runs.
     */
    private int guidePosition = -1;
    /**
     * Passed to every similar view at bind time.
     */
    private String recCode;

    public ProductAdapter(Context context, List<Product> products, String fromTag, String tagsFilter) {
        super();
        this.context = context;
        this.products = products;
        this.fromTag = fromTag;
        this.tagsFilter = tagsFilter;
        // Exposure is reported once for the initial list. appendProducts reports only the new
        // items.
        HomeExposureReporter.reportGoodsListExposure(this.context, products, "YB_SHOW_GOODS_LIST");
        // Must run before any holder is created, because the holder constructor sizes its image
        // area from itemWidth and itemHeight.
        computeItemSize();
        // With an empty list, products.get(0) throws inside showGuideAt; the exception is only
        // logged and guidePosition stays -1.
        if (UiUtil.shouldShowSimilarGuide()) {
            showGuideAt(0);
        }
    }

    public void setRecCode(String recCode) {
        this.recCode = recCode;
    }

    /**
     * Tracking names put into each item's exposure info. They are read at bind time, so rows bound
     * before the setters run carry empty strings.
     */
    private String moduleName = "";
    private String pageName = "";
    private String channelName = "";

    @Override public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindProductViewHolder(holder, position);
    }

    @Override public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    /**
     * Clears the flag on the old guide item and cancels its pending hide, then flags the new item
     * and schedules a hide after 3000 ms. Calling with the current position returns early, so the
     * running timer is not restarted. Any exception, such as an index out of range, is logged and
     * swallowed.
     */
    public void showGuideAt(int pos) {
        if (products == null) {
            return;
        }
        if (guidePosition == pos) {
            return;
        }
        try {
            if (guidePosition != -1) {
                guideHandler.removeCallbacks(hideGuideTask);
                if ((products.get(guidePosition)) == null) {
                    return;
                }
                products.get(guidePosition).setShowGuide(false);
                notifyItemChanged(guidePosition);
            }

            Product product = products.get(pos);
            // guidePosition is set even when the product is null, so a later call with the same
            // position returns early.
            guidePosition = pos;
            if (product != null) {
                product.setShowGuide(true);
                notifyItemChanged(guidePosition);
                // 3 秒后隐藏引导
                guideHandler.postDelayed(hideGuideTask, 3000);
            }
        } catch (Exception e) {
            Log.d("ProductAdapter", "e:" + e.getMessage());
        }
    }

    /**
     * Runs on the handler's thread after the delay. It reads guidePosition at run time, then
     * resets it to -1 so the next showGuideAt cancels nothing.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            products.get(guidePosition).setShowGuide(false);
            notifyItemChanged(guidePosition);
            guidePosition = -1;
        }
    };

    /**
     * Instance field initializers run before the constructor body whatever their place in the
     * file, so this handler exists when the constructor calls showGuideAt. The no-argument Handler
     * binds to the looper of the thread building the adapter. A message with what equal to -1
     * cancels the pending hide.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    guideHandler.removeCallbacks(hideGuideTask);
                    break;
            }
        }
    };

    public void setSortInfo(String entryId, String sortType) {
        this.entryId = entryId;
        this.sortType = sortType;
    }

    private void computeItemSize() {
        // Two columns share the screen after 30 dp of spacing. With SCREEN_W 1080 and DENSITY 3,
        // width is (1080 − 90) / 2 = 495 px and height (int)(495 × 1.333) = 659 px.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 2;
        itemHeight = (int) (itemWidth * 1.333);
    }

    /**
     * Adds in place, so products must be a mutable, non-null list. Exposure is reported only for
     * the new batch, while notifyDataSetChanged rebinds every row.
     */
    public void appendProducts(List<Product> newProducts) {
        products.addAll(newProducts);
        HomeExposureReporter.reportGoodsListExposure(context, newProducts, "YB_SHOW_GOODS_LIST");
        notifyDataSetChanged();
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    public void bindProductViewHolder(final ProductViewHolder holder, final int position) {
        final Product product = products.get(position);
        holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(product.getPic_url(), itemWidth, itemHeight));
        holder.nameText.setText(product.getProduct_name());
        holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
        // The market price is hidden and the price drawn black when the market price is present
        // and equals the sale price or is "0". Sale "199" with market "199" hides it. Sale "199"
        // with market "299" shows 299 struck through and colours the price.
        if (!TextUtils.isEmpty(product.getMarket_price()) && (product.getSales_price().equals(product.getMarket_price())
                || "0".equals(product.getMarket_price()))) {
            if (holder.marketPriceText.getVisibility() == View.VISIBLE) {
                holder.marketPriceText.setVisibility(View.GONE);
            }
            holder.priceText.setTextColor(Color.BLACK);
        } else {
            // Visibility is set both ways because holders are recycled and may still carry the
            // previous row's state.
            if (holder.marketPriceText.getVisibility() == View.GONE) {
                holder.marketPriceText.setVisibility(View.VISIBLE);
            }
            // The market price view is hidden when the market price is empty.
            if (TextUtils.isEmpty(product.getMarket_price())) {
                holder.marketPriceText.setVisibility(View.GONE);
                holder.priceText.setTextColor(Color.BLACK);
            } else {
                holder.marketPriceText.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
                holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.ea8aba8));
            }
        }
        // setFlags replaces all paint flags with these two on every bind.
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        List<String> labelTags = product.getLabelTags();
        // Labels and both sold-out banners are cleared first, then rebuilt from this product's
        // tags, so a recycled row keeps nothing from its last product.
        holder.labelLayout.removeAllViews();
        holder.soonSoldOutLayout.setVisibility(View.GONE);
        holder.soldOutLayout.setVisibility(View.GONE);
        if (product.isShowGuide()) {
            holder.guideLayout.setVisibility(View.VISIBLE);
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }
        if (!product.isSimilar()) {
            holder.similarView.hide();
        } else {
            holder.similarView.show();
        }
        // Falls back to getSkn when getProduct_skn is null.
        holder.similarView.setProductInfo(product.getProduct_skn() == null ? product.getSkn() : product.getProduct_skn(), product.getProduct_id(), position);
        holder.similarView.setRec_code(recCode);
        holder.similarView.hideIfVisible();
        if (labelTags != null) {
            // When both tags are present, soon-sold-out wins and only one banner shows.
            if (labelTags.contains("is_soon_sold_out")) {
                holder.soonSoldOutLayout.setVisibility(View.VISIBLE);
            } else if (labelTags.contains("is_solded")) {
                holder.soldOutLayout.setVisibility(View.VISIBLE);
            }
            addLabels(labelTags, holder.labelLayout);
        }

        // Id and SKN are captured now, so the handler opens the item bound to this row.
        final String productId = product.getId();
        final String skn = product.getSkn();
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                trackProductClick(position, product.getRecId(), productId);
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", productId);
                bundle.putString("ProductSKN", skn);
                bundle.putString("tagsFilter", tagsFilter);
                // Carries the 1-based position: fromTag "list" at position 4 gives "list_5".
                bundle.putString("from", fromTag + "_" + (position + 1));
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                Intent intent = new Intent();
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                //关闭其他similarview
                if (similarPosition != -1) {
                    // Any open similar panel is closed on tap and similarPosition reset, so the
                    // next long press starts with none open.
                    products.get(similarPosition).setSimilar(false);
                    notifyItemChanged(similarPosition);
                    similarPosition = -1;
                }
            }
        });
        //长按触发相似
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                //关闭其他similarview
                if (similarPosition != -1) {
                    products.get(similarPosition).setSimilar(false);
                    notifyItemChanged(similarPosition);
                }
                similarPosition = position;
                product.setSimilar(true);
                notifyItemChanged(similarPosition);
                return true;
            }
        });

        // Both callbacks close the panel on this row and clear similarPosition, so a later tap or
        // long press has no stale panel to close.
        holder.similarView.setClickListener(new FindSimilarView.SimilarListener() {
            @Override public void onDismiss() {
                similarPosition = -1;
                product.setSimilar(false);
                notifyItemChanged(position);
            }

            // This parameter shadows the bound product, so the bound item is read from the list.
            @Override public void onSimilarLoaded(Product product) {
                similarPosition = -1;
                products.get(position).setSimilar(false);
                notifyItemChanged(position);
            }
        });
        //曝光信息
        Object[] keyValues =
                { TrackingKeys.productNameKey, Utils.getPageName(context), TrackingKeys.productParamKey, moduleName,
                        TrackingKeys.tabIdKey, pageName, TrackingKeys.tabNameKey, channelName, TrackingKeys.itemIndexKey,
                        position + 1, TrackingKeys.productSknKey, product.getSkn() };
        holder.productImage.setExposureInfo(keyValues);
    }

    private void trackProductClick(int pos, String recId, String productId) {
        // KEY_WORD comes from the application-wide map, falls back to "" when absent, and is cast
        // to String.
        String keyword = YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD") ? (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD") : "";
        // entryId and sortType stay null unless setSortInfo ran first. The index is 1-based, so
        // the first item reports 1.
        EventTracker.reportEventWithParams(context, "YB_GOODS_LIST_DT", new Object[] { "TYPE_ID", "1", "ENT_ID", entryId, "I_INDEX", (pos + 1), "PRD_ID", productId, "SORT_TYPE", sortType, "REC_ID", recId, "KEY_WORD", keyword });
    }

    @Override public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setModuleName(String module) {
        this.moduleName = module;
    }

    public void setPageName(String page) {
        this.pageName = page;
    }

    public void setChannelName(String channel) {
        this.channelName = channel;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private RelativeLayout imageLayout;
        private YohobuyImageView productImage;
        private ImageView badgeImage;
        private RelativeLayout soonSoldOutLayout;
        private CheckBox checkBox;
        private RelativeLayout soldOutLayout;
        private TextView nameText;
        private TextView priceText;
        private TextView marketPriceText;
        private LinearLayout labelLayout;
        private FindSimilarView similarView;
        private RelativeLayout guideLayout;

        public ProductViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_product_layout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.product_image_layout);
            labelLayout = (LinearLayout) view.findViewById(R.id.label_layout);
            productImage = (YohobuyImageView) view.findViewById(R.id.item_product_image);
            badgeImage = (ImageView) view.findViewById(R.id.badge_image);
            soonSoldOutLayout = (RelativeLayout) view.findViewById(R.id.soon_sold_out_layout);
            checkBox = (CheckBox) view.findViewById(R.id.product_checkbox);
            nameText = (TextView) view.findViewById(R.id.item_product_name);
            priceText = (TextView) view.findViewById(R.id.item_product_price);
            marketPriceText = (TextView) view.findViewById(R.id.market_price_text);

            // Uses the adapter's itemWidth and itemHeight, so computeItemSize must already have
            // run. The image area is itemHeight plus dp2px(context, 18) tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight + SystemUtils.dp2px(context, 18));
            imageLayout.setLayoutParams(params);
            soldOutLayout = (RelativeLayout) view.findViewById(R.id.sold_out_layout);
            similarView = (FindSimilarView) view.findViewById(R.id.similar_view);
            guideLayout = (RelativeLayout) view.findViewById(R.id.find_similar_guide);
        }
    }

    private void addLabels(List<String> labels, ViewGroup parent) {
        // Adds a single tag view built from the whole label list, with "is_soon_sold_out" as a
        // fixed argument. The parent was emptied earlier in the bind.
        parent.addView(new ProductTagView(context, labels, "is_soon_sold_out"));
    }
}
