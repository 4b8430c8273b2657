/*
 * Shows one home floor of sale goods: an optional title row with a more button, a full-width
 * banner, and a two-column grid of products from a product pool. When data is set, onDataBound
 * casts it to VipFloor and calls bindData. bindData fills the title and banner, then starts a
 * background request whose callback fills the grid adapter and sizes the grid to its rows. Sizes
 * are computed once in initViews from the screen width and dimension resources. Taps on the more
 * button, the banner and the products are reported with item index 0, 1 and 2 onward, then open a
 * link or the product detail screen.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖VIP楼层widget：标题、banner及商品列表
 */
public class SaleFloorWidget extends ABaseHomeWidgetView {
    private int itemImageHeight;//商品图片高度
    private int itemWidth;
    private int gridWidth;
    private int bannerHeight;//banner图片高度
    /**
     * Height of one grid row; the grid's height is set to this times the row count after a load.
     */
    private int gridItemHeight;
    /**
     * Zero-based; it is reported and sent as floorIndex + 1.
     */
    private int floorIndex;
    private VipFloor floorData;

    //顶部标题及更多按钮
    private View titleLayout;
    private TextView titleView;
    private ImageView moreButton;

    private YohobuyImageView bannerView;//上方图片区域
    private NoScrollGridView productGrid;
    private ProductGridAdapter gridAdapter;

    /**
     * Sent with click events; the product request reads SaleActivity.tabId instead of this field.
     */
    private int tabId;

