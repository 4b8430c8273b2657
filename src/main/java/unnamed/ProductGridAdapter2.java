/*
 * Binds ProductInfo2 items to fixed-size square grid cells, each showing an image, prices, tag
 * icons, an optional shopping-cart icon, a find-similar panel and a one-time guide bubble. The
 * constructor works out one cell size that every bound cell reuses. getItemView builds or reuses a
 * holder, refreshes every part of the cell from the item, and attaches click, long-click and
 * similar-panel callbacks that change item flags and call notifyDataSetChanged to redraw. Two
 * indices are shared across these callbacks: similarPosition marks the item whose similar panel is
 * open, and guidePosition marks the item whose guide bubble hideGuideTask clears 3000 ms after
 * showGuide posts it. setProducts resets both indices and cancels the pending task before it swaps
 * the list.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductGridAdapter2 extends BaseListAdapter<ProductInfo2> {

    /**
     * Image width and height in pixels, as given to the constructor; the cell is as wide as the
     * image.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Built once in the constructor and shared by every cell and image view, so all cells get the
     * same size.
     */
    private AbsListView.LayoutParams gridParams;
    private RelativeLayout.LayoutParams imageParams;
    private boolean tagsHidden = false;
    /**
     * When false, a long press is not consumed and no similar panel opens.
     */
    private boolean similarEnabled;
    /**
     * Index of the item whose similar panel is open, or -1 when none is; at most one item is
     * flagged at a time.
     */
    private int similarPosition = -1;
    /**
     * When false, each bind calls hideIfVisible on the similar view.
     */
    private boolean showSimilarButton;
    private String exposureSource = "";
    private String recCode = "";
    /**
     * Chooses which id and position go to the item listener (3, 4 or any other value) and which
     * page name is sent with exposure tracking.
     */
    private int clickType = 0;
    /**
     * Index of the item whose guide bubble is showing, or -1; showGuide returns early when asked
     * for the same index again.
     */
    private int guidePosition = -1;
    private String listTag = "";
    /**
     * Sent as-is in the exposure tracking data of every cell.
     */
    private int pageIndex = 1;

    /**
     * When null, the cart icon on every cell stays GONE and no click handler is attached to it.
     */
    private OnShopCartClickListener shopCartClickListener;

    public void setOnShopCartClickListener(OnShopCartClickListener sl) {
        shopCartClickListener = sl;
    }

    /**
     * Caches a cell's subviews; it is stored as the convertView tag so that recycled cells skip
     * findView.
     */
    private final static class ProductViewHolder {
        public YohobuyImageView image;
        public TextView nameView;
        public TextView priceView;
        public TextView marketPriceView;
        public LinearLayout tagContainer;
        public ImageView soldOutIcon;
        public ImageView soldIcon;
        private FindSimilarView similarView;
        private ImageView similarIcon;
        private RelativeLayout guideLayout;
    }

    /**
     * Called before the detail screen opens; it may be null, and then only the screen is opened.
     */
    OnProductClickListener itemClickListener;

    public interface OnProductClickListener {
        void onItemClick(String id, int position);
    }

    public void setOnItemClickListener(OnProductClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Also forces the similar button to show; setSimilarOptions sets the two flags separately.
     */
    public void setSimilarEnabled(boolean enabled) {

        similarEnabled = enabled;
        showSimilarButton = true;
    }

    public void setSimilarOptions(boolean isLongPressSearch, boolean showSimilarButton) {

        this.similarEnabled = isLongPressSearch;
        this.showSimilarButton = showSimilarButton;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * Runs 3000 ms after showGuide and clears the guide flag on the tracked item, when
     * guidePosition is still a valid index at that time.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            if (guidePosition >= 0 && guidePosition < items.size()) {
                items.get(guidePosition).setShowGuide(false);
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter. A message with what == -1 cancels any pending hideGuideTask.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    guideHandler.removeCallbacks(hideGuideTask);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the sizes before computeItemHeight runs, because that method reads itemHeight; the
     * layout params need the resulting cellHeight.
     */
    public ProductGridAdapter2(Context context, int imageWidth, int imageHeight) {

        super(context);
        normalPriceColor = context.getResources().getColor(R.color.product_price_normal);
        highlightPriceColor = context.getResources().getColor(R.color.product_price_highlight);
        this.itemWidth = imageWidth;
        this.itemHeight = imageHeight;
        cellHeight = computeItemHeight();
        gridParams = new AbsListView.LayoutParams(itemWidth, cellHeight);
        imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    }

    private int cellHeight;
    private int normalPriceColor;
    private int highlightPriceColor;
    /**
     * Image height plus the price row height three times (once, then twice more), plus the bottom
     * price margin and the top name margin, truncated to int. For example, with an image of 300, a
     * price height of 20, a margin of 8 and a name margin of 6: 300 + 20 + 40 + 8 + 6 = 374.
     */
    private int computeItemHeight() {
        int height = (int) (itemHeight + getDimen(R.dimen.product_grid_price_height)
                + getDimen(R.dimen.product_grid_price_height) * 2.0F
                + getDimen(R.dimen.product_grid_price_margin_bottom)
                + getDimen(R.dimen.product_grid_name_margin_top));
        return height;
    }

    /**
     * Dimension resources come back already converted to pixels as a float.
     */
    private float getDimen(int resId) {
        return context.getResources().getDimension(resId);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        final ProductViewHolder holder;
        final ProductInfo2 item = items.get(position);

        // A view is inflated only when nothing can be recycled; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {

            holder = new ProductViewHolder();
            convertView = View.inflate(context, R.layout.view_product_grid_item_square, null);

            holder.image = (YohobuyImageView) findView(convertView, R.id.image);

            holder.nameView = (TextView) findView(convertView, R.id.name);
            holder.priceView = (TextView) findView(convertView, R.id.price);
            holder.marketPriceView = (TextView) findView(convertView, R.id.market_price);
            holder.soldOutIcon = (ImageView) findView(convertView, R.id.status_new_icon);
            holder.soldIcon = (ImageView) findView(convertView, R.id.status_sale_icon);

            holder.tagContainer = (LinearLayout) findView(convertView, R.id.tag_container);
            holder.similarView = (FindSimilarView) findView(convertView, R.id.similar_view);
            holder.similarIcon = (ImageView) findView(convertView, R.id.shopcart_icon);
            holder.guideLayout = (RelativeLayout) findView(convertView, R.id.guide_layout);

            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // Rebinding position 0 does not restart the guide timer, because showGuide ignores a
        // position that is already guided.
        if (UiUtil.shouldShowSimilarGuide() && position == 0) {
            showGuide(0);
        }

        // The image tag holds the image key last loaded into this view, so a recycled cell already
        // showing the same image skips the reload. getDefault_images must not be null here.
        if (!item.getDefault_images().equals(holder.image.getTag())) {

            holder.image.setLayoutParams(imageParams);

            // Requests half the cell's size, for example 150 x 200 for a 300 x 400 image.
            holder.image.loadImage(ImageUrlUtil.getImageUrl(item.getDefault_images(), itemWidth / 2,
                    itemHeight / 2));
            holder.image.setTag(item.getDefault_images());
        }

        holder.nameView.setText(item.getProduct_name());
        holder.priceView.setText(FormatUtil.formatPriceDisplay(item.getSales_price()));
        // The struck-through market price shows only when it is non-empty and differs from the
        // sales price, which is then highlighted; getSales_price must be non-null.
        if (!TextUtils.isEmpty(item.getMarket_price()) && !item.getSales_price().equals(item.getMarket_price())) {
            holder.priceView.setTextColor(highlightPriceColor);
            holder.marketPriceView.setVisibility(View.VISIBLE);
            holder.marketPriceView.setText(FormatUtil.formatPriceDisplay(item.getMarket_price()));
        } else {
            holder.marketPriceView.setVisibility(View.GONE);
            holder.priceView.setTextColor(normalPriceColor);
        }
        // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be
        // turned back on right after.
        holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketPriceView.getPaint().setAntiAlias(true);
        // Recycled cells keep their old tag icons and status icons, so these are cleared here and
        // rebuilt from the item's tags further down.
        holder.tagContainer.removeAllViews();
        holder.soldOutIcon.setVisibility(View.GONE);
        holder.soldIcon.setVisibility(View.GONE);
        holder.similarView.setProductInfo(item.getProduct_skn(), item.getProduct_id() + "", position);
        holder.similarView.setRec_code(recCode);

        holder.similarIcon.setVisibility(View.GONE);

        // With a listener set, the icon is VISIBLE only for "Y"; "N", null and any other value
        // leave it INVISIBLE, which keeps its layout space.
        if (shopCartClickListener != null) {
            if ("N".equals(item.getIs_shop_cart_add())) {
                holder.similarIcon.setVisibility(View.INVISIBLE);
            } else if ("Y".equals(item.getIs_shop_cart_add())) {
                holder.similarIcon.setVisibility(View.VISIBLE);
            } else {
                holder.similarIcon.setVisibility(View.INVISIBLE);
            }

            holder.similarIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shopCartClickListener.onShopCartClick(item.getProduct_skn());
                }
            });
        }

        if (!showSimilarButton) {
            holder.similarView.hideIfVisible();
        }

        // Marks the guide as shown so that UiUtil stops asking for it. Tapping the bubble only
        // hides this view; the item's guide flag stays set until hideGuideTask clears it.
        if (item.isShowGuide()) {
            UiUtil.markSimilarGuideShown();
            holder.guideLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_animation);
            animation.setFillAfter(true);
            holder.guideLayout.startAnimation(animation);
            holder.guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }
        if (!item.isSimilar()) {
            holder.similarView.hide();
        } else {
            holder.similarView.show();
        }

        // When enabled, closes the previously open similar panel, opens this item's panel and
        // records its position. Returning true consumes the press, so the click listener does not
        // also run; returning false lets the normal click follow.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!similarEnabled) {
                    return false;
                } else {
                    if (similarPosition != -1) {
                        items.get(similarPosition).setSimilar(false);
                    }
                    item.setSimilar(true);
                    similarPosition = position;
                    notifyDataSetChanged();
                    return true;
                }
            }
        });
        // The listener gets the id and position chosen by clickType: 3 passes the SKN and the
        // adapter position, 4 passes the SKN and the item's own goodPosition, and any other value
        // passes the product id and the adapter position. The detail screen then opens with both
        // ids as strings.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    switch (clickType) {
                        case 3:
                            itemClickListener.onItemClick(item.getProduct_skn() + "", position);
                            break;
                        case 4:
                            itemClickListener.onItemClick(item.getProduct_skn() + "",
                                    item.getGoodPosition());
                            break;
                        default:
                            itemClickListener.onItemClick(item.getProduct_id() + "", position);
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("ProductID", item.getProduct_id() + "");
                bundle.putString("ProductSKN", item.getProduct_skn() + "");

                Intent intent = new Intent();
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                // 点击后，去掉相似标志
                if (similarPosition != -1) {
                    items.get(similarPosition).setSimilar(false);
                    notifyDataSetChanged();
                    similarPosition = -1;
                }
            }
        });
        // 搜索和相似图标的点击事件
        holder.similarView.setClickListener(new FindSimilarView.SimilarListener() {

            // Closing the panel clears both the item flag and the shared index, so the next long
            // press does not try to reset a stale item.
            @Override
            public void onDismiss() {

                item.setSimilar(false);
                similarPosition = -1;

                notifyDataSetChanged();
            }

            // The panel is always closed. A non-null product replaces the item at this cell's
            // bind-time position with a new ProductInfo2 copied from it; fields that are not
            // copied keep their defaults. parseInt throws if the product id is not numeric. A null
            // product clears the flag without a redraw.
            @Override
            public void onSimilarLoaded(Product product) {

                item.setSimilar(false);
                similarPosition = -1;

                if (null != product) {
                    ProductInfo2 info = new ProductInfo2();
                    info.setProduct_name(product.getProduct_name());
                    info.setDefault_images(product.getDefault_images());
                    info.setSales_price(product.getSales_price());
                    info.setMarket_price(product.getMarket_price());
                    info.setTags(product.getLabelTags());
                    info.setProduct_skn(product.getProduct_skn());
                    info.setProduct_id(Integer.parseInt(product.getProduct_id()));

                    items.set(position, info);
                    notifyDataSetChanged();
                }
            }
        });
        // Each known tag adds an icon in tag order. "is_soon_sold_out" and "is_solded" switch on
        // the status icons instead, and tags that are not recognised are ignored.
        if (!tagsHidden) {
            List<String> tags = item.getTags();
            // 处理标签

            if (tags != null) {
                for (String tag : tags) {

                    if ("is_yohood".equals(tag)) {
                        ImageView yohoodIcon = createYohoodIcon();
                        holder.tagContainer.addView(yohoodIcon);
                    } else if ("is_new".equals(tag)) {
                        ImageView newIcon = createNewIcon();
                        holder.tagContainer.addView(newIcon);
                    } else if ("is_discount".equals(tag)) {
                        ImageView discountIcon = createDiscountIcon();
                        holder.tagContainer.addView(discountIcon);
                    } else if ("is_limited".equals(tag)) {
                        ImageView limitedIcon = createLimitedIcon();
                        holder.tagContainer.addView(limitedIcon);
                    } else if ("mid-year".equals(tag)) {
                        ImageView midYearIcon = createMidYearIcon();
                        holder.tagContainer.addView(midYearIcon);
                    } else if ("year-end".equals(tag)) {
                        ImageView yearEndIcon = createYearEndIcon();
                        holder.tagContainer.addView(yearEndIcon);
                    } else if ("is_soon_sold_out".equals(tag)) {
                        holder.soldOutIcon.setVisibility(View.VISIBLE);
                    } else if ("is_presell".equals(tag)) {
                        ImageView newCome = createYearEndIcon();
                        holder.tagContainer.addView(newCome);
                    }
                    if ("is_solded".equals(tag)) {
                        holder.soldIcon.setVisibility(View.VISIBLE);
                    }
                    if ("is_solded".equals(tag)) {
                        holder.soldIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        convertView.setLayoutParams(gridParams);

        // For clickType 4, the page name from Utils is replaced with a fixed value.
        String pageName = Utils.getPageNameFor(context, clickType);
        if (clickType == 4) {
            pageName = "aFP_ShopCart";
        }
        // Alternating key/value pairs for exposure tracking; the item index is 1-based, so
        // position 0 is reported as 1.
        Object[] trackArr = new Object[]{TrackingKeys.productNameKey, pageName,
                                        TrackingKeys.productParamKey, listTag,
                                        TrackingKeys.recPosKey, recCode,
                                        TrackingKeys.recIdKey, exposureSource,
                                        TrackingKeys.filterIndexKey, pageIndex,
                                        TrackingKeys.itemIndexKey, position + 1,
                                        TrackingKeys.productSknKey, item.getProduct_skn(),
        };

        holder.image.setExposureInfo(trackArr);

        return convertView;
    }

    /**
     * Each icon factory differs only in its drawable; size and margin come from createTagIcon.
     */
    private ImageView createNewIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_new);
        return icon;
    }

    private ImageView createDiscountIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_discount);
        return icon;
    }

    private ImageView createLimitedIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_limited);
        return icon;
    }

    private ImageView createYohoodIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_yohood);
        return icon;
    }

    private ImageView createMidYearIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_mid_year);
        return icon;
    }

    private ImageView createYearEndIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.icon_year_end);
        return icon;
    }

    /**
     * Wrap-content icons with a 3 dp right margin, so that icons placed next to each other in the
     * container are spaced apart.
     */
    private ImageView createTagIcon() {
        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, SystemUtils.dp2px(context, 3.0F), 0);
        image.setLayoutParams(params);
        return image;
    }

    /**
     * Clears any previous guide by cancelling its timer and resetting its flag. It then flags the
     * new item and posts hideGuideTask 3000 ms later. Any exception, such as an index outside the
     * list, is caught and dropped, and guidePosition may already hold the new value by then.
     */
    private void showGuide(int position) {

        if (items == null || guidePosition == position) {
            return;
        }

        try {
            if (guidePosition != -1) {
                guideHandler.removeCallbacks(hideGuideTask);
                items.get(guidePosition).setShowGuide(false);
                notifyDataSetChanged();
            }
            guidePosition = position;
            ProductInfo2 data = items.get(guidePosition);
            if (data != null) {
                data.setShowGuide(true);
                notifyDataSetChanged();
                guideHandler.postDelayed(hideGuideTask, 3000);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The source and code are only read when a cell is bound, so cells already on screen keep the
     * old values until their next bind. recCode is also handed to each similar view.
     */
    public void setExposureSource(String source) {
        exposureSource = source;
    }

    public void setRecCode(String code) {
        recCode = code;
    }

    public void setListTag(String tag){listTag = tag;}

    public void setPageIndex(int pageIndex){this.pageIndex = pageIndex;}


    /**
     * Receives the SKN of the cell whose cart icon was tapped.
     */
    public interface OnShopCartClickListener {

        void onShopCartClick(String sknId);
    }

    /** Shows products in place of the current ones. */
    public void setProducts(List<ProductInfo2> products) {
        // Both indices refer to the old list, so they are reset and the timer is cancelled before
        // the new items arrive, which keeps hideGuideTask and the click handlers from flagging the
        // wrong product.
        guideHandler.removeCallbacks(hideGuideTask);
        guidePosition = -1;
        similarPosition = -1;
        setItems(products);
    }

    /** Stops the pending guide hiding and drops the products, when the floor is recycled. */
    public void release() {
        // Cancels the timer first, so that hideGuideTask cannot run against the cleared list.
        guideHandler.removeCallbacks(hideGuideTask);
        clearItems();
    }
}
