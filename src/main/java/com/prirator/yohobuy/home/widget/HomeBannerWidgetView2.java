/*
 * Shows a home-page floor with a banner that does not scroll by itself, above a horizontally
 * scrolling strip of product cards. onDataBound copies the banner list, goods list, counts and
 * background from the floor data and refreshes the strip. bindData then passes the banners to the
 * banner view and sets up its click handling, guarded by the inherited loading flag. The inner
 * adapter reads goodsList and goodsCount straight from the outer view and adds one spacer item
 * after the products. Product tracking indexes continue after the banners.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExposureConstants;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.PopularProductFloor;
import unnamed.ProductDetail2;
import unnamed.TrackingKeys;

/**
 * 底部内容是可横向滑动的商品推荐
 *
 *
 */
public class HomeBannerWidgetView2 extends ABaseHomeWidgetView{
    private YohoBanner banner;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale in onDataBound, where the floor data may leave it null; bannerCount is
     * what guards against that.
     */
    private List<FloorItem> bannerList = new ArrayList();
    private List<ProductDetail2> goodsList = new ArrayList();
    private int bannerHeight;
    private int goodsImageWidth;
    private int goodsImageHeight;
    private int screenWidth;
    private PopularProductFloor floorData;
    /**
     * The adapter uses goodsCount for both its item count and the spacer position, so both counts
     * must be set before notifyDataSetChanged runs.
     */
    private int bannerCount;
    private int goodsCount;
    private FloorBase.ColorImage background;

