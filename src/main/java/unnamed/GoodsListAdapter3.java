/*
 * Two-column RecyclerView grid of products. Cell size is worked out once from the screen width.
 * That size sets both the image request size and the height of each holder's image box. The
 * constructor and addItems report the exposure of the products they bring in. bindItem fills each
 * recycled row in this order: image, name, a price chosen by the logged-in user's VIP level,
 * sold-out badges and labels, a click that opens product detail, and finally the per-row exposure
 * data.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * @Descrip 商品列表adapter
 */
public class GoodsListAdapter3 extends RecyclerView.Adapter {

    /**
     * The caller's list itself is kept, not a copy. addItems appends into that same list.
     */
    private List<Product> items;
    private Context context;
    private int itemWidth;
    /**
     * Set once, in the constructor. For example, with SCREEN_W 1080 and DENSITY 3: (1080 − 90) / 2
     * = 495 wide, and (int)(495 × 1.333) = 659 tall.
     */
    private int itemHeight;
    private String pageTag;
    private String sourceName;
    /**
     * These start as "" so the tracking array built in bindItem does not hold null unless a setter
     * passes null.
     */
    private String exposureArg1 = "";
    private String exposureArg2 = "";
    private String exposureArg3 = "";
    private OnGoodsClickListener clickListener;

    public GoodsListAdapter3(Context context, List<Product> items, String pageTag) {
        this.context = context;
        this.items = items;
        this.pageTag = pageTag;

        // Exposure is reported as soon as the adapter is created, before any row is bound.
        HomeExposureReporter.reportGoodsListExposure(this.context, items,
                "YB_SHOW_GOODS_LIST");

        calculateItemSize();
    }

    private void calculateItemSize() {
        // 30 dp of total horizontal margin is taken off before the width is split into two
        // columns.
        int width = YohoBuyApplicationLike.SCREEN_W - (int)(30 * YohoBuyApplicationLike.DENSITY);
        itemWidth = width / 2;
        itemHeight = (int)(itemWidth * 1.333);
    }

