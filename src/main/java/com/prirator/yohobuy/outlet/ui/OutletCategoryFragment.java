/*
 * Shows one outlet tab as a scrolling page: floor content (a banner and a category navigation
 * strip), then a countdown product list, with a copy of the navigation strip pinned at the top
 * once the page scrolls past the content. initComponents builds the views and starts loading. On
 * ordinary tabs the floors request runs first and leads on to the products request. Sort modes "2"
 * and "3" with a non-null outletType skip the floors. Each handled product result ends in
 * updateLayoutDelayed, which measures listHeight and either hands the navigation items to
 * categoryNavHelper or frames the list directly. listHeight then decides when the sticky header
 * shows and where category selections scroll to.
 */
package com.prirator.yohobuy.outlet.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.shareorder.widget.AbsHListView;
import com.prirator.yohobuy.shareorder.widget.AdapterView;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.utils.Connectivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CategoryMenuAdapter;
import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;
import unnamed.CategoryNavigationResponse;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.CartUpdateEvent;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import com.prirator.yohobuy.outlet.model.OutletActivitys;

public class OutletCategoryFragment extends BaseFragment {
    // view
    private PullToRefreshScrollView refreshLayout;
    private LinearLayout contentContainer;
    /**
     * Pinned navigation strip, visible only while the scroll offset is at or past listHeight, the
     * in-page strip is attached and navigation items exist.
     */
    private LinearLayout stickyHeader;
    /**
     * Its scroll position is mirrored from the in-page strip through onCategoryScrolled, and its
     * taps select a category the same way the in-page strip does.
     */
    private HListView categoryNavList;
    private TextView emptyText;
    private ScrollViewWithScrollListener scrollView;
    private OutletFloorBuilder topBanner;

    /**
     * In-page navigation strip. It receives the navigation items, is appended as the last child of
     * contentContainer, and serves pull-up loading of more goods.
     */
    private OutletCategoryView categoryNavHelper;

    // 分类导航
    private List<OutletCategoryNavigationItem> navItems;
    private CategoryMenuAdapter categoryNavAdapter;
    private String outletId;
    // 页面段筛选条件
    private String filterId = null;
    /**
     * Sort modes "2" and "3" with a non-null outletType mark the tab as special (products only, no
     * floors); requestProducts turns any other value into "0".
     */
    private String sortMode = "0";
    private int tabPosition = 0;
    // 页面为空，显示默认图片
    private LinearLayout emptyLayout;
    // 列表view
    private OutletCountdownView floorListView;

    private LinearLayout headerLayout;
    private Button retryButton;
    /**
     * Height of contentContainer measured before categoryNavHelper is appended, so it is the
     * scroll offset at which the in-page strip reaches the top. A value under 10 makes
     * reloadIfNeeded treat the page as never laid out.
     */
    private int listHeight;

    private OnCategoryListener navigationListener;

    /**
     * Set only after categoryNavHelper is attached; until then the sticky header stays hidden
     * whatever the offset.
     */
    private boolean isNavReady;
    private String tabId;
    private String outletType;
    private String categoryId;
    private int tabCount;
    /**
     * Number of floors in the last non-empty floor response, passed on to the list view with each
     * product result.
     */
    private int floorSize;

    private boolean isCountdownUpdating = true;

    /**
     * True once a floor response has a non-empty list; while false, a product result replaces the
     * whole container with the list.
     */
    private boolean hasFloors;

    /**
     * Whether the list should be framed by loading views when the layout is finalised; reset to
     * false when the list alone replaces an empty-floor container.
     */
    private boolean hasListData;

    private boolean hasCategoryNav;

    /**
     * Fixed by initData from outletType and sortMode; decides whether product results clear the
     * container and whether empty results show the empty layout.
     */
    private boolean isSpecialTab;

    private int pageNo = 1;
    private final int pageSize = 25;

    /**
     * Runs every delayed step (the product load after floors and the layout passes); onDestroy
     * clears it so none of them runs after the fragment is destroyed.
     */
    private final Handler floorDelayHandler = new Handler();

    public final int noPosition = -1;

    /**
     * Lets an outer screen follow this fragment's navigation strip: the selected index, and the
     * first visible item with its x offset.
     */
    public static interface OnCategoryListener {
        public void onCategorySelected(int index);

        public void onNavScrolled(int index, int offset);
    }

    public OutletCategoryFragment() {
        super(R.layout.fragment_outletdetail_category);
    }