    public HomeBannerWidgetView2(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.fill_color));
        setOrientation(LinearLayout.VERTICAL);
        initSizes();
        View.inflate(getContext(), R.layout.home_widget_banner_layout2, this);
        banner = (YohoBanner) findViewById(R.id.banner);
        // Auto-scrolling is turned off, so banner pages change only when the user swipes.
        banner.setAutoScroll(false);
        // The banner is given an explicit pixel size, so its height follows the screen width
        // rather than the inflated layout.
        LayoutParams bannerParams = new LayoutParams(screenWidth, bannerHeight);
        banner.setLayoutParams(bannerParams);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // On every scroll callback the strip calls ExposureManager.exposeView, so exposure is
        // checked again as cards move into view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes no data of its own; it reads the outer view's fields each time it
        // binds or counts.
        GoodsAdapter adapter = new GoodsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initSizes() {
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        // Multiplying before dividing keeps integer precision: with a 1080 px screen, 1080 * 234 =
        // 252720, and 252720 / 750 = 336 px after truncation.
        bannerHeight = screenWidth * 234/750;
        // The card sizes are used only to request product images at 90x120 dp.
        goodsImageWidth = DensityUtils.dip2px(getContext(),90f);
        goodsImageHeight = DensityUtils.dip2px(getContext(),120f);
    }

    @Override
    public void onDataBound() {
            super.onDataBound();

        // The bound data must be a PopularProductFloor, or this cast throws ClassCastException.
        floorData = (PopularProductFloor) data;
        setHomeTitle(floorData.getTitle());
        setHomeTitleMore(floorData.getMore_url());
        background = floorData.getBg();
        bannerList = floorData.getBannerList();
        goodsList = floorData.getGoodsList();
        // A null list counts as 0 items, so the adapter and tracking indexes work with missing
        // lists.
        bannerCount = bannerList==null?0:bannerList.size();
        goodsCount = goodsList==null?0:goodsList.size();
        // With no goods the whole strip is hidden, and onSizeChanged then skips loading the
        // background.
        recyclerView.setVisibility(goodsCount>0?VISIBLE:GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void bindData() {
        // Banner setup runs only once while loading stays true; another bind needs the flag
        // cleared first.
        if (!loading) {
            loading = true;
            banner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View v, List list, int position) {
                    // The banner's position is 0-based, and tracking gets position + 1, so banners
                    // are numbered 1 to bannerCount.
                    handleClick(bannerList.get(position).getUrl(), bannerList.get(position).getSrc(), position + 1);
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is loaded only when one is given and the product strip is visible.
        if (background!=null && recyclerView.getVisibility()==VISIBLE) {
            // The background request covers only the area below the banner and title: with h =
            // 700, bannerHeight = 336 and a title height of 60, the image is requested 304 px
            // tall.
            String url = ImageUrlUtil.getImageUrl(background.getSrc(), w, h - bannerHeight - getHomeTitleHeight());
            loadBackground(recyclerView, url);
        }
    }

    private View createSpacer() {
        View spacer = new View(getContext());
        // The trailing spacer is 16 dp wide and as tall as the strip, which leaves a gap after the
        // last product.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DensityUtils.dip2px(getContext(),16f),RecyclerView.LayoutParams.MATCH_PARENT);
        spacer.setLayoutParams(params);
        return spacer;
    }

    @Override
    public void recycle() {
        // The view is marked locked and its child views are dropped so they can be released.
        locked = true;
        banner = null;
        recyclerView = null;
    }

    /**
     * A type-1 holder looks up the product card's child views. A type-2 (spacer) holder leaves
     * every field null, so binding has to check the type first.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public YohobuyImageView image;
        public TextView priceText;
        public TextView viewCountText;
        public TextView nameText;
        public LinearLayout container;
        public GoodsViewHolder(View itemView, int type) {
            super(itemView);
            if (1 == type) {
                container = (LinearLayout) itemView.findViewById(R.id.goods_item_image_container);
                image = (YohobuyImageView) itemView.findViewById(R.id.goods_item_image);
                priceText = (TextView) itemView.findViewById(R.id.goods_item_price);
                viewCountText = (TextView) itemView.findViewById(R.id.goods_item_view_count);
                nameText = (TextView) itemView.findViewById(R.id.goods_item_name);
            }
        }
    }

    class GoodsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoodsViewHolder(parent, viewType);
        }

        // 最后一项是横向的留白
        public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
            GoodsViewHolder holder;
            View itemView;
            if (1 == viewType) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_widget_goods_layout, parent, false);
                holder = new GoodsViewHolder(itemView, 1);
            } else {
                itemView = createSpacer();
                holder = new GoodsViewHolder(itemView, 2);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The spacer comes right after the last product: with 3 goods, positions 0–2 are
            // products and position 3 is the spacer.
            return position == goodsCount ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGoodsItem((GoodsViewHolder) holder, position);
        }

        public void bindGoodsItem(GoodsViewHolder holder, final int position) {
            // Spacer holders have no child views, so they are skipped here.
            if (1 == holder.getItemViewType()) {
                final ProductDetail2 product = goodsList.get(position);
                String url = ImageUrlUtil.getImageUrl(product.getDefault_images(),
                        goodsImageWidth, goodsImageHeight);
                holder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                holder.image.setImageUrl(url);

                // Exposure info is a flat array of key/value pairs. The item index continues after
                // the banners: with 2 banners, the first product is reported as 3.
                holder.image.setExposureInfo(new Object[]{TrackingKeys.productNameKey, Utils.getPageName(getContext()), TrackingKeys.productParamKey,
                        ExposureConstants.pageParam, TrackingKeys.filterIdKey, getTemplate_id(),
                        TrackingKeys.filterNameKey, floorName,TrackingKeys.actionUrlKey,buildProductUrl(product.getProduct_skn()),TrackingKeys.filterIndexKey,
                        floorIndex + 1, TrackingKeys.itemIndexKey, position+1+bannerCount});

                holder.priceText.setText(FormatUtils.formatPrice(product.getSales_price()));
                holder.viewCountText.setText(getResources().getString(R.string.product_view_count,product.getView_num()));
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductDetail(product.getProduct_id() + "", product.getProduct_skn());
                        // The click opens the product detail and tracks the same offset index that
                        // the exposure info uses.
                        trackClick(buildProductUrl(product.getProduct_skn()), product.getDefault_images(), position + 1 + bannerCount);
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // The count is always one more than the goods, for the spacer; with zero goods it is
            // 1, but the strip is hidden then.
            return goodsCount + 1;
        }
    }

}
