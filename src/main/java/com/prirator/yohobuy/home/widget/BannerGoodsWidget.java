/*
 * Shows a home floor with a banner of images above a horizontal row of product cards, both filled
 * from one ActivityFloor. The host must call onDataBound first: it copies the banner list, goods
 * list, background and floor type into fields and sets the row height. bindData then pushes those
 * fields into the banner and the adapter, guarded by loading. GoodsAdapter reads goodsList,
 * goodsCount, bannerCount and homeData directly, so what it binds depends on that order of calls.
 * The floor type decides the row height, which price each card shows, and whether the
 * struck-through market price and the tag appear.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityFloor;
import unnamed.ExposureConstants;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.ProductDetail2;
import unnamed.TrackingKeys;

/**
 *banner商品
 *
 */
public class BannerGoodsWidget extends ABaseHomeWidgetView {

    /**bannerview*/
    private YohoBanner banner;
    /**展示商品*/
    private RecyclerView goodsView;
    /**bannerlist*/
    private List<FloorItem> bannerList = new ArrayList<>();
    /**商品列表*/
    private List<ProductDetail2> goodsList = new ArrayList<>();
    /**bannercount*/
    private int bannerCount;
    /**商品count*/
    private int goodsCount;
    /**屏幕宽*/
    private int screenWidth;
    /**bannerheight*/
    private int bannerHeight;
    /**小图宽*/
    private int smallImageWidth;
    /**
     * Thumbnail height in pixels; with smallImageWidth it is passed to ImageUrlUtil to build each
     * product image URL.
     */
    private int smallImageHeight;
    /**
     * Floor data cast from data in onDataBound. The adapter reads its type on every bind, so it
     * must be set before any item is bound.
     */
    private ActivityFloor homeData;
    private GoodsAdapter goodsAdapter;
    /**
     * Optional background for the product row. If it is null, or the row is hidden, bindData
     * clears the row background instead.
     */
    private FloorBase.ColorImage bgImage;
    /**
     * Passed to updateTitle. It is read in onDataBound, so setWhereFrom must be called before
     * that.
     */
    private int whereFrom;

    public BannerGoodsWidget(Context context) {
        super(context);
        initView();
    }


