/*
 * Renders a floor with a banner carousel one third of the screen width tall, above a horizontal
 * strip of product cards that ends in a spacer. onDataBound takes the banners, goods and
 * background from the bound block, sets the title, and hides the strip when there are no goods.
 * bindData hands the banners to the carousel and refreshes the adapter once, guarded by loading.
 * onSizeChanged loads the background behind the strip. Clicks share one numbering: banners report
 * 1 to bannerCount, and products continue after them.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActiveBlock;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.ProductDetail2;

public class HomeBannerWidgetView extends ABaseHomeWidgetView {
    private YohoBanner banner;
    private RecyclerView goodsRecycler;
    private GoodsAdapter goodsAdapter;

    private ActiveBlock widgetData;

    /**
     * Cached list sizes; a null list counts as 0. GoodsAdapter uses goodsCount to place the
     * spacer.
     */
    private int goodsCount;
    private int bannerCount;
    private int screenWidth;
    private int goodsItemWidth;
    private int thirdWidth;
    private int goodsItemHeight;

    /**
     * Source of the background that onSizeChanged loads behind the strip.
     */
    private FloorBase.ColorImage backgroundImage;

    /**
     * Replaced in onDataBound by the lists returned from widgetData.
     */
    private List<FloorItem> bannerList = new ArrayList<>();
    private List<ProductDetail2> goodsList = new ArrayList<ProductDetail2>();

    /**
     * Passed to updateTitle, so it only takes effect if it is set before onDataBound.
     */
    private int whereFrom = 0;

    public HomeBannerWidgetView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.color_F5F6F9));
        setOrientation(LinearLayout.VERTICAL);

        initSizes();

        inflate(getContext(), R.layout.home_widget_active_my, this);

        banner = (YohoBanner) findViewById(R.id.temai_main_carousel);
        banner.setAutoScroll(false);
        // Full width by one third: a 1080 px screen gives a 1080 × 360 banner.
        banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, thirdWidth));

        goodsRecycler = (RecyclerView) findViewById(R.id.goods_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter();
        goodsRecycler.setAdapter(goodsAdapter);
    }

    private void initSizes() {
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        thirdWidth = screenWidth / 3;
        goodsItemWidth = DensityUtils.dip2px(getContext(), 95);
        goodsItemHeight = DensityUtils.dip2px(getContext(), 120);
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    /**
     * Sums the item height with 40 dp and 30 dp, each converted to pixels.
     */
    private int getListViewHeight() {
        return goodsItemHeight + DensityUtils.dip2px(getContext(), 40) +
                DensityUtils.dip2px(getContext(), 30);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();

        widgetData = (ActiveBlock) data;
        backgroundImage = widgetData.getBg();
        bannerList = widgetData.getBannerList();
        goodsList = widgetData.getGoodsList();
        goodsCount = goodsList == null ? 0 : goodsList.size();
        bannerCount = bannerList == null ? 0 : bannerList.size();

        setHomeTitle(widgetData.getTitle());
        updateTitle(widgetData.getMore_url(), whereFrom);

        // An empty or missing goods list hides the whole strip, spacer included.
        goodsRecycler.setVisibility(goodsCount <= 0 ? GONE : VISIBLE);
    }

    @Override
    public void bindData() {
        if (!loading) {
            // The flag is set before the work, so if a later step throws, bindData does not retry.
            loading = true;
            banner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
            goodsAdapter.notifyDataSetChanged();

            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View view, List mList, int position) {
                    // The carousel gives a 0-based position, reported here as position + 1, and
                    // the bannerList field is read when the click happens.
                    handleClick(bannerList.get(position).getUrl(), bannerList.get(position).getSrc(), position + 1);
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Loads only when a background exists and the strip is visible. The height is whatever is
        // left after the title and the banner: h = 700, a 100 px title and a 360 px banner give
        // 240.
        if (backgroundImage != null && goodsRecycler.getVisibility() == View.VISIBLE) {
            loadBackground(goodsRecycler, ImageUrlUtil.getImageUrl(backgroundImage.getSrc(),
                    w, h - getHomeTitleHeight() - thirdWidth));
        }
    }

    @Override
    public void recycle() {
        // Only the banner reference is dropped; the recycler and the lists are kept.
        locked = true;
        banner = null;
    }

    class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GoodsViewHolder holder = null;

            // View type 1 is a product card. Any other type gets a 12-size spacer from
            // createSpacer.
            if(1 == viewType){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_image_widget, parent, false);
                holder = new GoodsViewHolder(view,1);
            }else{
                // render the footer spacer like paddings
                View spacer = createSpacer(12);
                holder = new GoodsViewHolder(spacer,2);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // ADD 1 to goodsCount for footer spacer
            return position == goodsCount ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, final int position) {
            // Spacer holders are skipped, since their view fields are null.
            if(1 == holder.getItemViewType()){
                final ProductDetail2 product = goodsList.get(position);
                holder.goodsImage.setImageUrl(ImageUrlUtil.getImageUrl(product.getDefault_images(), goodsItemWidth, goodsItemHeight));

                String salesPrice = getDisplayPrice(product);
                String marketPrice = FormatUtils.formatPrice(product.getMarket_price());

                holder.salePriceView.setText(salesPrice);

                // The market price is hidden when its formatted text equals the displayed price;
                // the two are compared as strings.
                holder.priceView.setVisibility(salesPrice.equals(marketPrice) ? View.GONE : View.VISIBLE);
                holder.priceView.setText(marketPrice);
                holder.priceView.getPaint().setAntiAlias(true);//设置画笔抗锯据
                // ORing the strikethrough flag into the existing flags leaves the text unchanged
                // when it is applied again on rebind.
                holder.priceView.getPaint().setFlags(holder.priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductDetail(product.getProduct_id() + "", product.getProduct_skn());
                        // Products are numbered after the banners: with 3 banners, product
                        // position 0 reports 4.
                        trackClick(buildProductUrl(product.getProduct_skn()),
                                product.getDefault_images(), position + 1 + bannerCount);
                    }
                });
            }
        }

        /**
         * A VIP level of "1", "2" or "3" picks the matching VIP price. Any other level, or no
         * logged-in user (level stays ""), uses the sales price.
         */
        private String getDisplayPrice(ProductDetail2 product) {
            String vipRule = "";

            if (AppConfig.getLoginUser() != null) {
                vipRule = AppConfig.getLoginUser().getVip();
            }
            String salePrice = product.getSales_price();

            return FormatUtils.formatPrice("1".equals(vipRule) ? product.getVip1_price() : "2"
                    .equals(vipRule) ? product.getVip2_price() : "3".equals(vipRule) ?
                    product.getVip3_price() : salePrice);
        }

        @Override
        public int getItemCount() {
            // The extra item is the trailing spacer.
            return goodsCount + 1;
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public YohobuyImageView goodsImage;
        public TextView salePriceView;
        public TextView priceView;

        /**
         * For view type 2, the view fields stay null.
         */
        public GoodsViewHolder(View itemView,int viewType) {
            super(itemView);

            if(1 == viewType){
                contentView = itemView.findViewById(R.id.item_layout);
                goodsImage = (YohobuyImageView) itemView.findViewById(R.id.image);
                salePriceView = (TextView) itemView.findViewById(R.id.text1);
                priceView = (TextView) itemView.findViewById(R.id.text2);
            }
        }
    }
}