    /**
     * Must be called before the views are built, because initComponents and initData read tabId,
     * sortMode and outletType; sortMode must be non-null since initData calls equals on it.
     */
    public void configure(String outletType, String outletId, String filterId, String categoryId,
            int tabPosition,
            String sortMode, String tabId, int tabCount) {
        this.outletId = outletId;
        this.filterId = filterId;
        this.tabPosition = tabPosition;
        this.categoryId = categoryId;
        this.outletType = outletType;
        this.sortMode = sortMode;
        this.tabId = tabId;
        this.tabCount = tabCount;
    }

    /**
     * Stores the flag and forwards it to the list view if that exists; the touch listener later
     * overrides it on every drag and release.
     */
    public void setCountdownUpdating(boolean isUpdating) {
        this.isCountdownUpdating = isUpdating;
        if (floorListView != null) {
            floorListView.setIsUpdataCountdown(isUpdating);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.include_nonet_find_pull_down_reload, null);
        retryButton = (Button) headerLayout.findViewById(R.id.btn_retry);
        refreshLayout = (PullToRefreshScrollView) findView(R.id.outletdetail_category_refresh_scrollview);
        // Only pull-down is allowed at first; the pull-down handler switches to BOTH, and the load
        // callbacks switch back to PULL_FROM_START.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setPullToRefreshOverScrollEnabled(false);
        contentContainer = (LinearLayout) findView(R.id.outletdetail_category_content);
        stickyHeader = (LinearLayout) findView(R.id.outletdetail_category_sticky_header);
        categoryNavList = (HListView) findView(R.id.outletdetail_category_categorys_hlistView);

        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        emptyText = (TextView) findView(R.id.empty_text);
        scrollView = (ScrollViewWithScrollListener) refreshLayout.getRefreshableView();
        topBanner = new OutletFloorBuilder(context, contentContainer, tabId);

        categoryNavHelper = new OutletCategoryView(context, refreshLayout, this, tabId);

        categoryNavAdapter = new CategoryMenuAdapter(context);
        categoryNavList.setAdapter(categoryNavAdapter);

        floorListView = new OutletCountdownView(context, sortMode, tabId);

        initData();
    }

