/*
 * Shows recommended products in a two-column grid inside a vertical layout, fetching them through
 * background tasks and sizing the grid to the height of all its rows. loadFirstPage runs
 * firstPageTask, which requests the current page once. startRefreshLoad runs refreshTask, which
 * picks an endpoint from AppConfig, advances pageIndex, limits pulling once maxPage is reached,
 * hands home results to HomeDataBridge, reports an exposure event and appends the footer. Both
 * tasks share pageIndex, totalPage, recId and the adapter, and tell the optional listener to show
 * or hide depending on whether the response has any pages. recycle sets the inherited locked flag
 * so that results arriving afterwards are dropped.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.product.widget.ProductCartPresenter;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.SignInfoView;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import unnamed.ProductGridAdapter2;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;
import unnamed.AbstractTaskCallback;

public class ProductRecommendWidget extends ABaseHomeWidgetView {

    /**
     * Static, so one flag is shared by every instance of this widget.
     */
    public static boolean loadingMore = false;// 无线加载效果标记
    private final String productType = "product";

    private GridView gridView;
    private BaseActivity activity;
    private ProductGridAdapter2 adapter;
    /**
     * Derived in initView, for example SCREEN_W 1080 and spacing 10 give (1080 - 30) / 2 = 525.
     */
    private int itemWidth;// 产品宽度
    private int itemHeight;// 产品高度
    private int gridWidth;// 整体宽度
    private int rowHeight;// 行高

    /**
     * One-based, reset to 1 by reset and increased only after refreshTask handles a page.
     */
    private int pageIndex = 1;// 当前分页
    private int totalPage;// 总页数
    /**
     * Defaults to four pages of 20; the home-title and listener constructors cut this to one page
     * of 40.
     */
    private int maxPage = 4;// 最大页
    private int pageSize = 20;// 每页数量

    /**
     * When true, failures leave the pull mode as it is and the footer banner stays hidden.
     */
    private boolean firstLoad = true;
    private boolean useHomeTitle = false;
    private HomeGenderBannerWidget footerView;// 底部视图
    private PullToRefreshScrollView pullRefreshView;
    /**
     * Overwritten by every response, then sent with click and exposure events and passed to the
     * adapter as its exposure source.
     */
    private String recId;// 分析系统预留字段
    private String recPos;
    private String orderCode;
    /**
     * 3 picks the second-channel click event and list tag, 4 sets the adapter click type, and any
     * other value reports the choose-for-you event.
     */
    private int whereFrom = 0;
    private int sectionIndex = 0;
    private String titleCode;
    private String titleName;
    private String sectionCode;
    /**
     * Read when a cart icon is clicked, so a later setCartType still applies to the next click.
     */
    private int cartType;
    /**
     * Told onShow when a response has a positive page total, and onHide when it has none or when a
     * request fails or throws.
     */
    private SignInfoView.VisibilityListener listener;
    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }
    /**
     * These values are used only when whereFrom is 3, in the click event and as the adapter list
     * tag.
     */
    public void setSectionInfo(int sectionIndex, String titleCode, String titleName, String sectionCode){
        this.sectionIndex = sectionIndex;
        this.titleCode = titleCode;
        this.titleName = titleName;
        this.sectionCode = sectionCode;
    }

    public int getCartType() {
        return cartType;
    }

    public void setCartType(int cartType) {
        this.cartType = cartType;
    }

    /**
     * Applied in initView and again in handleFirstPage; the refresh path does not reapply it.
     */
    private boolean showSimilar;

    /**
     * Each constructor sets its fields before initView, because initView reads showSimilar,
     * useHomeTitle and hasCartLink.
     */
    public ProductRecommendWidget(Context context, boolean firstLoad) {
        super(context);
        this.firstLoad = firstLoad;

        initView();
    }

    /**
     * With a home title the widget loads a single page of 40 products.
     */
    public ProductRecommendWidget(Context context, boolean firstLoad, PullToRefreshScrollView pullRefreshView, String recPos, boolean useHomeTitle) {
        super(context);
        this.firstLoad = firstLoad;
        this.pullRefreshView = pullRefreshView;
        this.recPos = recPos;
        this.useHomeTitle = useHomeTitle;
        if (useHomeTitle) {
            maxPage = 1;
            pageSize = 40;
        }

        initView();
    }

    public ProductRecommendWidget(Context context, boolean firstLoad, boolean showSimilar) {
        super(context);
        this.firstLoad = firstLoad;
        this.showSimilar = showSimilar;

        initView();
    }

    /**
     * Only this constructor sets activity and hasCartLink, which the cart click listener needs.
     */
    public ProductRecommendWidget(BaseActivity activity, boolean firstLoad, boolean showSimilar, boolean hasCartLink) {
        super(activity);
        this.firstLoad = firstLoad;
        this.showSimilar = showSimilar;
        this.activity = activity;
        this.hasCartLink = hasCartLink;

        initView();
    }

    /**
     * The listener variant also loads a single page of 40 products.
     */
    public ProductRecommendWidget(Context context, SignInfoView.VisibilityListener listener, boolean firstLoad
            , String recPos, String orderCode) {
        super(context);
        this.firstLoad = firstLoad;
        this.listener = listener;
        this.recPos = recPos;
        this.orderCode = orderCode;
        maxPage = 1;
        pageSize = 40;
        initView();
    }

    public String getRec_pos() {
        return recPos;
    }

    public void setRec_pos(String rec_pos) {
        this.recPos = rec_pos;
    }
    public void setShowSimilar(boolean showSimilar) {
        this.showSimilar = showSimilar;
    }

    /**
     * @Description: 构建视图
     */
    private void initView() {
        // The grid is two spacings narrower than the screen, so centring leaves equal margins.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        // Created here but added to the layout only by updateFooter, once the last allowed page is
        // loaded.
        footerView = new HomeGenderBannerWidget(getContext());

        // Three spacings are removed: two outer margins and one gap between the columns; gridWidth
        // then puts one gap back, for example 525 * 2 + 10 = 1060.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        gridWidth = itemWidth * 2 + getHorizontalSpacing();
        itemHeight = itemWidth * 4/3;
        // Must run after itemHeight is set, because getItemHeight adds text-area sizes to it.
        rowHeight = getItemHeight();
        // inflate attaches the layout to this view, so the lookup below searches this widget.
        View view = inflate(getContext(), R.layout.yoho_product_recommend,this);
        gridView = (GridView) view.findViewById(R.id.home_recommend_gridview);

        gridView.setSelector(new ColorDrawable(getResources().getColor(R.color.color_ffffff)));
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback asks the exposure manager to check which views are now
                // visible.
                ExposureManager.exposeView();
            }
        });
        adapter = new ProductGridAdapter2(getContext(), itemWidth, itemHeight);
        // Only the BaseActivity constructor can have set hasCartLink before this runs, so other
        // widgets get no cart handler.
        if (hasCartLink){
            adapter.setOnShopCartClickListener(new ProductGridAdapter2.OnShopCartClickListener() {
                @Override
                public void onShopCartClick(String skn) {
                    // A new presenter is built for each click and given the current cartType.
                    ProductCartPresenter presenter = new ProductCartPresenter(activity);
                    presenter.setPosition(104);
                    presenter.setCartType(cartType);
                    presenter.requestDetail(skn);
                }
            });
        }
        adapter.setSimilarEnabled(showSimilar);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductGridAdapter2.OnProductClickListener() {

            @Override
            public void onItemClick(String skn, int position) {
                // Sent for every click before the source-specific event; position + 1 makes the
                // index one-based.
                EventTracker.reportEventWithParams(getContext(), "YB_MAIN_CAT_NAV_RECPRD"
                        , new Object[]{"PRD_ID", skn, "NAV_NUM", position + 1, "REC_ID", recId});
                switch (whereFrom){
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C"
                                , new Object[]{"TITLE_CODE", titleCode, "TITLE_NAME", titleName
                                        , "F_NAME", "你可能喜欢", "F_URL",skn, "F_INDEX", sectionIndex + 1
                                        , "I_INDEX", position+1 });
                        break;
                    // Case 0 falls through to the default event.
                    case 0:
                    default://其他
                        EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU"
                                , new Object[]{"REC_POSE", recPos, "REC_ID", recId, "PRD_ID", skn
                                        , "PRD_NUM", position+ 1, "ACTION_ID", 1, "ORDER_CODE", orderCode});
                        break;
                }
            }
        });

        if (useHomeTitle) {
            setHomeTitle(getResources().getString(R.string.home_recommend));
        } else {
            setHomeTitle(getResources().getString(R.string.text_searchresult_noresult_recommend));
            titleView.showIcon();
        }
        // Runs after the branch above, so the cart-link variant always ends with an empty title.
        if (hasCartLink){
            setHomeTitle("");
        }
    }

    /**
     * @Description: 重置分页
     */
    public void reset() {
        // Leaves recId, maxPage and pageSize unchanged; removing the footer lets updateFooter add
        // it again at the end.
        pageIndex = 1;
        totalPage = 0;
        adapter.clearItems();
        if (footerView != null) {
            removeView(footerView);
        }
    }

    public void startRefreshLoad(PullToRefreshScrollView refreshScorllView) {
        this.pullRefreshView = refreshScorllView;
        // Keeps the pull view for later mode changes and passes it to the task builder.
        new HttpStateTask.Builder(getContext()).setListener(refreshTask).setRefreshView(this.pullRefreshView).build().execute();
    }

    public void loadFirstPage() {
        new HttpStateTask.Builder(getContext()).setListener(firstPageTask).build().execute();
    }

    /**
     * Does not advance pageIndex, add the footer or report exposure, so calling loadFirstPage
     * again requests the same page.
     */
    private AbstractTaskCallback<ApiResult> firstPageTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchFirstPage(params);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleFirstPage(result);
        }

        @Override
        public void onResultExcepiton() {
            if (listener != null){
                listener.onHide();
            }
        }

        public ApiResult fetchFirstPage(Object... params) {
            // For this recPos the page size becomes 30, and the field keeps that value for later
            // requests.
            if (TextUtils.equals("100003", recPos)) {
                pageSize = 30;
            }
            return ApiServiceFactory
                    .getHomeApi()
                    .getProductRecommend(pageSize, pageIndex,
                            AppUtils.getUdid(getContext()), recPos, "aFP_ShopCart");
        }

        public void handleFirstPage(ApiResult result) {
            // locked is set by recycle, after which the adapter and grid are gone.
            if (locked)
                return;
            ProductListResponse2 response = (ProductListResponse2) result;
            ProductListResponse2.ProductListData data = response.getData();

            recId = data.getRec_id();
            List<ProductInfo2> products = response.getData().getProduct_list();

            totalPage = data.getPage_total();
            if (totalPage <= 0){
                if (listener != null){
                    listener.onHide();
                }
            }else if (listener != null){
                listener.onShow();
            }
            if (whereFrom == 4) {
                adapter.setClickType(whereFrom);
            }
            // Settings are reapplied here so that setters called after construction apply to this
            // page.
            adapter.setSimilarEnabled(showSimilar);
            adapter.setRecCode(recPos);
            adapter.setExposureSource(recId);
            adapter.setProducts(products);
            // Rounds up to whole rows, for example 5 products give 2 + 1 = 3 rows.
            int row = adapter.getCount() / 2;
            if (adapter.getCount() % 2 != 0) {
                row += 1;
            }
            // A fixed height of rows times rowHeight lets every row lay out without the grid
            // scrolling on its own.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(gridWidth, rowHeight * row);
            gridView.setLayoutParams(layoutParams);
        }

        public void handleFailure(ApiResult result) {
            if (listener != null){
                listener.onHide();
            }
        }

    };

    private AbstractTaskCallback<ApiResult> refreshTask = new AbstractTaskCallback<ApiResult>() {

        final int homeFlag = 1000;
        // Set in fetchPage on the two home endpoints and never set back to -1, so it stays set
        // once either of them has been used.
        private int cacheFlag = -1;// 为 homeFlag 时把结果交给 HomeDataBridge

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchPage(params);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleError(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handlePage(result);
        }

        @Override
        public void onResultExcepiton() {
            // After a failed load that is not the first, both pull directions are enabled again so
            // the user can retry.
            if (!firstLoad && pullRefreshView != null) {
                pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if (listener != null){
                listener.onHide();
            }
        }

        public ApiResult fetchPage(Object... params) {
            ApiResult response = null;

            // Returning null here is safe only because handlePage ignores null results.
            if (locked) {
                return response;
            }

            // The KID category uses the paging-only request; a loaded config uses the
            // second-channel endpoint with its extra params and does not mark the result for
            // HomeDataBridge.
            if (AppConfig.getCategory() == AppConfig.Category.KID) {
                cacheFlag = homeFlag;
                response = ApiServiceFactory.getHomeApi().getProductRecommend(pageSize, pageIndex);
            } else if (AppConfig.loaded) {
                response = ApiServiceFactory.getUserApi().getSecondChannelRecommend((HashMap) AppConfig.extraParams.get("sec_lv_chann"));
            } else {
                cacheFlag = homeFlag;
                response = ApiServiceFactory.getHomeApi().getProductRecommend(pageSize, pageIndex, AppUtils.getUdid(getContext()), recPos, "aFP_ShopCart");
            }

            return response;
        }

        public void handlePage(ApiResult result) {
            if (locked || result == null)
                return;

            ProductListResponse2 response = (ProductListResponse2) result;
            ProductListResponse2.ProductListData datas = response.getData();

            recId = datas.getRec_id();
            List<ProductInfo2> products = response.getData().getProduct_list();

            totalPage = datas.getPage_total();
            if (totalPage <= 0){
                if (listener != null){
                    listener.onHide();
                }
            }else if (listener != null){
                listener.onShow();
            }
            // Checked before the increment, so with maxPage 4 the fourth page switches the view to
            // pull-down refresh only.
            if (pageIndex >= maxPage) {// 到达最大页则不再加载
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                loadingMore = true;
            }

            loadingMore = false;
            // Advanced after a successful page so that the next fetch asks for the following page.
            ++pageIndex;
            if (whereFrom == 3) {
                adapter.setListTag(sectionCode);
            }
            adapter.setProducts(products);
            // 根据行数更新gridview高度
            int row = adapter.getCount() / 2;
            if (adapter.getCount() % 2 != 0) {
                row += 1;
            }
            LinearLayout.LayoutParams layoutParams = new LayoutParams(gridWidth, rowHeight * row);
            gridView.setLayoutParams(layoutParams);
            if (cacheFlag == homeFlag){
                HomeDataBridge.showMainRecommend(getContext(), products);
            }
            // ACTION_ID 0 marks an exposure, while clicks send 1; PRD_NUM is 0 when the list is
            // null.
            if (AppConfig.loaded) {
                EventTracker.reportEventWithParams(getContext(),
                        "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{"REC_ID", recId,
                                "PRD_ID", Utils.joinProductIdsOrEmpty(products), "PRD_NUM", products == null ? 0 : products.size(),
                                "ACTION_ID", 0, "ORDER_CODE", orderCode});
            } else {
                EventTracker.reportEventWithParams(getContext(),
                        "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", recPos, "REC_ID", recId,
                                "PRD_ID", Utils.joinProductIdsOrEmpty(products), "PRD_NUM", products == null ? 0 : products.size(),
                                "ACTION_ID", 0, "ORDER_CODE", orderCode});
            }
            // Runs after the increment, so with maxPage 1 the first page already leaves pageIndex
            // at 2 and adds the footer.
            updateFooter();

        }

        public void handleError(ApiResult result) {
            if (!firstLoad && pullRefreshView != null) {
                pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if (listener != null){
                listener.onHide();
            }
        }

    };

    boolean hasCartLink;

    /**
     * @Description: 到达最大页时在列表底部添加底部视图
     */
    private void updateFooter() {
        // Nothing is added while the adapter is empty; removing before adding keeps exactly one
        // footer at the bottom.
        if (footerView != null && adapter != null && adapter.getCount() > 0) {
            if (pageIndex >= maxPage) {
                removeView(footerView);
                addView(footerView);
                // The banner shows only for the home-title widget, on one of the two plus
                // channels, and when not first loading.
                if (useHomeTitle && (AppConfig.getPlusChannel() == AppConfig.channelId1 || AppConfig.getPlusChannel() == AppConfig.channelId2) && !firstLoad) {
                    footerView.showBanner();
                } else {
                    footerView.hideBanner();
                }
            }
        }
    }

    private int getHorizontalSpacing() {
        // The same divider size is used for outer margins and the column gap.
        return this.getResources().getDimensionPixelOffset(R.dimen.yoho_divider_width);
    }

    /**
     * The text-area dimension values are added as floats and the sum is truncated to int.
     */
    private int getItemHeight() {
        // 图片高度加上文字区域的各项尺寸
        return (int) (itemHeight + getDimensionValue(2131362057)
                + (getDimensionValue(2131362057) * 2) + getDimensionValue(2131362040) + getDimensionValue(2131362058));
    }

    private float getDimensionValue(int dimenId) {
        return this.getResources().getDimension(dimenId);
    }

    /**
     * Left empty because the data comes from this widget's own tasks, not from a floor.
     */
    @Override
    public void setData(FloorBase data) {
    }

    @Override
    public void bindData() {
    }


    /**
     * fetchFirstPage can still replace this with 30 for its special recPos.
     */
    public void setLIMIT_PAGE(int LIMIT_PAGE) {
        this.pageSize = LIMIT_PAGE;
    }

    @Override
    public void recycle() {
        // Set first so that pending task callbacks drop their results; the widget must not be
        // reused after this, since the adapter and views become null.
        locked = true;
        if (footerView != null) {
            footerView.recycle();
        }
        adapter.clearItems();
        gridView = null;
        footerView = null;
        pullRefreshView = null;
        adapter = null;
        this.listener = null;
    }

    /**
     * Returns null after recycle.
     */
    public ProductGridAdapter2 getAdatper() {
        return adapter;
    }

    public void setAdatper(ProductGridAdapter2 adatper) {
        this.adapter = adatper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