    /**
     * Callback for the task started by loadProducts. The request runs in onInBackground, and its
     * outcome is routed to the success, empty or failure handler.
     */
    private AbstractTaskCallback<ApiResult> dataLoader = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            return fetchProductList(objects);
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            handleLoadFailed(apiResult);
        }

        @Override
        public void onResultNoData(ApiResult apiResult) {
            handleLoadEmpty(apiResult);
        }

        @Override
        public void onResultSuccess(ApiResult apiResult) {
            onProductListLoaded(apiResult);
        }

        // floorData must already be bound when the task runs. In this class, loadProducts is only
        // called from bindData, which runs after onDataBound has set floorData.
        public ApiResult fetchProductList(Object... objects) {
            return ApiServiceFactory.getRecommendApi().getPoolProductList(floorData.getProductPoolId(),
                    String.valueOf(SaleActivity.tabId));
        }
        
        public void onProductListLoaded(ApiResult apiResult) {
            ProductListResponse4 response = (ProductListResponse4) apiResult;
            // Products replace whatever the adapter already holds, so a second successful
            // load refreshes the grid rather than adding to it.
            List<ProductListResponse4.ProductItem> products = response.getData().getProduct_list();
            // The adapter's view cache is keyed by position, so it is emptied along with the
            // items; otherwise cells built for the old products would be shown for the new ones.
            gridAdapter.clearItemsSilently();
            gridAdapter.selectedPositions.clear();
            gridAdapter.itemViews.clear();
            gridAdapter.addItems(products);
            // The row count is the product count divided by two, rounded up. For example, 5
            // products give 2 rows plus 1, so the grid is 3 row heights tall; an empty list gives
            // a height of 0.
            int spanCount = 2;
            int rowCount = products.size() / spanCount;
            if (products.size() % spanCount != 0) rowCount++;
            //商品个数为奇数时多占一行
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridWidth, gridItemHeight * rowCount);
            // The left margin is one spacing, the same edge gap that itemWidth leaves out.
            lp.leftMargin = getHorizontalSpacing();
            productGrid.setLayoutParams(lp);
            // Exposure is reported only for a non-empty list, and with the 1-based floor index.
            if (products.size() > 0)
                HomeExposureReporter.reportVipSaleExposure(getContext(), (floorIndex + 1) + "", floorName, response);
        
        };
        
        // An empty result only prints to standard output, and a failure changes nothing, so in
        // both cases the grid keeps the products of any earlier load.
        public void handleLoadEmpty(ApiResult apiResult) {
            System.out.println("fa");
        }
        public void handleLoadFailed(ApiResult apiResult) {

        }
    };
    
    /**
     * floorIndex and tabId are stored before the views are built; both are read only later, by the
     * click handlers.
     */
    public SaleFloorWidget(Context context, int floorIndex, int tabId) {
        super(context);
        this.floorIndex = floorIndex;
        this.tabId = tabId;
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.sale_floor, this);
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        bannerView = (YohobuyImageView) findViewById(R.id.middle_banner);
        productGrid = (NoScrollGridView) findViewById(R.id.sale_grid);
        //商品项为两列
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        // Two columns share the screen width minus three spacings: the left edge, the middle gap
        // and the right edge. Example: a 1080 px screen with 10 px spacing gives itemWidth 525, a
        // grid 1060 wide and an image height of 700.
        gridWidth = itemWidth * 2 + getHorizontalSpacing();
        itemImageHeight = itemWidth * 4 / 3;
        gridItemHeight = getItemHeight();
        // The banner keeps a 640:200 ratio to the screen width; a 1080 px screen gives 337 after
        // integer division.
        bannerHeight = getBannerImgHeight();
        gridAdapter = new ProductGridAdapter(getContext(), itemWidth, itemImageHeight);
        productGrid.setAdapter(gridAdapter);
        // A transparent selector stops the grid from drawing a pressed highlight over its cells.
        productGrid.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                        "TAB_ID", tabId, "F_ID", floorData.getTemplate_id(),
                        "F_NAME", floorData.getTemplate_name(), "F_URL", null,
                        "F_INDEX", floorIndex + 1,
                        "I_INDEX", position + 2);//商品位置从2开始，更多为0，banner为1
                // The product id and SKN are sent as strings, read from the adapter's item at the
                // tapped position.
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", gridAdapter.items.get(position).getProduct_id() + "");
                bundle.putString("ProductSKN", gridAdapter.items.get(position).getProduct_skn() + "");
                Intent intent = new Intent();
                intent.setClass(getContext(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, bannerHeight));
    }

    /** 计算商品项高度 */
    private int getItemHeight() {
        // Adds the image height, three name-line heights (one plus two more) and one price line,
        // then truncates to int. The grid is sized by this value after a load.
        return (int)(itemImageHeight
                + getDimen(R.dimen.subproductitem_name_textheight)
                + getDimen(R.dimen.subproductitem_name_textheight)
                * 2
                + getDimen(R.dimen.subproductitem_price_textheight));
    }
    
    private float getDimen(int resId) {
        return getResources().getDimension(resId);
    }

    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.small_padding);
    }

    private int getBannerImgHeight() {
        return YohoBuyApplicationLike.SCREEN_W * 200 / 640;
    }
    
    @Override
    public void onDataBound() {
        super.onDataBound();
        // data comes from the base view and must be a VipFloor, or the cast throws.
        floorData = (VipFloor) data;
        bindData();
    }
    
    @Override
    public void bindData() {
        // Returns at once while the base class's loading flag is set, leaving the floor as it is.
        if (loading) return;
        super.bindData();
        // An empty name hides the whole title row, including the more button.
        if (TextUtils.isEmpty(floorData.getName())) {
            titleLayout.setVisibility(View.GONE);
        }
        else {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(floorData.getName());
            // The more button shows only when a more label is set. Its tap reports item index 0
            // and opens the more URL.
            moreButton.setVisibility(TextUtils.isEmpty(floorData.getMoreName()) ? GONE : VISIBLE);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                            "TAB_ID", tabId, "F_ID", floorData.getTemplate_id(),
                            "F_NAME", floorData.getTemplate_name(), "F_URL", floorData.getMoreUrl(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0);//更多按钮 位置 0
                    ActionIntentUtil.getInstance().openAction(getContext(), floorData.getMoreUrl());
                }
            });
        }
        VipFloor.FloorImage floorImage = floorData.getVipFloorImg();
        // The banner URL is requested at screen width and banner height, so the image matches the
        // view's size.
        String imgUrl = ImageUrlUtil.getImageUrl(floorImage.getSrc(), YohoBuyApplicationLike.SCREEN_W, bannerHeight);
        bannerView.loadImage(imgUrl);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                        "TAB_ID", tabId, "F_ID", floorData.getTemplate_id(),
                        "F_NAME", floorData.getTemplate_name(), "F_URL", floorImage.getUrl(),
                        "F_INDEX", floorIndex + 1,
                        "I_INDEX", 1);//中间banner 位置 1
                ActionIntentUtil.getInstance().openAction(getContext(), floorImage.getUrl());
            }
        });
        // Each bind starts a new product request; a successful load replaces the products in the
        // grid.
        loadProducts();
    }
    
    /**
     * Without a product pool id no request is made, and the grid keeps whatever it showed before.
     */
    private void loadProducts() {
        if (!TextUtils.isEmpty(floorData.getProductPoolId()))
            new HttpStateTask.Builder(getContext())
                .setListener(dataLoader).build().executeOnPool();
    }

    /**
     * 商品GridView对应adapter
     */
    class ProductGridAdapter extends BaseListAdapter<ProductListResponse4.ProductItem> {
    
        private int itemHeight;
        private int itemWidth;
        private int itemImageHeight;
        private int mainColor;
        private int highlightColor;
        /**
         * Cells are cached per position in two parallel lists: entry i of selectedPositions is the
         * position of the view at entry i of itemViews. convertView is not used.
         */
        List<Integer> selectedPositions;
        List<View> itemViews;
    
        public ProductGridAdapter(Context context, int itemWidth, int itemImageHeight) {
            super(context);
            mainColor = context.getResources().getColor(R.color.item_v2_color);
            highlightColor = context.getResources().getColor(R.color.common_red);
            selectedPositions = new ArrayList<>();
            itemViews = new ArrayList<>();
            this.itemWidth = itemWidth;
            this.itemImageHeight = itemImageHeight;
            itemHeight = calcItemHeight();
        }
        
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {


            View view = null;
            // A position that is already cached returns its stored view exactly as it was built.
            // Changes in login or VIP level therefore show only after a new load clears the cache.
            if (!selectedPositions.contains(position)) {
                //最多缓存10个以上的项，超出时移除最早的
                if (selectedPositions.size() > 10) {
                    // The cap is checked before adding, so the cache holds at most 11 views: at
                    // 11, the oldest is dropped and then the new one is added. An evicted position
                    // is inflated and bound again the next time it is shown.
                    selectedPositions.remove(0);
                    itemViews.remove(0);
                }
                // Inflated without a parent, so the cell's width and image height are set in code
                // below.
                view = View.inflate(context, R.layout.subproductitem, null);
                LinearLayout productCell = (LinearLayout) view
                        .findViewById(R.id.product_cell);
                RelativeLayout iconContainer = (RelativeLayout) view
                        .findViewById(R.id.icon_container);
                LinearLayout productTags = (LinearLayout) view
                        .findViewById(R.id.product_tags);
                YohobuyImageView productIcon = (YohobuyImageView) view
                        .findViewById(R.id.product_icon);
                ImageView soldoutIcon = (ImageView) view
                        .findViewById(R.id.soldout_icon);
                RelativeLayout belowCoverLayout = (RelativeLayout) view
                        .findViewById(R.id.below_cover_layout);
                CheckBox dynamic_product_select_box = (CheckBox) view.findViewById(R.id.dynamic_product_select_box);
                TextView productName = (TextView) view
                        .findViewById(R.id.product_name);
                TextView productPrice = (TextView) view
                        .findViewById(R.id.product_price);
                TextView productOriginPrice = (TextView) view
                        .findViewById(R.id.product_origin_price);
                ImageView productPriceIconIv = (ImageView) view
                        .findViewById(R.id.product_price_icon);
                LinearLayout discount_info_container = (LinearLayout) view
                        .findViewById(R.id.discount_info_container);
                iconContainer.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                        itemImageHeight));
                

                ProductListResponse4.ProductItem product = null;
                product = this.items.get(position);
                String imgUrl = product.getDefault_images();
                String iconUrl = ImageUrlUtil.getImageUrl(imgUrl,
                        itemWidth, itemImageHeight);
                productIcon.loadImage(iconUrl);
                productName.setText(product.getProduct_name());
                // VIP levels "1", "2" and "3" show that level's price with its badge and hide the
                // discount row. Any other level, or a logged-out user, gets the sales price, no
                // badge and the discount row.
                if (AppConfig.isLoggedIn()) {
                    if ("1".equals(AppConfig.getLoginUser().getVip())) {
                        productPrice.setText(FormatUtil.formatPriceDisplay(product.getVip1_price()));
                        discount_info_container.setVisibility(View.GONE);
                        productPriceIconIv.setVisibility(View.VISIBLE);
                        productPriceIconIv.setImageResource(R.drawable.icon_price1);
                        bindPrice(product, productOriginPrice, productPrice, product.getVip1_price());
                    }
                    else if ("2".equals(AppConfig.getLoginUser().getVip())) {
                        productPrice.setText(FormatUtil.formatPriceDisplay(product.getVip2_price()));
                        discount_info_container.setVisibility(View.GONE);
                        productPriceIconIv.setVisibility(View.VISIBLE);
                        productPriceIconIv.setImageResource(R.drawable.icon_price2);
                        bindPrice(product, productOriginPrice, productPrice, product.getVip2_price());

                    }
                    else if ("3".equals(AppConfig.getLoginUser().getVip())) {
                        productPrice.setText(FormatUtil.formatPriceDisplay(product.getVip3_price()));
                        discount_info_container.setVisibility(View.GONE);
                        productPriceIconIv.setVisibility(View.VISIBLE);
                        productPriceIconIv.setImageResource(R.drawable.icon_price3);
                        bindPrice(product, productOriginPrice, productPrice, product.getVip3_price());

                    }
                    else {
                        productPrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
                        productPriceIconIv.setVisibility(View.GONE);
                        discount_info_container.setVisibility(View.VISIBLE);
                        bindPrice(product, productOriginPrice, productPrice, product.getSales_price());

                    }
                }
                else {
                    productPrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
                    productPriceIconIv.setVisibility(View.GONE);
                    discount_info_container.setVisibility(View.VISIBLE);
                    bindPrice(product, productOriginPrice, productPrice, product.getSales_price());

                }
                // The market price is struck through whether or not bindPrice made it visible.
                productOriginPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                productTags.removeAllViews();
                belowCoverLayout.setVisibility(View.GONE);
                // The position and the view are added together to keep the two lists aligned.
                selectedPositions.add(position);
                itemViews.add(view);
            }
            else {
                // The index found in selectedPositions is the index of the view in itemViews.
                int index = selectedPositions.indexOf(position);
                view = itemViews.get(index);
            }
            return view;

        }

        /**
         * 绑定价格
         */
        private void bindPrice(ProductListResponse4.ProductItem dataItem, TextView productOriginPrice, TextView productPrice, String priceValue) {
            // The market price is hidden and the shown price turns black when the shown price
            // equals the market price or the market price is "0". Otherwise the market price is
            // shown and the shown price turns red. The comparison is by exact string, so "99" and
            // "99.00" count as different.
            if(priceValue.equals(dataItem.getMarket_price()) || "0".equals(dataItem.getMarket_price())){
                if(productOriginPrice.getVisibility() == View.VISIBLE){
                    productOriginPrice.setVisibility(View.GONE);
                }
                productPrice.setTextColor(Color.BLACK);
            }else {
                if(productOriginPrice.getVisibility() == View.GONE){
                    productOriginPrice.setVisibility(View.VISIBLE);
                }
                productOriginPrice.setText(FormatUtil.formatPriceDisplay(dataItem.getMarket_price()));
                productPrice.setTextColor(Color.RED);
            }
        }

        private int calcItemHeight() {
            // The same sum as the widget's row height plus one mini icon size.
            return (int) (itemImageHeight
                    + getDimen(R.dimen.subproductitem_name_textheight)
                    + getDimen(R.dimen.subproductitem_name_textheight) * 2
                    + getDimen(R.dimen.subproductitem_price_textheight)
                    + getDimen(R.dimen.icon_size_mini));
        }
        private float getDimen(int resId) {
            return context.getResources().getDimension(resId);
        }
    }
}