    public void addItems(List<com.prirator.yohobuy.publicmodel.Product> items) {
        this.items.addAll(items);
        // Only the new batch is reported, so products reported earlier are not counted twice.
        HomeExposureReporter.reportGoodsListExposure(this.context, items,
                "YB_SHOW_GOODS_LIST");
        // The whole list is redrawn, not just the added range.
        notifyDataSetChanged();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GoodsViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setClickListener(OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * viewType is ignored. Every row uses the same layout.
     */
    public GoodsViewHolder createHolder(final ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.goods_item_layout, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(root);
        return holder;
    }

    public void bindItem(final GoodsViewHolder holder, final int position) {
        final Product product = items.get(position);
        //图片
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(product.getPic_url(),
                itemWidth, itemHeight));

        //商品名
        holder.productName.setText(product.getProduct_name());

        //价格
        boolean isLogin = AppConfig.isLoggedIn();
        // VIP levels "1", "2" and "3" show that level's price and icon and hide the normal price
        // layout. Any other level, and logged-out users, see the sales price. Each branch sets
        // visibility in both directions because holders are recycled.
        if (isLogin) {
            if ("1".equals(AppConfig.getLoginUser().getVip())) {
                holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getVip1_price()));
                holder.normalPriceLayout.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setImageResource(R.drawable.vip_1);
                applyPrice(product, holder, product.getVip1_price());
            } else if ("2".equals(AppConfig.getLoginUser().getVip())) {
                holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getVip2_price()));
                holder.normalPriceLayout.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setImageResource(R.drawable.vip_2);
                applyPrice(product, holder, product.getVip2_price());
            } else if ("3".equals(AppConfig.getLoginUser().getVip())) {
                holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getVip3_price()));
                holder.normalPriceLayout.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setImageResource(R.drawable.vip_3);
                applyPrice(product, holder, product.getVip3_price());
            } else {
                holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
                holder.vipIcon.setVisibility(View.GONE);
                holder.normalPriceLayout.setVisibility(View.VISIBLE);
                applyPrice(product, holder, product.getSales_price());
            }
        } else {
            holder.priceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
            holder.vipIcon.setVisibility(View.GONE);
            holder.normalPriceLayout.setVisibility(View.VISIBLE);
            applyPrice(product, holder, product.getSales_price());
        }
        // setFlags replaces all paint flags with strike-through plus anti-alias, instead of adding
        // to the existing flags.
        holder.marketPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //标签及 售罄/即将售罄
        final List<String> labels = product.getLabelTags();
        // Labels and badges from the product this holder showed before are cleared first. Then
        // only this product's tags can turn them back on.
        holder.labelContainer.removeAllViews();
        holder.soonSoldOutLayout.setVisibility(View.GONE);
        holder.soldOutLayout.setVisibility(View.GONE);
        if (labels != null) {
            if (labels.contains("is_soon_sold_out")) {
                holder.soonSoldOutLayout.setVisibility(View.VISIBLE);
            }
            if (labels.contains("is_solded")) {
                holder.soldOutLayout.setVisibility(View.VISIBLE);
            }
            addLabels(labels, holder.labelContainer);
        }

        //点击事件
        final String productId = product.getId();
        final String skn = product.getSkn();
        final String isGlobal = product.getIs_global();
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGoodsClick(position, product.getRecId(), productId);
                }
                // Writes "fromFlag" = "brand" into the shared application map before the detail
                // page opens.
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                // The source tag is pageTag plus the 1-based position. For example, pageTag "home"
                // at position 2 gives "home_3".
                ProductNavigator.openProductDetail(context, isGlobal, productId, skn,
                        pageTag + "_" + (position + 1), false, null);
            }

        });

        // Alternating key/value pairs, with a 1-based item index. The array is rebuilt on every
        // bind, so the setters below only affect rows bound after they are called.
        Object[] argus = new Object[] {
                TrackingKeys.productNameKey, com.prirator.yohobuy.utils.Utils.getPageName(context),
                TrackingKeys.productParamKey, exposureArg1,
                TrackingKeys.tabIdKey, exposureArg2,
                TrackingKeys.tabNameKey, exposureArg3,
                TrackingKeys.itemIndexKey, position + 1,
                TrackingKeys.productSknKey, product.getSkn() };
        holder.image.setExposureInfo(argus);
    }

    public void setExposureArg2(String exposureArg2) {
        this.exposureArg2 = exposureArg2;
    }

    public void setExposureArg3(String exposureArg3) {
        this.exposureArg3 = exposureArg3;
    }

    /**
     * The market price is hidden when it equals the shown price or is "0". When it is empty, the
     * view stays visible with its text cleared and the price is drawn in black. A real discount shows
     * the market price and draws the price in red. price must not be null.
     */
    private void applyPrice(Product product, GoodsViewHolder holder, String price) {
        // This is a plain string comparison. "99" and "99.00" count as different, so in that case
        // the market price stays visible.
        if (price.equals(product.getMarket_price())
                || "0".equals(product.getMarket_price())) {
            if (holder.marketPriceText.getVisibility() == View.VISIBLE) {
                holder.marketPriceText.setVisibility(View.GONE);
            }
            holder.priceText.setTextColor(Color.BLACK);
        } else {
            if (holder.marketPriceText.getVisibility() == View.GONE) {
                holder.marketPriceText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(product.getMarket_price())) {
                holder.marketPriceText.setText("");
                holder.priceText.setTextColor(Color.BLACK);
            } else {
                holder.marketPriceText.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
                holder.priceText.setTextColor(Color.RED);
            }
        }
    }

    /**
     * An inner class, so it reads the adapter's itemWidth, itemHeight and context when it is
     * created.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout root;
        private RelativeLayout imageContainer;
        private LinearLayout labelContainer;
        private YohobuyImageView image;
        private ImageView topIcon;
        private RelativeLayout soonSoldOutLayout;
        private RelativeLayout soldOutLayout; // 售罄布局

        private CheckBox checkBox;
        private TextView productName;
        private TextView priceText;
        private TextView marketPriceText;
        private ImageView vipIcon;
        private LinearLayout normalPriceLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            root = (LinearLayout)itemView.findViewById(R.id.root);
            imageContainer = (RelativeLayout)itemView.findViewById(R.id.image_container);
            labelContainer = (LinearLayout)itemView.findViewById(R.id.label_container);
            image = (YohobuyImageView)itemView.findViewById(R.id.image);
            topIcon = (ImageView)itemView.findViewById(R.id.top_icon);
            soonSoldOutLayout = (RelativeLayout)itemView.findViewById(R.id.soon_sold_out_layout);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
            productName = (TextView)itemView.findViewById(R.id.product_name);
            priceText = (TextView)itemView.findViewById(R.id.product_sales_price_text);
            marketPriceText = (TextView)itemView.findViewById(R.id.product_market_price_text);
            vipIcon = (ImageView)itemView.findViewById(R.id.vip_icon);
            normalPriceLayout = (LinearLayout)itemView.findViewById(R.id.normal_price_layout);

            // The image box is itemWidth wide. Its height is itemHeight plus 18 dp converted to
            // pixels, which leaves room below the image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight
                    + SystemUtils.dp2px(context, 18.0F));
            imageContainer.setLayoutParams(params);
            soldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout); //售罄
        }

    }

    public interface OnGoodsClickListener {
        public void onGoodsClick(int position, String recId, String productId);
    }

    /**
     * Adds a single ProductTagView that holds all the tags. bindItem empties the container before
     * calling this, so views do not pile up across binds.
     */
    private void addLabels(List<String> tags, ViewGroup container) {
        container.addView(new ProductTagView(context, tags,
                "is_soon_sold_out"));
    }

}
