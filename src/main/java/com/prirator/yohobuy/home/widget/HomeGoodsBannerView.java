/*
 * A home-page floor with a banner that does not auto-scroll, above a horizontal RecyclerView of
 * products and a "more" area whose background image loads once the view has a size. onDataBound
 * reads the floor's background, banner list and goods list, sets the title, and shows the "more"
 * area only when there are goods. bindData passes the banners to the banner widget and refreshes
 * the adapter once, guarded by loading. The adapter wraps the goods in a leading and a trailing
 * spacer, so it has goodsCount + 2 items. Banner clicks report positions 1..n, and product clicks
 * continue from bannerCount.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.NewUserFloor;
import unnamed.ProductDetail2;

public class HomeGoodsBannerView extends ABaseHomeWidgetView {

    /**
     * 数据项
     */
    private NewUserFloor data3;
    /**
     * UI
     */
    private YohoBanner banner;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;
    private View moreView;

    /**
     * 从哪里展示:首页
     */
    private boolean globalFlag3;
    /**
     * Passed to updateTitle nowhere in this class; the title here is set through setHomeTitle and
     * setHomeTitleMore.
     */
    private int whereFrom;
    private String titleCode;
    private String titleName;

    public HomeGoodsBannerView(Context context) {
        super(context);
        init();
    }

    public HomeGoodsBannerView(Context context, String templateId, int floorIndex) {
        super(context, templateId, floorIndex);
        init();
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag3 = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    /**
     * 模块埋点
     */
    private final String homeEventCode = "YB_NEW_CUSTOMER_HOME_L";
    private final String floorEventCode = "YB_NEW_CUSTOMER_FLR_C";

    /**
     * measureSizes has to run first, because the banner's layout params read screenWidth and
     * bannerHeight.
     */
    private void init() {
        setBackgroundColor(getResources().getColor(R.color.lightGray));
        setOrientation(LinearLayout.VERTICAL);
        measureSizes();

        View.inflate(getContext(), R.layout.view_home_goods_banner, this);
        banner = (YohoBanner) findViewById(R.id.view_home_goods_banner_banner);
        banner.setAutoScroll(false);
        banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, bannerHeight));

        moreView = findViewById(R.id.view_home_goods_banner_more);
        recyclerView = (RecyclerView) findViewById(R.id.view_home_goods_banner_recycler);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal LinearLayoutManager makes the goods scroll sideways in one row.
        recyclerView.setLayoutManager(lm);
        adapter = new GoodsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private int screenWidth;

    private int bannerHeight;
    private int goodsWidth;
    private int goodsHeight;

    private void measureSizes() {
        screenWidth = YohoBuyApplicationLike.SCREEN_W;

        // banner
        bannerHeight = screenWidth * 234 / 750;

        // goods
        goodsWidth = getResources().getDimensionPixelOffset(R.dimen.widget_home_float_goods_width);
        goodsHeight = getResources().getDimensionPixelOffset(R.dimen.widget_home_float_goods_height);
    }

    /**
     * 数据项
     */
    private FloorBase.ColorImage floorBackground;
    private List<FloorItem> bannerImages = new ArrayList<>();
    private List<ProductDetail2> goodsList = new ArrayList<>();

    /**
     * Shown through the title's "more" link.
     */
    private String moreUrl;

    private int bannerCount;
    private int goodsCount;

    /**
     * The cast needs a NewUserFloor. A null goods list counts as 0, and getItemCount then still
     * returns 2 for the two spacers.
     */
    @Override
    public void onDataBound() {
        super.onDataBound();
        this.data3 = (NewUserFloor) this.data;

        /**
         * 初始化数据
         */
        floorBackground = data3.getFloorBackground();
        bannerImages = data3.getBannerImageList();
        goodsList = data3.getGoodsList();

        /**
         * 计数
         */
        goodsCount = goodsList == null ? 0 : goodsList.size();

        /**
         * title
         */

        moreUrl = data3.getMore_url();
        setHomeTitle(data3.getTitle());
        // The visibility set next also controls whether onSizeChanged loads the background image.
        setHomeTitleMore(this.moreUrl);

        /**
         * more view
         */
        moreView.setVisibility(goodsCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Here loading becomes true only after the banner and adapter are updated, so a call that
     * throws midway can be retried.
     */
    @Override
    public void bindData() {
        if (loading) //不重复加载
            return;

        // bannerCount is the offset for product click positions, and bannerImages must be non-null
        // at this point because size() is called on it directly.
        bannerCount = bannerImages.size();

        banner.setBannerListWithExposure(bannerImages, getTemplate_id(), floorName, floorIndex);
        // Makes the adapter re-read goodsCount and goodsList, which onDataBound has just set.
        adapter.notifyDataSetChanged();

        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, int position) {
                // 跳转
                handleClick(bannerImages.get(position).getUrl(), bannerImages.get(position).getSrc(), position + 1);
            }
        });

        loading = true;
    }

    /**
     * A blank item 30 dp wide and as tall as the row, used as adapter position 0.
     */
    private View createLeadingSpacer() {
        View spacer = new View(getContext());
        spacer.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp2px(getContext(), 30), ViewGroup.LayoutParams.MATCH_PARENT));
        return spacer;
    }

    /**
     * A blank item 10 dp wide, used as the last adapter position.
     */
    private View createTrailingSpacer() {
        View spacer = new View(getContext());
        spacer.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp2px(getContext(), 10), ViewGroup.LayoutParams.MATCH_PARENT));
        return spacer;
    }

    /**
     * The background image is requested at the height left after the title and the banner. For
     * example, h = 900 with a 100 px title and a 336 px banner asks for 464 px. It loads only when
     * the floor has a background and the "more" area is visible, meaning there are goods.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (floorBackground != null && moreView.getVisibility() == View.VISIBLE) {
            loadBackground(moreView, ImageUrlUtil.getImageUrl(floorBackground.getSrc(),
                    w, h - getHomeTitleHeight() - bannerHeight));
        }
    }

    /**
     * Only type 1 holders look up the product views; spacer holders leave every field null, so
     * binding checks the type before touching them.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public YohobuyImageView image;
        public TextView priceView;
        public TextView nameView;

        public GoodsViewHolder(View itemView, int viewType) {
            super(itemView);

            if (1 == viewType) {
                container = itemView.findViewById(R.id.item_home_goods_banner_goods);
                image = (YohobuyImageView) itemView.findViewById(R.id.item_home_goods_banner_goods_image);
                priceView = (TextView) itemView.findViewById(R.id.item_home_goods_banner_goods_price);
                nameView = (TextView) itemView.findViewById(R.id.item_home_goods_banner_goods_name);
            }
        }
    }

    class GoodsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoodsHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGoodsHolder((GoodsViewHolder) holder, position);
        }

        /**
         * View types are 0 for the leading spacer, 1 for a product and anything else (2) for the
         * trailing spacer.
         */
        public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
            GoodsViewHolder vh;

            if (viewType == 0) { //加头空间
                View spacer = HomeGoodsBannerView.this.createLeadingSpacer();
                vh = new GoodsViewHolder(spacer, 0);
            } else if (1 == viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_banner_goods, parent, false);
                vh = new GoodsViewHolder(v, 1);
            } else { //尾部空间
                View spacer = HomeGoodsBannerView.this.createTrailingSpacer();
                vh = new GoodsViewHolder(spacer, 2);
            }

            return vh;
        }

        /**
         * With goodsCount = 3, position 0 is type 0, positions 1–3 are type 1 and position 4 is
         * type 2, which matches getItemCount = 5.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) { // 0 是头部空间
                return 0;
            } else if (position == goodsCount + 1) {// 尾部空间
                return 2;
            } else {
                return 1;
            }
        }

        public void bindGoodsHolder(final GoodsViewHolder holder, final int position) {
            if (1 == holder.getItemViewType()) {

                // Subtracts 1 because position 0 is the leading spacer, so position 1 is the first
                // product.
                final ProductDetail2 product = goodsList.get(position - 1);

                holder.image.setImageUrl(ImageUrlUtil.getImageUrl(product.getDefault_images(),
                        goodsWidth, goodsHeight));

                holder.nameView.setText(product.getProduct_name());
                holder.priceView.setText(FormatUtils.formatPrice(product.getSales_price()));

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty-string concatenation turns the id and skn into strings whatever
                        // their declared type.
                        openProductDetail("" + product.getProduct_id(), "" + product.getProduct_skn());
                        // The adapter position is already 1-based for products. With 2 banner
                        // images, the first product reports 3, continuing the banner numbering.
                        trackClick(buildProductUrl(product.getProduct_skn()), product.getDefault_images(), position + bannerCount);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return goodsCount + 2;
        }
    }

    @Override
    public void recycle() {
        // Drops the banner, list and data, so bindData and the adapter must not be used on this
        // instance afterwards.
        locked = true;
        this.banner = null;
        this.recyclerView = null;
        this.data3 = null;
    }

}
