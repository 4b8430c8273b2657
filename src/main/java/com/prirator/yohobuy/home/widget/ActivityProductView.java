/*
 * Shows an activity floor as a banner above a horizontal product list, which ends in a spacer
 * footer. onDataBound reads the banners, goods, background and type from HomeActivityProductData,
 * sets the title and sizes the list; bindData then fills the banner, refreshes the adapter and
 * loads the background. The adapter reads the view's goodsList, goodsListLength and
 * bannerImgCount, so replacing them in onDataBound takes effect on the next notifyDataSetChanged.
 * Prices depend on the floor type and, for VIP floors, on the logged-in user's vip level.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.serverapi.model.home.HomeActivityProductData;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表增加配饰金
 *
 */
public class ActivityProductView extends ABaseHomeWidgetView {

    private YohoBanner vBanner;
    private HomeActivityProductData homeData;

    private RecyclerView recyclerView;  // 商品列表(RecyclerView)

    // 几种类型 VIP：1，新人：2学生：3 全场特价 商品列表：4
    static final int TYPE_VIP = 1;
    static final int TYPE_NEW_USER = 2;
    static final int TYPE_STUDENT = 3;
    static final int TYPE_NEW_PRODUCT = 4;

    /**
     * This is passed to updateTitle and stays 0 until setWhereFrom runs.
     */
    private int mWhereFrom;

    /**
     * Both lists are replaced in onDataBound by the data's own lists, which can be null; the
     * cached counts treat null as empty.
     */
    private List<HomeDetailData> bannerList = new ArrayList<>();
    private List<GoodsParamsNoTags> goodsList = new ArrayList<>();

    private HomeBaseData.FloorBackground floorBackground;
    private int mBannerImgWidth;
    private int mBannerImgHeight;

    private int previewWidth;
    private int previewHeight;

    /**
     * Added to product positions so that tracking numbers products after the banners.
     */
    private int bannerImgCount;

    public ActivityProductView(Context context) {
        super(context);
        initWidget();
    }