    /**
     * 初始化view
     */
    private void initView(){
        setOrientation(VERTICAL);
        // Sizes are computed before inflating because the banner's layout params below need
        // screenWidth and bannerHeight.
        initSizes();
        inflate(getContext(), R.layout.component_banner_recy_list, this);
        banner = (YohoBanner) findViewById(R.id.banner_goods_banner);
        banner.setAutoScroll(false);
        // The banner is full screen width and a third of it tall, e.g. 1080 px wide gives 1080 x
        // 360.
        banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,bannerHeight));
        goodsView = (RecyclerView) findViewById(R.id.banner_goods_recy);
        // Every scroll step calls ExposureManager.exposeView(), so exposure is checked again as
        // cards move into view.
        goodsView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A horizontal LinearLayoutManager lays the cards out in a single sideways row.
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        goodsView.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter();
        goodsView.setAdapter(goodsAdapter);

    }

    /**
     * 初始化宽高
     */
    private void initSizes() {
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        bannerHeight = screenWidth / 3;
        // The thumbnail size is fixed in dp and converted to pixels for the current screen
        // density, e.g. 95 x 120 dp becomes 285 x 360 px at 3x.
        smallImageWidth = DensityUtils.dip2px(getContext(), 95);
        smallImageHeight = DensityUtils.dip2px(getContext(), 120);
    }

    /**
     * 计算item高度
     *
     * @return 高度
     */
    private int getListViewHeight() {
        // Thumbnail height plus 40 dp and 30 dp in pixels, e.g. 360 + 120 + 90 = 570 px at 3x
        // density.
        return smallImageHeight + DensityUtils.dip2px(getContext(), 40)
                + DensityUtils.dip2px(getContext(), 30);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        homeData = (ActivityFloor) data;
        bgImage = homeData.getBg();
        bannerList = homeData.getBannerList();
        goodsList = homeData.getGoodsList();
        // A null list counts as 0 items, so it behaves like an empty list for the row's visibility
        // and the adapter's item count.
        goodsCount = goodsList == null ? 0 : goodsList.size();
        bannerCount = bannerList == null ? 0 : bannerList.size();
        setHomeTitle(homeData.getTitle());
        updateTitle(homeData.getMore_url(), whereFrom);
        // With no products the row is GONE, and bindData then clears the background instead of
        // loading it.
        goodsView.setVisibility(goodsCount > 0 ? VISIBLE : GONE);
        // Type 4 floors get a 200 dp tall row; every other type gets 218 dp.
        if(homeData.getType() == 4){
            goodsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dpToPx(getContext(), 200)));
        }else {
            goodsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dpToPx(getContext(), 218)));
        }
    }

    @Override
    public void bindData() {
        // Runs only while loading is false and then sets it to true, so repeated calls do nothing
        // until loading is reset.
        if(!loading) {
            loading = true;
            banner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
            // The adapter re-reads goodsList and goodsCount, which onDataBound has just set.
            goodsAdapter.notifyDataSetChanged();
            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View view, List list, int pos) {
                    // The banner position is 0-based and is reported as pos + 1, so the first
                    // image is reported as 1.
                    handleClick(bannerList.get(pos).getUrl(), bannerList.get(pos).getSrc(), (pos +1));
                }
            });
            // The background URL is sized from the row's current measured width and height.
            if (null != bgImage && goodsView.getVisibility() == VISIBLE) {
                loadBackground(goodsView, ImageUrlUtil.getImageUrl(bgImage.getSrc(), goodsView.getMeasuredWidth(), goodsView.getMeasuredHeight()));
            } else {
                goodsView.setBackground(null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    @Override
    public void recycle() {
        // Marks the widget as recycled and drops the banner reference.
        locked = true;
        banner = null;
    }

    /**
     * goodsadapter
     */
    class GoodsAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((GoodsViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * 创建item view
         */
        public GoodsViewHolder createItemView(ViewGroup parent, int viewType){
            GoodsViewHolder holder = null;
            // Type 1 inflates a product card. Any other type gets a spacer from createSpacer(12),
            // and its holder looks up no child views.
            if(1 == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_banner_goods_item, parent, false);
                holder = new GoodsViewHolder(view, 1);
            }else {
                View spaceView = createSpacer(12);
                holder = new GoodsViewHolder(spaceView, 2);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to goodsCount is the trailing spacer (type 2); all earlier
            // positions are products (type 1). With 3 products, positions 0-2 are cards and 3 is
            // the spacer.
            return position == goodsCount ? 2 : 1;
        }

        /**
         * bind item view
         */
        public void bindItemView(GoodsViewHolder holder, int position){
            // Spacer holders have no child views, so only type 1 holders are bound.
            if(1 == holder.getItemViewType()){
                final ProductDetail2 product = goodsList.get(position);
                holder.goodsImage.loadImage(ImageUrlUtil.getImageUrl(product.getDefault_images(), smallImageWidth, smallImageHeight));
                // The item index continues after the banner images: with 2 banners, the product at
                // position 0 is reported as item 3.
                holder.goodsImage.setExposureInfo(new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                        TrackingKeys.productParamKey, ExposureConstants.exposureParam,
                        TrackingKeys.filterIdKey, getTemplate_id(),
                        TrackingKeys.filterNameKey, floorName,
                        TrackingKeys.actionUrlKey, buildProductUrl(product.getProduct_skn()),
                        TrackingKeys.filterIndexKey, floorIndex + 1,
                        TrackingKeys.itemIndexKey, (position + 1 + bannerCount)});
                String priceText = getPriceText(product);
                String marketPriceText = FormatUtils.formatPrice(product.getMarket_price());
                // nameView shows the price chosen by getPriceText, and priceView shows the market
                // price.
                holder.nameView.setText(priceText);
                // Types 1 and 3 show the struck-through market price; type 3 hides the tag and
                // type 1 shows it. Every other type hides the whole market price container.
                if(homeData.getType() == 1 || homeData.getType() == 3) {
                    holder.marketPriceContainer.setVisibility(VISIBLE);
                    holder.priceView.setText(marketPriceText);
                    holder.priceView.getPaint().setAntiAlias(true);// 抗锯齿
                    // The strike-through flag is OR-ed into the paint's existing flags, so
                    // anti-aliasing and the other flags stay set.
                    holder.priceView.getPaint().setFlags(holder.priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if(homeData.getType() == 3){
                        holder.tagView.setVisibility(GONE);
                    }else {
                        holder.tagView.setVisibility(VISIBLE);
                    }
                }else {
                    holder.marketPriceContainer.setVisibility(GONE);
                }

                holder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // product_id is turned into a String by joining it to an empty string. The
                        // click index uses the same banner offset as the exposure index.
                        openProductDetail("" + product.getProduct_id(), product.getProduct_skn());
                        trackClick(BannerGoodsWidget.this.buildProductUrl(product.getProduct_skn()),
                                product.getDefault_images(), (position + 1) + bannerCount);
                    }
                });
            }
        }

        /**
         * 计算商品价格
         */
        private String getPriceText(ProductDetail2 product){
            // Starts from the sales price. For type 1 with a logged-in user whose vip is "1", "2"
            // or "3", it uses the matching vip price; any other vip value, or no login, keeps the
            // sales price. Type 3 uses the student price. Every path returns the result of
            // FormatUtils.formatPrice.
            String priceText = product.getSales_price();
            if (homeData.getType() == 1) {
                if (AppConfig.getLoginUser() != null) {
                    String vip = AppConfig.getLoginUser().getVip();
                    if ("1".equals(vip)) {
                        priceText = product.getVip1_price();
                    } else if ("2".equals(vip)) {
                        priceText = product.getVip2_price();
                    } else if ("3".equals(vip)) {
                        priceText = product.getVip3_price();
                    }
                }
            } else if (homeData.getType() == 3) {
                priceText = product.getStudent_price();
                return FormatUtils.formatPrice(priceText);
            }
            return FormatUtils.formatPrice(priceText);
        }

        @Override
        public int getItemCount() {
            // One extra item for the trailing spacer, so an empty goods list still gives a count
            // of 1.
            return goodsCount + 1;
        }
    }

    /**
     * vh
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        YohobuyImageView goodsImage;
        View rootView;
        TextView nameView;
        TextView priceView;
        ImageView tagView;
        View marketPriceContainer;

        public GoodsViewHolder(View view, int type) {
            super(view);
            // Only type 1 holders look up card views; spacer holders leave every field null.
            if(1 == type){
                rootView = view.findViewById(R.id.banner_goods_item_root_view);
                goodsImage = (YohobuyImageView) view.findViewById(R.id.banner_goods_item_img);
                nameView = (TextView) view.findViewById(R.id.banner_goods_item_no);
                priceView = (TextView) view.findViewById(R.id.banner_goods_item_price);
                marketPriceContainer = view.findViewById(R.id.banner_goods_item_price_container);
                tagView = (ImageView) view.findViewById(R.id.banner_goods_item_tag);
            }
        }
    }

}
