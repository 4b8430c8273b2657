/*
 * Renders a home-page floor of VIP-priced goods: a banner that does not auto-scroll, sized to the
 * full screen width and one third of that as height, above a horizontal RecyclerView of product
 * cards that ends in a spacer. The constructors inflate the layout and wire up the adapter.
 * onDataBound then casts the bound data, caches the banner and goods lists with their counts, sets
 * the title and hides the strip when there are no goods. bindData pushes the banners and refreshes
 * the adapter once per loading cycle. Click tracking numbers banners first and the goods after
 * them.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeVipExclusiveData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

public class VIPExclusiveView extends ABaseHomeWidgetView {

    private YohoBanner vBanner;
    private RecyclerView recyclerView;

    private HomeVipExclusiveData homeVipExclusiveData;
    private HRecyclerViewAdapter mAdapter;

    /**
     * Replaced wholesale in onDataBound and may become null there, which is why its size is cached
     * separately in bannerImgCount.
     */
    private List<HomeDetailData> bannerList = new ArrayList<HomeDetailData>();
    private List<GoodsParamsNoTags> goodsList = new ArrayList<GoodsParamsNoTags>();
    /**
     * Banner size in pixels: the screen width, and a third of it as height, e.g. 1080 wide gives
     * 360 high.
     */
    private int mBannerImgWidth;
    private int mBannerImgHeight;
    /**
     * Pixel size of each product preview, from 95 by 120 dp, used to request images already sized
     * for the card.
     */
    private int previewWidth;
    private int previewHeight;
    private HomeBaseData.FloorBackground floorBackground;
    /**
     * Passed to updateTitle on each data bind, so setWhereFrom must be called before onDataBound
     * to take effect.
     */
    private int mWhereFrom = 0;
    /**
     * Cached sizes of goodsList and bannerList, 0 when a list is null; the adapter counts items
     * and computes tracking positions from these rather than from the lists.
     */
    private int goodsListLength;
    private int bannerImgCount;
    public VIPExclusiveView(Context context, String title, int template_id) {
        super(context, title, template_id);
        initWidget();
    }

    public VIPExclusiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public VIPExclusiveView(Context context) {
        super(context);
        initWidget();
    }

    /**
     * Preview height plus 40 dp and 30 dp of extra space; e.g. at density 2, 240 + 80 + 60 = 380
     * px.
     */
    private int getListViewHeight() {
        return previewHeight + DensityUtil.dip2px(getContext(), 40) + DensityUtil.dip2px(getContext(), 30);
    }

    private void initData(){
        mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W;
        mBannerImgHeight = mBannerImgWidth / 3;
        previewWidth = DensityUtil.dip2px(getContext(), 95);
        previewHeight = DensityUtil.dip2px(getContext(), 120);
    }

    private void initWidget() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(VERTICAL);
        // Sizes are computed before inflating because the banner's layout params are set right
        // after it is looked up.
        initData();
        inflate(getContext(),R.layout.home_vip_exclusive_view, this);

        vBanner = (YohoBanner) findViewById(R.id.vipExclusive_YohoBanner_banner);
        vBanner.setAutoScroll(false);
        vBanner.setLayoutParams(new LinearLayout.LayoutParams(mBannerImgWidth, mBannerImgHeight));

        recyclerView = (RecyclerView) findViewById(R.id.vipExclusive_listView_yohoHorizontalListview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HRecyclerViewAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Assumes the bound data is a HomeVipExclusiveData; any other type throws
        // ClassCastException here.
        homeVipExclusiveData = (HomeVipExclusiveData)data;

        floorBackground = homeVipExclusiveData.getBg();
        bannerList = homeVipExclusiveData.getBannerList();
        goodsList = homeVipExclusiveData.getGoodsList();
        goodsListLength = goodsList == null ? 0 : goodsList.size();
        bannerImgCount = bannerList == null ? 0 : bannerList.size();
        setHomeTitle(homeVipExclusiveData.getTitle());
        updateTitle(homeVipExclusiveData.getMore_url(), mWhereFrom);

        // onSizeChanged only loads the floor background while the strip is visible, so an empty
        // goods list also skips the background.
        recyclerView.setVisibility(goodsListLength <= 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The background is requested at the view width and at the height left after the title and
        // the banner, e.g. h 700, title 100, banner 360 gives 240 px.
        if (floorBackground != null && recyclerView.getVisibility() == VISIBLE) {
            loadBackground(recyclerView, ImageUrlUtil.getImageUrl(floorBackground.getSrc(), w, h - getHomeTitleHeight() - mBannerImgHeight));
        }
    }

    @Override
    public void recycle() {
        locked = true;
        vBanner = null;
    }

    @Override
    public void bindData() {
        // The loading flag turns repeat calls into no-ops once the banners and the click listener
        // have been set.
        if (!loading) {
            loading = true;
            vBanner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
            mAdapter.notifyDataSetChanged();
            vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View view, List arr, int position) {
                    // Tracking slots are 1-based, so the first banner is slot 1.
                    handleClick(bannerList.get(position).getUrl(), bannerList.get(position).getSrc(), position + 1);//坑位计算
                }
            });
        }
    }

    public void setWhereFrom(int whereFrom) {
        mWhereFrom = whereFrom;
    }

    /**
     * Lists goodsListLength product cards followed by one trailing spacer; view type 1 is a
     * product card and 2 is the spacer.
     */
    class HRecyclerViewAdapter extends RecyclerView.Adapter<VipViewHolder> {

        @Override
        public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipViewHolder vipViewHolder = null;
            View view = null;
            // 1: product item, 2: footer
            if (1 == viewType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vip_exclusive, parent, false);
                vipViewHolder = new VipViewHolder(view, 1);
            } else {
                view = createSpacer(12);
                vipViewHolder = new VipViewHolder(view, 2);
            }
            return vipViewHolder;
        }

        @Override
        public void onBindViewHolder(VipViewHolder holder, final int position) {
            // Spacer holders never look up their child views, so only product cards are bound.
            if(1 == holder.getItemViewType()){
                // A position below goodsListLength is always a product, because getItemViewType
                // gives the last position to the spacer.
                final GoodsParamsNoTags goodsParams = goodsList.get(position);
                holder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(goodsParams.getDefault_images(), previewWidth, previewHeight));
                String salesPrice = getVipPrice(goodsParams);
                String originalPrice = StringUtil.getMoneyFormatStr(goodsParams.getMarket_price());
                holder.vSalePriceTv.setText(salesPrice);
                // The market price is shown only when its formatted string differs from the
                // formatted VIP price shown above it.
                holder.vOriginalPriceTv.setVisibility(salesPrice.equals(originalPrice) ?
                        View.GONE : View.VISIBLE);
                holder.vOriginalPriceTv.setText(originalPrice);
                holder.vOriginalPriceTv.getPaint().setAntiAlias(true);//抗锯齿
                // Draws the market price with a line through it.
                holder.vOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProductDetail(goodsParams.getProduct_id() + "", goodsParams.getProduct_skn());
                        // Goods slots continue after the banners: with 3 banners, the good at
                        // position 0 is tracked as slot 4.
                        trackClick(buildProductUrl
                                (goodsParams.getProduct_skn()),
                                goodsParams.getDefault_images(), position + 1 + bannerImgCount);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the trailing spacer; with no goods the count is 1, but the strip
            // is then hidden.
            return goodsListLength + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == goodsListLength ? 2 : 1;
        }

        /**
         * Chooses the price for the current user's VIP level "1", "2" or "3"; with no user or any
         * other level it falls back to the sales price, and the result is formatted as money.
         */
        private String getVipPrice(GoodsParamsNoTags goodsParams){
            String userVipLevel = "";
            if(null != ConfigManager.getUser()){
                userVipLevel = ConfigManager.getUser().getVip();
            }
            String vipPrice = goodsParams.getSales_price();
            if("1".equals(userVipLevel)){
                vipPrice = goodsParams.getVip1_price();
            }else if("2".equals(userVipLevel)){
                vipPrice = goodsParams.getVip2_price();
            }else if("3".equals(userVipLevel)){
                vipPrice = goodsParams.getVip3_price();
            }
            return StringUtil.getMoneyFormatStr(vipPrice);
        }
    }

     /**
      * Lookups run only for product cards; spacer holders keep all fields null.
      */
     class VipViewHolder extends RecyclerView.ViewHolder {

        public YohobuyImageView vImageView;
        public TextView vSalePriceTv;
        public TextView vOriginalPriceTv;
        public View container;

        public VipViewHolder(View itemView, int viewType) {
            super(itemView);
            if(1 == viewType){
                container = itemView.findViewById(R.id.vipExclusive_container);
                vImageView = (YohobuyImageView) itemView.findViewById(R.id.vipExclusive_item_imageView_preview);
                vSalePriceTv = (TextView) itemView.findViewById(R.id.vipExclusive_item_textView_productPrice);
                vOriginalPriceTv = (TextView) itemView.findViewById(R.id.vipExclusive_item_textView_originalPrice);
            }
        }
    }
}