    public ActivityProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public ActivityProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }

    private int getListViewHeight() {
        return previewHeight
                + DensityUtil.dip2px(getContext(), 40) // 商品信息高度
                + DensityUtil.dip2px(getContext(), 30); // 【查看更多】高度
    }

    private void initData() {
        // The banner spans the screen at one third of its width, e.g. 1080 px wide gives 360 px
        // high.
        mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W;
        mBannerImgHeight = mBannerImgWidth / 3;
        // The product image is requested at 95 by 120 dp, converted to pixels.
        previewWidth = DensityUtil.dip2px(getContext(), 95);
        previewHeight = DensityUtil.dip2px(getContext(), 120);
    }

    private void initWidget() {
        this.setOrientation(VERTICAL);
        initData();
        View.inflate(getContext(), R.layout.activity_product_view, this);

        vBanner = (YohoBanner) findViewById(R.id.yoho_banner);
        vBanner.setAutoScroll(false);
        vBanner.setLayoutParams(new LinearLayout.LayoutParams(mBannerImgWidth, mBannerImgHeight));
        recyclerView = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        // Every scroll callback calls ExposureManager.exposeView, so exposure handling runs again
        // as products move across the screen.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });
        // A horizontal LinearLayoutManager makes the product list scroll sideways.
        LinearLayoutManager ll = new LinearLayoutManager(getContext());
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ll);

        // The adapter is created once and reads the view's fields on each bind, so new data needs
        // only notifyDataSetChanged.
        mAdapter = new HRecyclerViewAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    private HRecyclerViewAdapter mAdapter;

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast throws ClassCastException if the bound data is not HomeActivityProductData.
        homeData = (HomeActivityProductData) data;
        floorBackground = homeData.getBg();
        bannerList = homeData.getBannerList();
        goodsList = homeData.getGoodsList();
        // The adapter takes its size and footer position from goodsListLength, so this must be set
        // before it refreshes.
        goodsListLength = null == goodsList ? 0 : goodsList.size();
        bannerImgCount = null == bannerList ? 0 : bannerList.size();
        setHomeTitle(homeData.getTitle());
        updateTitle(homeData.getMore_url(), mWhereFrom);
        // Visibility must be set before bindData, which only applies the background when the
        // list is visible.
        recyclerView.setVisibility(goodsListLength <= 0 ? GONE : VISIBLE);
        // 兼容
        if (homeData.getType() == 4) {
            // Type 4 floors get a 200 dp list height, and all other types get 218 dp.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(getContext(), 200)));
        } else {
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(getContext(), 218)));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Product count from the last onDataBound, or 0 when the list was null.
     */
    private int goodsListLength;

    @Override
    public void recycle() {
        // Only the banner is released; a later bindData would fail on it, so locked must be
        // checked before refreshing.
        locked = true;
        vBanner = null;
    }

    @Override
    public void bindData() {
        // Sets loading itself, so repeated calls do nothing until loading is reset.
        if (!loading) {
            loading = true;

            // The banner receives the floor id, name and index for its own exposure info.
            vBanner.setBannerListWithExposure(bannerList, getTemplate_id(), floorName, floorIndex);
            mAdapter.notifyDataSetChanged();
            vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View imageView, List mList, int position) {
                    // Banner clicks report 1-based positions; product clicks continue after them
                    // by adding bannerImgCount.
                    handleClick(bannerList.get(position).getUrl(), bannerList.get(position).getSrc(), position + 1);
                }
            });

            // getMeasuredWidth and getMeasuredHeight return 0 before the first measure pass, so
            // the size sent to getImageUrl depends on whether layout has already run.
            if (floorBackground != null && recyclerView.getVisibility() == VISIBLE) {
                loadBackground(recyclerView, ImageUrlUtil.getImageUrl(floorBackground.getSrc(), recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight()));
            } else {
                // Clearing the background keeps this view from still showing an earlier floor's
                // image when there is no background or the list is hidden.
                recyclerView.setBackground(null);
            }
        }
    }

    public void setWhereFrom(int whereFrom) {
        mWhereFrom = whereFrom;
    }

    /**
     * Only TYPE_VIP looks up child views; footer holders keep every field null, so binding must
     * check the view type first.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {

        YohobuyImageView vImageView;
        TextView vSalePriceTv;
        TextView vOriginalPriceTv;
        ImageView vipImg;
        View vOriginPriceLayout;
        View container;

        public VipViewHolder(View itemView, int type) {
            super(itemView);
            if (TYPE_VIP == type) {
                container = itemView.findViewById(R.id.vipExclusive_container);
                vImageView = (YohobuyImageView) itemView.findViewById(R.id.vipExclusive_item_imageView_preview);
                vSalePriceTv = (TextView) itemView.findViewById(R.id.vipExclusive_item_textView_productPrice);
                vOriginalPriceTv = (TextView) itemView.findViewById(R.id.vipExclusive_item_textView_originalPrice);
                vOriginPriceLayout = itemView.findViewById(R.id.origin_price_layout);
                vipImg = (ImageView) itemView.findViewById(R.id.vip_img);
            }
        }
    }

    class HRecyclerViewAdapter extends RecyclerView.Adapter<VipViewHolder> {

        @Override
        public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vipView;
            if (TYPE_VIP == viewType) {
                // Inflating with the parent but without attaching lets the item take the
                // RecyclerView's layout params.
                vipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vip_exclusive, parent, false);
                return new VipViewHolder(vipView, TYPE_VIP);
            }
            // 末尾的空白footer
            vipView = createSpacer(12);
            // The footer holder is given 2, which is not TYPE_VIP, so the holder skips every child
            // lookup.
            return new VipViewHolder(vipView, 2);

        }

        @Override
        public void onBindViewHolder(VipViewHolder holder, final int position) {
            // 兼容福利社
            if (TYPE_VIP == holder.getItemViewType()) {
                // Here position is below goodsListLength, because only the last position is the
                // footer.
                final GoodsParamsNoTags goodsParams = goodsList.get(position);
                holder.vImageView.requestImageURI(ImageUrlUtil.getImageUrl(goodsParams.getDefault_images(), previewWidth, previewHeight));
                // The item index is position+1+bannerImgCount: with 3 banners, the first product
                // is index 4.
                holder.vImageView.setExposureInfo(new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME,
                        "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", buildProductUrl(goodsParams.getProduct_skn()),
                        "F_INDEX", floorIndex + 1,
                        "I_INDEX", position + 1 + bannerImgCount});

                String salePrice = getSalePrice(goodsParams);
                String originPrice = StringUtil.getMoneyFormatStr(goodsParams.getMarket_price());
                holder.vSalePriceTv.setText(salePrice);
                // Only VIP and student floors show the struck-through market price; other types
                // hide the whole original-price layout.
                if (homeData.getType() == TYPE_VIP || homeData.getType() == TYPE_STUDENT) {   // 会员专享 或 学生福利 ，显示原价
                    holder.vOriginPriceLayout.setVisibility(View.VISIBLE);
                    holder.vOriginalPriceTv.setText(originPrice);
                    holder.vOriginalPriceTv.getPaint().setAntiAlias(true);
                    // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags adds the strike line
                    // and keeps the other paint flags.
                    holder.vOriginalPriceTv.getPaint().setFlags(holder.vOriginalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Both branches set visibility because holders are reused across positions and
                    // must not keep a previous item's badge state.
                    if (homeData.getType() == TYPE_STUDENT) {  // 学生福利 ，隐藏VIP图标
                        holder.vipImg.setVisibility(View.GONE);
                    } else {
                        holder.vipImg.setVisibility(View.VISIBLE);
                    }
                } else {    // 隐藏原价
                    holder.vOriginPriceLayout.setVisibility(View.GONE);
                }

                // A new listener on each bind captures this position's goods and replaces the one
                // left by a reused holder.
                holder.container.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Concatenating with an empty string turns the product id into a String
                        // for openProductDetail.
                        openProductDetail(goodsParams.getProduct_id() + "", goodsParams.getProduct_skn());
                        trackClick(buildProductUrl(goodsParams.getProduct_skn()), goodsParams.getDefault_images(), position + 1 + bannerImgCount);
                    }
                });
            }
        }


        @Override
        public int getItemViewType(int position) {
            // The position just past the last product is the footer: with 5 products, positions 0
            // to 4 are products and 5 is the footer.
            if (position == goodsListLength) {
                return 2;
            }
            return TYPE_VIP;
        }

        @Override
        public int getItemCount() {
            // One extra item for the footer, so an empty goods list still shows only the spacer.
            return goodsListLength + 1;
        }

        /**
         * 切换设置价格
         */
        private String getSalePrice(GoodsParamsNoTags goodsParams) {
            // Starts from sales_price. On VIP floors a logged-in user with vip level "1", "2" or
            // "3" gets that level's price, while any other level or no user keeps sales_price.
            // Student floors use student_price, and every result is money-formatted.
            String salePrice = goodsParams.getSales_price();
            if (homeData.getType() == TYPE_VIP) {
                if (ConfigManager.getUser() != null) { // 不为空，登录了
                    String vip = ConfigManager.getUser().getVip();
                    if ("1".equals(vip)) {
                        salePrice = goodsParams.getVip1_price();
                    } else if ("2".equals(vip)) {
                        salePrice = goodsParams.getVip2_price();
                    } else if ("3".equals(vip)) {
                        salePrice = goodsParams.getVip3_price();
                    }
                }
            } else if (homeData.getType() == TYPE_STUDENT) {  // 学生福利
                salePrice = goodsParams.getStudent_price();
                return StringUtil.getMoneyFormatStr(salePrice);
            }
            return StringUtil.getMoneyFormatStr(salePrice);
        }



    }




}