    private void initData() {
        // Example: a non-null outletType with sortMode "3" loads only products, while a null
        // outletType with sortMode "3" still goes through floors first.
        if (outletType != null && (sortMode.equals("2") || sortMode.equals("3"))) {
            isSpecialTab = true;
            loadProductList();
        } else {
            isSpecialTab = false;
            loadFloorList();
        }
        if (tabPosition == tabCount) {
            EventTracker.reportEventWithParams(context, "YB_OUTLET_HOME_PAGE_L", "TAB_ID", tabId);
        }

        setListeners();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down repeats the initData choice between products and floors. Offline, it
                // shows a toast and ends the refresh at once so the indicator does not stay up.
                if (Utils.isNetworkConnected(taskCallback)) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    if (outletType != null
                            && (sortMode.equals("2") || sortMode.equals("3"))) {
                        loadProductList();
                    } else {
                        loadFloorList();
                    }
                } else {
                    showToast(context.getResources().getString(
                            R.string.has_no_network));
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (Utils.isNetworkConnected(taskCallback)) {
                    // Pull-up paging is delegated to categoryNavHelper rather than to this
                    // fragment's product request.
                    categoryNavHelper.loadGoods(-1, false);
                } else {
                    showToast(context.getResources().getString(
                            R.string.has_no_network));
                    refreshLayout.onRefreshComplete();
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag pauses the list countdowns and a release resumes them. Returning false
                // leaves the event to the scroll view, so scrolling still works.
                if (floorListView != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // 松手，恢复倒计时
                            floorListView.setIsUpdataCountdown(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 滑动，关闭倒计时
                            floorListView.setIsUpdataCountdown(false);
                            break;
                    }
                }
                return false;
            }
        });

        scrollView.setOnScrollListener(new ScrollViewWithScrollListener.OnScrollListener() {

            @Override
            public void onScroll(int y) {
                // Example: with listHeight 1200, an offset of 1199 hides the pinned strip and 1200
                // shows it, provided the in-page strip is attached and items exist.
                if (isNavReady && navItems != null && navItems.size() > 0
                        && y >= listHeight) {
                    stickyHeader.setVisibility(View.VISIBLE);
                } else {
                    stickyHeader.setVisibility(View.GONE);
                }
            }
        });

        categoryNavHelper.setHListViewScrollXListener(new OutletCategoryView.CategoryListener() {

            @Override
            public void onCategorySelected(int position) {
                // -1 is the signal to frame the list and attach the in-page strip; any other value
                // is a category selection made in that strip.
                if (position == -1) {
                    // 当真正的列表数据为空时不在列表尾部显示“没有更多内容”的提示
                    if (hasListData) {
                        // Loading views go before and after the list; removing floorListView first
                        // moves it to the end instead of adding it twice.
                        contentContainer.addView(createLoadingView());
                        contentContainer.removeView(floorListView);
                        contentContainer.addView(floorListView);
                        contentContainer.addView(createLoadingView());
                    }
                    // Posting waits for layout so getHeight includes the new children. The height
                    // is read before categoryNavHelper is re-added, so listHeight is the offset of
                    // the strip's top.
                    contentContainer.post(new Runnable() {

                        @Override
                        public void run() {
                            listHeight = contentContainer.getHeight();
                            contentContainer.removeView(categoryNavHelper);
                            contentContainer.addView(categoryNavHelper);
                            isNavReady = true;
                        }
                    });
                } else {
                    // Same selection update as a tap on the pinned list: the old item is
                    // deselected only if its index is still inside the list, and the adapter is
                    // refreshed only when the index changes.
                    if (selectedNavIndex != position) {
                        if (navItems != null && navItems.size() > selectedNavIndex) {
                            navItems.get(selectedNavIndex).setSelect(false);
                        }
                        navItems.get(position).setSelect(true);
                        categoryNavAdapter.notifyDataSetChanged();
                    }
                    selectedNavIndex = position;
                    // Scrolling to listHeight brings the strip to the top, which also makes the
                    // pinned copy appear.
                    scrollView.scrollTo(0, listHeight);
                }
            }

            @Override
            public void onCategoryScrolled(int scrollX, int offset) {
                // Keeps the pinned list aligned with the in-page strip while that strip scrolls.
                categoryNavList.setSelectionFromLeft(scrollX, offset);
            }
        });

        categoryNavList.setOnScrollListener(new AbsHListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Reports the first visible item and the left edge of the first child, or 0 when
                // there are no children, to the outer listener.
                View firstChild = categoryNavList.getChildAt(0);
                if (navigationListener != null) {
                    navigationListener.onNavScrolled(firstVisibleItem, firstChild != null ? (int) firstChild.getX()
                            : 0);
                }
            }
        });
        categoryNavList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The outer listener hears of the tap before selectedNavIndex is updated, so
                // during that call the field still holds the previous index.
                if (selectedNavIndex != position) {
                    if (navItems != null && navItems.size() > selectedNavIndex) {
                        navItems.get(selectedNavIndex).setSelect(false);
                    }
                    navItems.get(position).setSelect(true);
                    categoryNavAdapter.notifyDataSetChanged();
                }
                if (navigationListener != null) {
                    navigationListener.onCategorySelected(position);
                }
                selectedNavIndex = position;
                scrollView.scrollTo(0, listHeight);
            }
        });
    }

    /**
     * Starts at 0, matching the first navigation item that onFloorsLoaded marks as selected.
     */
    public int selectedNavIndex;

    /**
     * Reloads only when the page looks never measured (listHeight under 10) and the context is not
     * a finishing activity, using the same products-or-floors choice as pull-down.
     */
    public void reloadIfNeeded() {
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            try {
                if (listHeight < 10 && refreshLayout != null) {
                    if (Utils.isNetworkConnected(taskCallback)) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        if (outletType != null
                                && (sortMode.equals("2") || sortMode.equals("3"))) {
                            loadProductList();
                        } else {
                            loadFloorList();
                        }
                    } else {
                        showToast(context.getResources().getString(
                                R.string.has_no_network));
                        refreshLayout.onRefreshComplete();
                    }
                }
            } catch (Exception ex) {
            }

        }
    }

    public void setNavigationListener(OnCategoryListener listener) {
        this.navigationListener = listener;
    }

    /**
     * Floor request callbacks. Fail, no-data and exception results go straight on to the product
     * request; a success with a live fragment and a non-null response schedules it 500 ms later; a
     * retry repeats the floor request.
     */
    private AbstractTaskCallback<ApiResult> floorListTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object[] params) {
            return requestFloors(params);
        }

        @Override
        public void onResultSuccess(ApiResult retVal) {
            onFloorsLoaded(retVal);
        }

        @Override
        public void onResultFail(ApiResult retVal) {
            onFloorsFailed(retVal);
        }

        @Override
        public void onResultNoData(ApiResult retVal) {
            onFloorsEmpty(retVal);
        }

        @Override
        public void onResultExcepiton() {
            loadProductList();
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        @Override
        public void onAgainTask() {
            loadFloorList();
        }

        /**
         * 请求网络
         */
        private ApiResult requestFloors(Object[] params) {
            // Without an outletId no request is sent and the result is null.
            if (outletId == null) {
                return null;
            }
            return ApiServiceFactory.getSubjectApi().getOutletFloors(outletId);
        }

        /**
         * 楼层数据加载完成
         */
        private void onFloorsLoaded(ApiResult result) {
            CartUpdateEvent response = (CartUpdateEvent) result;
            // When the fragment is detached or the response is null, processing stops here, and
            // the product request is not started either.
            if (getActivity() == null || response == null) {
                return;
            }
            topBanner.fill(response);

            List<FloorBase> floors = response.getList();
            // Example: three floors, one with template "categoryNavigation" holding five items,
            // give floorSize 3, hasFloors true, and navItems set to those five with the first
            // selected and handed to the adapter.
            if (floors != null && floors.size() > 0) {
                floorSize = floors.size();
                hasFloors = true;
                for (FloorBase floor : floors) {
                    String templateName = floor.getTemplate_name();
                    if (!StringUtil.isEmpty(templateName)
                            && "categoryNavigation".equals(templateName)) {
                        navItems = ((CategoryNavigationResponse) floor)
                                .getCategoryNavigationItemList();
                        if (navItems != null && navItems.size() > 0) {
                            hasCategoryNav = true;
                            navItems.get(0).setSelect(true);
                        }

                        categoryNavAdapter.setItems(navItems);
                    }
                }

            }
            // The product request follows the floors by 500 ms; onDestroy cancels it if the
            // fragment goes first.
            floorDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProductList();
                }
            }, 500);

            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // 频道楼层曝光上报
            HomeExposureReporter.reportOutletChannelExposure(getActivity(), floors);
        }

        /**
         * 楼层信息失败
         */
        private void onFloorsFailed(ApiResult result) {

            showToast(result.getMessage());
            loadProductList();
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        /**
         * 楼层信息空
         */
        private void onFloorsEmpty(ApiResult result) {
            loadProductList();
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    };

    /**
     * Product request callbacks. Each path except retry and a null success response ends in
     * updateLayoutDelayed, which finalises the layout.
     */
    private AbstractTaskCallback<ApiResult> productListTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object[] params) {
            return requestProducts(params);
        }

        @Override
        public void onResultSuccess(ApiResult retVal) {
            onProductsLoaded(retVal);
        }

        @Override
        public void onResultFail(ApiResult retVal) {
            onProductsFailed(retVal);
        }

        @Override
        public void onResultNoData(ApiResult retVal) {
            onProductsEmpty(retVal);
        }

        @Override
        public void onResultExcepiton() {
            updateLayoutDelayed();
        }

        @Override
        public void onAgainTask() {
            loadProductList();
        }

        /**
         * 列表信息请求网络
         */
        private ApiResult requestProducts(Object[] params) {
            // Keeps "2" or "3" only when outletType is non-null and writes the result back to the
            // field. Example: a null outletType with sortMode "2" is sent, and stored, as "0".
            if (outletType != null && sortMode.equals("2")) {
                sortMode = "2";
            } else if (outletType != null && sortMode.equals("3")) {
                sortMode = "3";
            } else {
                sortMode = "0";
            }
            // The first two arguments are empty strings; the products are selected by categoryId
            // and sortMode.
            return ApiServiceFactory.getSubjectApi().getOutletProducts("", "", categoryId,
                    sortMode);
        }

        /**
         * 列表数据请求完成
         */
        private void onProductsLoaded(ApiResult result) {
            OutletActivitys response = (OutletActivitys) result;
            // A null response changes nothing and schedules no layout pass.
            if (response != null) {
                final List<OutletActivitys.OutletActivityItem> products = response.getData();
                if (products != null && products.size() > 0) {
                    //频道活动曝光上报
                    HomeExposureReporter.reportOutletActivityExposure(context, products, categoryId);
                    floorListView.setListViewData(products);
                    floorListView.setFloorSize(floorSize);
                    hasListData = true;
                    // 没有楼层数据时，清空容器，直接添加列表
                    if (!hasFloors) {
                        contentContainer.removeAllViews();
                        hasListData = false;
                        contentContainer.removeView(floorListView);
                        contentContainer.addView(floorListView);
                    }
                    // Special tabs replace everything with the list, preceded by a top header view
                    // when the sort mode is "3", and hide the empty layout.
                    if (isSpecialTab) {
                        contentContainer.removeAllViews();
                        emptyLayout.setVisibility(View.GONE);
                        if (outletType != null && sortMode.equals("3")) {
                            View topCategoryView = LayoutInflater.from(context).inflate(R.layout.yohobuy_top_list_item,
                                    null);
                            contentContainer.addView(topCategoryView);
                        }
                        contentContainer.removeView(floorListView);
                        contentContainer.addView(floorListView);
                    }
                } else {
                    // An empty product list shows the empty layout only on special tabs. The text
                    // is chosen by matching outletType against the hot and best-seller titles; any
                    // other outletType keeps the layout's own text.
                    if (isSpecialTab) {
                        contentContainer.removeAllViews();
                        emptyLayout.setVisibility(View.VISIBLE);
                        if (outletType != null
                                && outletType.equals(context.getResources()
                                .getString(
                                        R.string.outlet_hot_title))) {
                            emptyText.setText(context.getResources().getString(
                                    R.string.outlet_hot_empty));
                        }
                        if (outletType != null
                                && outletType
                                .equals(context
                                        .getResources()
                                        .getString(
                                                R.string.outlet_best_seller_title))) {
                            emptyText.setText(context.getResources().getString(
                                    R.string.outlet_bestseller_empty));
                        }
                    }
                }
                // Reached for every non-null response, whether or not it had products.
                updateLayoutDelayed();
            }
        }

        /**
         * 其他异常错误处理
         */
        private void onProductsFailed(ApiResult result) {
            showToast(result.getMessage());
            updateLayoutDelayed();
        }

        /**
         * 列表信息为空
         */
        private void onProductsEmpty(ApiResult result) {
            // The layout pass is only scheduled here; the empty-state changes below take effect
            // before it runs.
            updateLayoutDelayed();
            if (isSpecialTab) {
                contentContainer.removeAllViews();
                emptyLayout.setVisibility(View.VISIBLE);
                if (outletType != null
                        && outletType.equals(context.getResources()
                        .getString(
                                R.string.outlet_hot_title))) {
                    emptyText.setText(context.getResources().getString(
                            R.string.outlet_hot_empty));
                }
                if (outletType != null
                        && outletType
                        .equals(context.getResources()
                                .getString(
                                        R.string.outlet_best_seller_title))) {
                    emptyText.setText(context.getResources().getString(
                            R.string.outlet_bestseller_empty));
                }
            }
        }

    };

    /**
     * 加载楼层的数据
     */
    private void loadFloorList() {
        // When not connected, no task is created and nothing is requested.
        if (Connectivity.getInstance().isConnected(context)) {
            new HttpStateTask.Builder(context).setListener(floorListTask).setAutoLoad(false)
                    .setRefreshView(refreshLayout).build()
                    .executeOnPool();
        }
    }

    /**
     * 加载综合，热卖等数据
     */
    private void loadProductList() {
        if (Connectivity.getInstance().isConnected(context)) {
            new HttpStateTask.Builder(context).setListener(productListTask).setAutoLoad(false)
                    .setRefreshView(refreshLayout).build()
                    .executeOnPool();
        }
    }

    private View createLoadingView() {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.include_view_loading,
                null);
        return loadingView;
    }

    /**
     * On an ordinary tab with navigation items, the items go to categoryNavHelper, and the list
     * framing happens in the -1 branch of its listener instead. Otherwise the list is framed here
     * and only listHeight is measured, with no strip attached.
     */
    private void updateListLayout() {
        if (!isSpecialTab && navItems != null && navItems.size() > 0) {
            categoryNavHelper.setCategoryNavigationList(navItems);
        } else {
            // 当真正的列表数据为空时不在列表尾部显示“没有更多内容”的提示
            if (hasListData) {
                contentContainer.addView(createLoadingView());
                contentContainer.removeView(floorListView);
                contentContainer.addView(floorListView);
                contentContainer.addView(createLoadingView());
            }
            contentContainer.post(new Runnable() {
                public void run() {
                    listHeight = contentContainer.getHeight();
                }
            });
        }
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * After 300 ms, records the current container height and runs updateListLayout; later posted
     * measurements may replace that height.
     */
    private void updateLayoutDelayed() {
        floorDelayHandler.postDelayed(new Runnable() {
            public void run() {
                listHeight = contentContainer.getHeight();
                updateListLayout();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed loads and layout passes so they cannot touch views after
        // destruction.
        floorDelayHandler.removeCallbacksAndMessages(null);
        if (floorListView != null) {
            floorListView.stopCountdown();
        }
        if (topBanner != null) {
            topBanner.release();
        }
    }
}
