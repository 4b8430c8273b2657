/*
 * Shows one home page as a two-column grid of floors, with pull-to-refresh, load-more paging, a
 * back-to-top button and a tip that hides itself. onInit registers for sticky EventBus events,
 * builds the views, then fills floors from a preloaded event, from the local cache or from the
 * network. refreshData then either applies the floors or compares them by md5 through
 * applyNetworkData, and saves the raw text through cacheHomeData. Load-more depends on homeType:
 * paged recommendations, the two discount groups kept in lifeStyleCache, or per-tab global goods
 * kept in globalCache. Work runs on HttpStateTask pools, an AsyncTask and AppExecutors, and lock
 * keeps cache reads and writes from running at the same time.
 */
package com.prirator.yohobuy.home.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.InvalidNetworkView;
import cn.cyretix.basetask.widget.NormalStateView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.NavBarView;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.publicmodel.UserStatsResponse;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Connectivity;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.HomeLinearLayout;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.loadmore.LoadMoreContainer;
import com.prirator.yohobuy.widget.loadmore.LoadMoreHandler;
import com.prirator.yohobuy.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.prirator.yohobuy.widget.loadmore.LoadMoreView;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiFactory;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.BannerData;
import unnamed.CartUpdateEvent;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.FloorGoodsItem;
import unnamed.GlobalParam;
import unnamed.GlobalParamFloor;
import unnamed.GlobalRequestApi;
import unnamed.GoodsFloorAdapter;
import unnamed.HomeGoodsResponse;
import unnamed.HomeTabHolder;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;
import org.litepal.crud.DataSupport;

/**
 * Each instance serves one homeType and one global flag, both set by newInstance before onInit
 * runs. Most branches below depend on those two values, so they must not change after the views
 * are built.
 */
public class NewHomeFragment extends BaseFragment {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private NavBarView navBar;
    private LinearLayout tipLayout;
    private YohobuyImageView bannerImage;
    private PtrFrameLayout ptrFrame;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private NormalStateView stateView;
    private SharedPrefUtil userConfig;
    /**
     * Holds the last floor response that was applied or read from disk. Its md5 is compared with
     * each network refresh in applyNetworkData, and its paramsGroup floor supplies the tab
     * parameters for loadGlobalProducts.
     */
    private CartUpdateEvent cachedData;
    /**
     * Filled only by onEventMainThread(CartUpdateEvent), and only when this page's content code
     * matches the cached BOY code. Otherwise the event clears it to null.
     */
    private CartUpdateEvent preloadData;
    private String homeType;
    private boolean global = false;
    private GoodsFloorAdapter adapter;

    /**
     * The setters run before onInit, so homeType and global are already fixed when initViews and
     * loadData read them. A null or empty type becomes BoyHomeFragment.
     */
    public static NewHomeFragment newInstance(String type, boolean isGlobal) {
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setHomeType(type);
        fragment.setGlobal(isGlobal);
        return fragment;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Registering for sticky events before loadData lets a CartUpdateEvent posted earlier
        // reach onEventMainThread and set preloadData in time for loadData to use it.
        EventBus.getDefault().registerSticky(this);
        userConfig = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        // initViews must run first, because loadData uses adapter and loadMoreContainer, which are
        // created there.
        initViews();
        loadData();
    }

    public void setHomeType(String type) {
        this.homeType = type;
        // After this fallback homeType is never null, which the many homeType.equals calls rely
        // on.
        if (TextUtils.isEmpty(homeType)) {
            homeType = "BoyHomeFragment";
        }
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    private void initViews() {
        ((HomeLinearLayout) findView(R.id.layout)).setEnable(!global);
        recyclerView = (RecyclerView) findView(R.id.recycler);
        navBar = (NavBarView) findView(R.id.nav_bar);
        tipLayout = (LinearLayout) findView(R.id.home_special_tip);
        bannerImage = (YohobuyImageView) findView(R.id.home_banner_img);

        // Two columns per row. The adapter receives the floors field itself, so isFloorListEmpty
        // checks the same list object the adapter was built with.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsFloorAdapter(getActivity(), floors);
        adapter.setSourcePage(homeType);
        adapter.setGlobalFlag(global);
        recyclerView.setAdapter(adapter);

        ptrFrame = (PtrFrameLayout) findView(R.id.ptr_frame_layout);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when recyclerView is at its top. The content view passed
                // in is ignored in favour of recyclerView.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With a network, the floors are refreshed and, except on the global page, the
                // start ad is fetched again. Without one, the user sees a full-page error when
                // nothing is shown yet and a toast otherwise.
                if (Utils.isNetworkAvailable(activity)) {
                    refreshData();
                    if (!global) {
                        loadStartAd();
                    }
                } else {
                    if (isFloorListEmpty()) {
                        showEmptyState();
                    } else {
                        showToast(getResources().getString(R.string.error_network));
                    }
                    // No task is started on this branch, so the header has to be released here or
                    // it would stay pulled down.
                    ptrFrame.refreshComplete();
                }
            }
        });

        stateView = (NormalStateView) findView(R.id.invalid_network);
        stateView.setVisibility(View.GONE);
        // The pull-to-refresh mode is a static setting on PullToRefreshBase, chosen from homeType.
        // It therefore affects every user of that class, not just this fragment.
        PullToRefreshBase.setGender(AppConfig.getPullToRefreshModeByFragment(homeType));
        stateView.setOnReloadListener(new InvalidNetworkView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retrying from the error view runs the same refresh as a pull, including its own
                // connectivity check.
                refreshData();
            }
        });

        navBar = (NavBarView) findView(R.id.nav_bar);
        // Only nav-bar homes attach the host's sliding menu. The cast requires the host activity
        // to be a NewTabMainContainerActivity; other pages hide the bar.
        if (isNavBarHome()) {
            navBar.setmMenu(((NewTabMainContainerActivity) getActivity()).slidingMenu);
        } else {
            navBar.setVisibility(View.GONE);
        }

        ptrFrame.disableWhenHorizontalMove(true);
        topButton = findView(R.id.back_to_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The tip hides once the first completely visible row reaches tipPosition, the
                // may-like floor. For example, with tipPosition 12 it hides when row 12 is fully
                // on screen. A tipPosition of 0 or below never hides it here.
                if (tipLayout.getVisibility() == View.VISIBLE) {
                    if (NewHomeFragment.this.recyclerView != null) {
                        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (tipPosition > 0 && firstVisibleItemPosition >= tipPosition) {
                            showingTip = false;
                            tipLayout.setVisibility(View.GONE);
                            updateTopButtonVisibility();
                        }
                    }
                }

                if (NewHomeFragment.this.recyclerView != null) {
                    int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                    // Back-to-top appears once the scroll offset passes 1.6 screen heights. With
                    // SCREEN_H of 1920 the threshold is 3072 px, and the button is evaluated again
                    // on every scroll event.
                    if (computeVerticalScrollOffset > YohoBuyApplicationLike.SCREEN_H * 1.6) {
                        showBackTop = true;
                        updateTopButtonVisibility();
                    } else {
                        showBackTop = false;
                        updateTopButtonVisibility();
                    }
                }

                // Each scroll asks ExposureManager to record the items now in view.
                ExposureManager.exposeView();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The similar-items guide is placed only when scrolling stops, at the first
                // completely visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && UiUtil.shouldShowSimilarGuide()) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    adapter.showGuideAt(firstVisibleItemPosition);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is dragging and 2 is settling. Image loading pauses while the list
                // moves and resumes once it is idle.
                if ((newState == 2 || newState == 1)) {
                    FrescoManager.pauseImageLoading();
                } else {
                    FrescoManager.resumeImageLoading();
                }
            }
        });


        loadMoreContainer = (LoadMoreRecyclerViewContainer) findView(R.id.home_load_more_view_container);
        final LoadMoreView view = new LoadMoreView(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadMoreContainer.setLoadMoreView(view);
        loadMoreContainer.setLoadMoreUIHandler(view);
        // The container calls onLoadMore, which sends every page request through loadMore and its
        // homeType dispatch.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMore();
            }
        });

    }

    private void loadData() {
        // Preloaded data is applied synchronously and no refresh follows. Otherwise the disk cache
        // is read off the main thread and applied when it is not empty, and refreshData runs in
        // both cases.
        if (preloadData != null && preloadData.getList() != null && preloadData.getList().size() > 0) {
            Logger.info(TAG, "load data from pre load");
            applyFloorData(preloadData);
            // In this file the second argument is true where more goods can be loaded and false
            // once the list has ended.
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            new AsyncTask<Void, Void, CartUpdateEvent>() {
                @Override
                protected CartUpdateEvent doInBackground(Void... params) {
                    // Holding lock makes this read wait for any cacheHomeData write in progress,
                    // and the other way round.
                    synchronized (lock) {
                        cachedData = loadLocalCache();
                    }

                    if (cachedData != null) {
                        Logger.info(TAG, "load data from local cache");
                        return cachedData;
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(CartUpdateEvent result) {
                    if (result != null && result.getList() != null && result.getList().size() > 0) {
                        applyFloorData(result);
                        loadMoreContainer.loadMoreFinish(false, true);
                        // A refresh still follows a cache hit. Because floors are then not empty,
                        // refreshData goes to applyNetworkData, which keeps or replaces the cached
                        // floors by md5.
                        refreshData();
                    } else {
                        Logger.info(TAG, "load data from network");
                        refreshData();
                    }
                }
            }.execute();
        }

        // The choose-for-you request supplies the tip banner, and it is made only for homes that
        // show the nav bar.
        if (isNavBarHome()) {
            loadChooseForYou();
        }
    }

    private void loadMore() {
        // Only these types page through recommendations. Any type not handled below falls
        // through, so load-more does nothing for it.
        if (homeType.equals("BoyHomeFragment") || homeType.equals("GirlHomeFragment") || homeType.equals("KidsHomeFragment") || homeType.equals("SEC_LV_CHANNEL")) {
            // Passing true also picks recPoseValue by channel and sets it as the adapter's sub tag
            // before the request.
            loadRecommendProducts(true);
        } else if (homeType.equals("LifeStyleHomeFragment")) {
            loadLifeStyleList();
        } else if (homeType.equals("GLOBAL_SHOP")) {
            loadGlobalShopList();
        }
    }

    private void loadLifeStyleList() {
        // Serves the group cached for currentTab (0 new goods, 1 top goods). On a miss it fetches
        // both groups and appends the current one. After a group is appended, load-more stops.
        List<ProductInfo2> list = lifeStyleCache.get(currentTab);
        if (list != null && list.size() > 0) {
            adapter.appendGoods(list);
            adapter.notifyDataSetChanged();
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadDiscountList(false);
        }
    }

    private void loadGlobalShopList() {
        // A cache hit for the tab is appended with load-more left open. A miss fetches that tab
        // through loadGlobalProducts with forceRefresh set to true.
        List<ProductInfo2> list = globalCache.get(currentTab);
        if (list != null && list.size() > 0) {
            adapter.appendGoods(list);
            adapter.notifyDataSetChanged();
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadGlobalProducts(currentTab, true);
        }
    }

    /**
     * Scans cachedData for the first floor whose template is paramsGroup and returns null when
     * there is no data or no such floor. The cast requires that template to be a GlobalParamFloor.
     */
    private GlobalParamFloor findParamsGroup() {
        if (cachedData != null && cachedData.getList() != null) {
            List<FloorBase> list = cachedData.getList();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getTemplate_name(), "paramsGroup")) {
                    return (GlobalParamFloor) list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Whether this list is empty decides between applyFloorData and applyNetworkData, between a
     * full-page error and a toast, and whether the loading dialog is shown.
     */
    private List<FloorGoodsItem> floors;
    private boolean hasFloorData;
    /**
     * Shared by the cache read in loadData and the write in cacheHomeData, which run on different
     * background threads.
     */
    private final Object lock = new Object();
    /**
     * Set by the scroll listener and read by updateTopButtonVisibility, where a showing tip takes
     * precedence over it.
     */
    private boolean showBackTop;
    private String recId;
    private String orderCode;
    private int productId;
    /**
     * Adapter position of the may-like floor, captured when the tip is shown and used by the
     * scroll listener to hide it.
     */
    private int tipPosition;
    private boolean showingTip;
    private int pageNo = 1;
    /**
     * Page size for floor and recommendation requests. It is also the divisor that turns the held
     * goods count into the next recommendation page.
     */
    private final int pageSize = 50;
    private int currentTab = -1;
    /**
     * Posts the tip after floors apply and hides the tip 10 seconds after it is shown.
     */
    private Handler handler = new Handler();
    /**
     * Both caches are keyed by tab index. globalCache grows with every fetch for a tab, while
     * lifeStyleCache holds exactly slots 0 and 1 after a successful discount load.
     */
    private SparseArray<List<ProductInfo2>> globalCache = new SparseArray<>();
    private SparseArray<List<ProductInfo2>> lifeStyleCache = new SparseArray<>();

    public NewHomeFragment() {
        super(R.layout.layout_new_index);
        // floors exists from construction, so isFloorListEmpty and the adapter never see a null
        // list.
        floors = new ArrayList<FloorGoodsItem>();
    }

    private boolean initialized = false;

    private void loadRecommendProducts(final boolean showLoading) {
        if (showLoading) {
            // A channel matching neither id leaves recPoseValue as it was, which is null before
            // the first match.
            if (AppConfig.getPlusChannel().equals(AppConfig.channelId1)) {
                recPoseValue = "100001";
            } else if (AppConfig.getPlusChannel().equals(AppConfig.channelId2)) {
                recPoseValue = "100002";
            }
            adapter.setSubTag(recPoseValue);
        }

        final HttpStateTask task = new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... p) {
                        ApiResult rsp = null;
                        // Three sources: the kid category uses its own endpoint, a second-level
                        // channel writes page and limit 40 into the shared extraParams map before
                        // posting it, and all other types request recommendations by device id and
                        // recPoseValue.
                        if (AppConfig.getCategory() == AppConfig.Category.KID) {
                            rsp = ApiServiceFactory.getHomeApi().getKidRecommendProducts(pageSize, page);
                        } else if (homeType.equals("SEC_LV_CHANNEL")) {
                            ((HashMap) AppConfig.extraParams.get("sec_lv_chann")).put("page", page + "");
                            ((HashMap) AppConfig.extraParams.get("sec_lv_chann")).put("limit", "40");
                            rsp = ApiServiceFactory.getUserApi().getChannelProducts((HashMap) AppConfig.extraParams.get("sec_lv_chann"));
                        } else {
                            rsp = ApiServiceFactory.getHomeApi().getRecommendProducts(pageSize, page, AppUtils.getDeviceId(getContext()), recPoseValue, "aFP_ShopCart");
                        }
                        return rsp;
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        ProductListResponse2 response = (ProductListResponse2) result;
                        ProductListResponse2.ProductListData data = response.getData();
                        // recId is kept for tracking and is also overwritten by loadChooseForYou,
                        // so the latest of the two responses wins.
                        recId = data.getRec_id();
                        List<ProductInfo2> productList = response.getData().getProduct_list();
                        adapter.appendGoods(productList);
                        adapter.setMainTag(recId);
                        totalPages = data.getPage_total();
                        int goodsCount = data.getTotal();
                        // page is recomputed from the goods held instead of being incremented.
                        // With pageSize 50 and 100 goods held the next request is page 3, and with
                        // 120 goods it is also page 3.
                        page = adapter.countGoods() / pageSize + 1;
                        // When the server reports no goods, or the adapter already holds the
                        // total, the gender switch floor closes the list and load-more stops.
                        // Otherwise load-more stays open.
                        if (goodsCount <= 0) {
                            addSexSwitchFloor();
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else if (adapter.countGoods() >= data.getTotal()) {
                            addSexSwitchFloor();
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        adapter.notifyDataSetChanged();
                        // Each page is reported with the product ids and count, where a null list
                        // counts as 0, under action 0.
                        EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU",
                                new Object[]{"REC_POSE", recPoseValue, "REC_ID", recId, "PRD_ID",
                                        Utils.joinProductIdsOrEmpty(productList), "PRD_NUM", productList == null ? 0 : productList.size(), "ACTION_ID",
                                        0, "ORDER_CODE", orderCode});
                    }

                    @Override
                    public void onResultFail(Object result) {
                        // Both the failure and exception paths show the retry footer, so a tap can
                        // request the same page again.
                        loadMoreContainer.loadMoreError(-1, "加载失败，点击重试!");
                    }

                    @Override
                    public void onResultExcepiton() {
                        loadMoreContainer.loadMoreError(-1, "加载失败，点击重试!");
                    }
                }).build();
        task.executeOnPool();
    }

    private String recPoseValue;
    private int page = 1;

    /**
     * Only the boy and girl homes end their list with the sex switch floor.
     */
    private void addSexSwitchFloor() {
        if (isGenderHome()) {
            FloorBase sexSwitch = new FloorBase();
            sexSwitch.setTemplate_name("sexSwitch");
            adapter.addFloor(sexSwitch);
        }
    }

    /**
     * The mayLike marker floor is added after every floor set, so the adapter can report its
     * position for the tip.
     */
    private FloorBase createMayLikeFloor() {
        FloorBase mayLike = new FloorBase();
        mayLike.setTemplate_name("mayLike");
        return mayLike;
    }

    private void refreshData() {
        // Stops when the fragment is detached or its activity is finishing, since the callbacks
        // below touch views and dialogs.
        if (context == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Without a connection nothing is requested. The user sees the full-page error if no
        // floors are shown yet, or a toast if they are.
        if (getActivity() != null && !Connectivity.getInstance().isConnected(getActivity())) {
            if (isFloorListEmpty()) {
                showEmptyState();
            } else {
                showToast(getResources().getString(R.string.error_network));
            }
        } else {
            // The blocking dialog is shown only when there is nothing on screen yet. Later
            // refreshes rely on the pull header alone.
            if (isFloorListEmpty()) {
                showLoading(getString(R.string.loading_msg));
            }
            final HttpStateTask task = new HttpStateTask.Builder(activity)
                    .setListener(new AbstractTaskCallback() {

                        @Override
                        public Object onInBackground(Object... p) {
                            ApiResult result = null;
                            // The global page fetches its image list with a cached or default
                            // code. The other pages fetch floors by content code, and the
                            // second-level channel differs only in its final argument.
                            if (global) {
                                result = ApiFactory.getGlobalApi().getImageList(activity, ContentCodeStore.getCachedString("GLOBAL_SHOP", "f09603fce3a13f871b43db38b0a3b42b"), pageSize, pageNo);
                            } else {
                                if (homeType.equals("SEC_LV_CHANNEL")) {
                                    result = ApiServiceFactory.getHomeApi().getHomeFloors(activity, getContentCode(), pageSize, pageNo, "aFP_SubChannel");
                                } else {
                                    result = ApiServiceFactory.getHomeApi().getHomeFloors(activity, getContentCode(), pageSize, pageNo, "aFP_Home");
                                }
                            }
                            return result;
                        }

                        @Override
                        public void onResultSuccess(Object result) {
                            stateView.setVisibility(View.GONE);
                            CartUpdateEvent resp = (CartUpdateEvent) result;
                            // The first fill appends floors directly. Later fills compare md5 and
                            // either replace the floors or keep them.
                            if (isFloorListEmpty()) {
                                applyFloorData(resp);
                            } else {
                                applyNetworkData(resp);
                            }

                            dismissLoading();
                            // Only non-global pages persist their floors, because the cache key is
                            // built from homeType alone.
                            if (!global) {
                                cacheHomeData(resp.getmData());
                            }
                            // Every outcome ends the pull here or below, so the header never stays
                            // open after a request finishes.
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void onResultFail(Object result) {
                            dismissLoading();
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void onResultNoData(Object result) {
                            dismissLoading();
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void onResultExcepiton() {
                            // The failure toast is left out on the global page.
                            if (!global) {
                                showToastRes(R.string.hint_loading_failed);
                            }
                            dismissLoading();
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void onAgainTask() {

                        }
                    }).setAutoLoad(false).build();
            task.executeOnPool();
        }
    }

    /**
     * Fetches the discount groups into lifeStyleCache: slot 0 is new goods and slot 1 is top
     * goods. When forceRefresh is true it only fills the cache. A failure during load-more shows
     * the retry footer.
     */
    private void loadDiscountList(final boolean forceRefresh) {
        final HttpStateTask task = new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... p) {
                        return ApiServiceFactory.getHomeApi().getDiscountProducts("aFP_DiscountProList");
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        HomeGoodsResponse.ProductListWrapper data = ((HomeGoodsResponse) result).getData();
                        if (data != null) {
                            HomeGoodsResponse.ProductGroups productList = data.getProduct_list();
                            lifeStyleCache.put(0, productList.getNewGoods());
                            lifeStyleCache.put(1, productList.getTop());

                            if (!forceRefresh) {
                                // SparseArray.get returns null for a key with no entry, such as a
                                // currentTab other than 0 or 1.
                                adapter.appendGoods(lifeStyleCache.get(currentTab));
                                adapter.notifyDataSetChanged();
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object result) {
                        if (!forceRefresh) {
                            loadMoreContainer.loadMoreError(-1, "加载失败，点击重试!");
                        }
                    }

                }).build();
        task.executeOnPool();
    }

    /**
     * Loads goods for the params entry at index param. It does nothing when the current floors
     * hold no paramsGroup floor, or when param is out of range for that list.
     */
    public void loadGlobalProducts(final int param, final boolean forceRefresh) {
        GlobalParamFloor paramsGroup = findParamsGroup();
        if (paramsGroup == null || param < 0 || param >= paramsGroup.getGlobalParamsList().size()) {
            return;
        }
        final GlobalParam params = findParamsGroup().getGlobalParamsList().get(param);
        final HttpStateTask task = new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... p) {
                        ApiResult rsp = null;

                        // Without msort, goods are queried by order with a page size of 16. With
                        // msort, a POST is built by createRequestParams with a limit of 20.
                        if (TextUtils.isEmpty(params.getMsort())) {
                            rsp = ApiFactory.getGlobalApi().queryGoods(params.getOrder(), pageNo, 16, null, "", "", "aFP_GlobalProductList");
                        } else {
                            rsp = ApiFactory.getGlobalApi().postWithParams(createRequestParams(params.getMsort(), params.getOrder(), params.getYh_channel()), null, "", "aFP_GlobalProductList");
                        }

                        // wrap the raw result as a product list response when its data can be parsed
                        if (rsp != null) {
                            JSONObject obj;
                            ProductListResponse2 data = new ProductListResponse2();
                            data.setCode(rsp.getCode());
                            data.setMd5(rsp.getMd5());
                            data.setMessage(rsp.getMessage());

                            // If the body is empty or the JSON fails to parse, the original
                            // ApiResult is returned without wrapping.
                            if (!TextUtils.isEmpty(rsp.getmData())) {
                                try {
                                    obj = new JSONObject(rsp.getmData());
                                    String token = DeviceUtils.generateToken();
                                    data.setData(new ProductListResponse2.ProductListData(obj, token));
                                    rsp = data;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return rsp;
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        if (result != null) {
                            ProductListResponse2 resp = (ProductListResponse2) result;
                            List<ProductInfo2> productList = resp.getData().getProduct_list();
                            if (productList != null) {
                                // A second fetch for the same tab adds its results to the cached
                                // list instead of replacing it, so repeated loads of one tab
                                // accumulate.
                                List<ProductInfo2> cache = globalCache.get(param);
                                if (cache != null) {
                                    cache.addAll(productList);
                                } else {
                                    globalCache.put(param, productList);
                                }

                                // With forceRefresh false the goods are shown at once. The call
                                // after this block still runs last, so the container ends with
                                // load-more open.
                                if (!forceRefresh) {
                                    adapter.appendGoods(productList);
                                    adapter.notifyDataSetChanged();
                                    loadMoreContainer.loadMoreFinish(false, false);
                                }
                            }
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onResultFail(Object result) {

                    }

                }).build();
        task.executeOnPool();
    }

    private GlobalRequestApi.RequestParams createRequestParams(String tag, String sort, String channel) {
        // Item size is derived from the screen: with SCREEN_W 1080 and 20 px spacing the width is
        // (1080 - 60) / 2 = 510 and the height is 510 * 4 / 3 = 680, sent as "510x680".
        int itemWitdh = (YohoBuyApplicationLike.SCREEN_W - getItemSpacing() * 3) / 2;
        int itemHeight = itemWitdh * 4 / 3;
        GlobalRequestApi.RequestParams params = new GlobalRequestApi.RequestParams();
        params.setLimit(20);
        params.setPage(pageNo);
        params.setOrder(sort);
        params.setMsort(tag);
        // The sort order s_t_desc maps to sort type new, and any other order maps to price.
        params.setSortType("s_t_desc".equals(sort) ? "new" : "price");
        params.setImageSize(itemWitdh + "x" + itemHeight);
        params.setChannel(channel);
        return params;
    }

    private int getItemSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.new_home_item_space);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static page type is set back to home on every resume, so widgets shared with other
        // pages report this page while it is in front.
        ABaseHomeWidgetView.pageType = ABaseHomeWidgetView.PageType.home;
        Logger.debug(TAG, "HomeFragment onResume");
        // The unread count is fetched only for a logged-in user, on every resume.
        if (AppConfig.isLoggedIn()) {
            loadUnreadMsgCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every outcome sets the nav bar count and posts unread_msg, so listeners update even when the
     * request fails or needs a login. A missing login user yields a null result.
     */
    private void loadUnreadMsgCount() {
        HttpStateTask task = new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... p) {
                        ApiResult resp = null;
                        if (AppConfig.getLoginUser() != null) {
                            resp = ApiServiceFactory.getSearchApi().getUnreadMessageCount();
                        }
                        return resp;
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        UserStatsResponse resp = (UserStatsResponse) result;
                        int num = Integer.parseInt(resp.getData().getTotal());
                        navBar.setMsgUnreadCount(num);
                        EventBus.getDefault().post("unread_msg");
                    }

                    @Override
                    public void onResultFail(Object result) {
                        navBar.setMsgUnreadCount(0);
                        EventBus.getDefault().post("unread_msg");
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        navBar.setMsgUnreadCount(0);
                        EventBus.getDefault().post("unread_msg");

                    }

                    @Override
                    public void onResultNoData(Object result) {
                        super.onResultNoData(result);
                        navBar.setMsgUnreadCount(0);
                        EventBus.getDefault().post("unread_msg");
                    }

                    @Override
                    public void onJumpToLoginView(Object result) {
                        super.onJumpToLoginView(result);
                        navBar.setMsgUnreadCount(0);
                        EventBus.getDefault().post("unread_msg");
                    }
                }).build();
        task.executeOnPool();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a non-global instance removes its sticky event and unregisters from EventBus when
        // its view is destroyed.
        if (!global) {
            if (cachedData != null) {
                EventBus.getDefault().removeStickyEvent(cachedData);
            }
            EventBus.getDefault().unregister(this);
        }
    }

    private void applyFloorData(CartUpdateEvent resp) {
        // cachedData is replaced even when resp is null, and findParamsGroup and applyNetworkData
        // both read this field.
        cachedData = resp;
        if (resp != null) {
            List<FloorBase> floors = resp.getList();
            if (floors != null) {
                // The mayLike marker is added to the response's own list, so cachedData holds it
                // as well.
                floors.add(createMayLikeFloor());
            }
            HomeDataBridge.showMain(context, floors);
            adapter.appendFloors(floors);
        }
        loadMoreContainer.loadMoreFinish(false, true);

        // Posting defers the tip until after the floors have been handed to the adapter.
        // showNewArrivalsTip still does nothing unless hasFloorData is set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNewArrivalsTip();
            }
        });
    }

    private void applyNetworkData(CartUpdateEvent resp) {
        // Nothing happens without a previous response, because the comparison needs its md5.
        if (cachedData == null || resp == null) {
            return;
        }
        List<FloorBase> floors = resp.getList();
        HomeDataBridge.showMain(context, floors);
        Logger.info(TAG, "cache md5 =" + cachedData.getMd5() + " fetch data md5 =" + resp.getMd5());

        // Different md5 values, for example cached "a" and fetched "b", replace all floors, save
        // the new text and reset page to 1. Equal values keep the floors, remove filtered items,
        // append a fresh mayLike marker and also reset page.
        if (!TextUtils.equals(cachedData.getMd5(), resp.getMd5())) {
            cachedData = resp;
            cacheHomeData(resp.getmData());
            if (floors != null) {
                floors.add(createMayLikeFloor());
            }
            adapter.setFloors(floors);
            page = 1;
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            adapter.removeFilteredItems();
            adapter.addFloor(createMayLikeFloor());
            adapter.notifyDataSetChanged();
            page = 1;
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    private View topButton;
    private int totalPages;

    private String getContentCode() {
        String contentCode = null;

        // Each known home type reads its content code from ContentCodeStore, falling back to a
        // built-in default. The second-level channel reads content_code from extraParams, and any
        // other type uses the LIFE_STYLE code.
        if (TextUtils.equals(homeType, "BoyHomeFragment")) {
            contentCode = ContentCodeStore.getCachedString("BOY", "201504091403001");
        } else if (TextUtils.equals(homeType, "GirlHomeFragment")) {
            contentCode = ContentCodeStore.getCachedString("GIRL", "201504091403002");
        } else if (TextUtils.equals(homeType, "KidsHomeFragment")) {
            contentCode = ContentCodeStore.getCachedString("KID", "e9875682c1599a886bfbdb965b740022");
        } else if (TextUtils.equals(homeType, "SEC_LV_CHANNEL")) {
            contentCode = (String) ((HashMap) AppConfig.extraParams.get("sec_lv_chann")).get("content_code");
        } else {
            contentCode = ContentCodeStore.getCachedString("LIFE_STYLE", "9aa25f5133f011ec96c2045eb15ae425");
        }

        return contentCode;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void cacheHomeData(final String data) {
        // The write runs on the shared executor under lock. Empty data is skipped so an existing
        // cache is never overwritten with nothing. The key is "homedata2" plus homeType, for
        // example "homedata2BoyHomeFragment".
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!TextUtils.isEmpty(data)) {
                        YohoBuyApplicationLike.mSharePre.putString("homedata2" + homeType, data);
                    }
                }
            }
        });
    }

    private CartUpdateEvent loadLocalCache() {
        // The cast requires getCachedHomeFloors to return a CartUpdateEvent or null for this
        // homeType.
        return (CartUpdateEvent) ApiServiceFactory.getHomeApi().getCachedHomeFloors(homeType);
    }

    private void showNewArrivalsTip() {
        // The tip is shown only after loadChooseForYou has received at least one product, since
        // that sets hasFloorData and the banner image.
        if (!hasFloorData) {
            return;
        }

        showingTip = true;
        updateTopButtonVisibility();
        tipLayout.setVisibility(View.VISIBLE);
        // The position is captured once, when the tip is shown. Later floor changes do not move
        // the point where scrolling hides it.
        tipPosition = adapter.getMayLikePosition();

        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingTip = false;
                updateTopButtonVisibility();
                tipLayout.setVisibility(View.GONE);
                if (recyclerView != null && adapter != null) {
                    // A tap jumps to the may-like floor and triggers load-more, so recommendations
                    // start loading at once. It is reported with action 1.
                    recyclerView.scrollToPosition(adapter.getMayLikePosition());
                }
                if (loadMoreContainer != null) {
                    loadMoreContainer.triggerLoadMore();
                }

                EventTracker.reportEventWithParams(context, "YB_CHOOSE_FOR_YOU",
                        new Object[]{"REC_POSE", recPoseCode, "REC_ID", recId, "PRD_ID",
                                productId, "PRD_NUM", 1, "ACTION_ID",
                                1});
            }
        });

        // Whether or not the user acts, the tip hides after 10 * 1000 ms, that is, 10 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showingTip = false;
                updateTopButtonVisibility();
                tipLayout.setVisibility(View.GONE);
            }
        }, 10 * 1000);
    }


    private void updateTopButtonVisibility() {
        // While the tip shows, the back-to-top button is hidden whatever the scroll offset.
        // Otherwise showBackTop alone decides, and the visibility only changes when it differs.
        if (showingTip) {
            if (topButton.getVisibility() == View.VISIBLE) {
                topButton.setVisibility(View.GONE);
            }
        } else {
            if (showBackTop) {
                if (topButton.getVisibility() == View.GONE) {
                    topButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (topButton.getVisibility() == View.VISIBLE) {
                    topButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Full-page error view. Its reload listener, set in initViews, calls refreshData.
     */
    private void showEmptyState() {
        stateView.setVisibility(View.VISIBLE);
        stateView.showInvalidNetwork();
    }

    private boolean isFloorListEmpty() {
        return floors.size() <= 0;
    }

    /**
     * Sticky floor events are kept only when this page's content code equals the cached BOY code,
     * and are persisted at once. Any other page clears preloadData.
     */
    public void onEventMainThread(CartUpdateEvent resp) {
        if (resp != null) {
            if (TextUtils.equals(getContentCode(), ContentCodeStore.getCachedString("BOY", "201504091403001"))) {
                preloadData = resp;
                cacheHomeData(preloadData.getmData());
            } else {
                preloadData = null;
            }
        }
    }

    /**
     * Only String messages are handled. On "login", view holders of shopRecommend floors that
     * currently exist are recycled, using each index in floors as the adapter position.
     */
    public void onEventMainThread(Object msg) {
        if (msg instanceof String) {
            if ("login".equals(msg.toString())) {
                for (int i = 0; i < floors.size(); i++) {
                    FloorGoodsItem floorGoodsItem = floors.get(i);
                    if (floorGoodsItem.getFloorData() != null && TextUtils.equals(floorGoodsItem.getFloorData().getTemplate_name(), "shopRecommend")) {
                        HomeTabHolder tabHolder = (HomeTabHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        // positions outside the visible area have no view holder
                        if (tabHolder != null) {
                            tabHolder.recycle(tabHolder);
                        }
                    }
                }
            } else if ("login".equals(msg.toString())) {
                refreshData();
            }
        }
    }

    /**
     * Pages that show the nav bar, attach the sliding menu and load choose-for-you.
     */
    private boolean isNavBarHome() {
        return homeType.equals("LifeStyleHomeFragment") || homeType.equals("BoyHomeFragment") || homeType.equals("GirlHomeFragment") || homeType.equals("KidsHomeFragment");
    }

    /**
     * Pages that end their recommendations with the sex switch floor.
     */
    private boolean isGenderHome() {
        return homeType.equals("BoyHomeFragment") || homeType.equals("GirlHomeFragment");
    }

    private MessageDialog loadingDialog;

    private void showLoading(String message) {
        // Requires an attached activity. One dialog is created once and reused, given a new
        // message and left cancellable, and it is shown only if it is not already showing.
        if (!getActivity().isFinishing() && context != null) {
            if (loadingDialog == null) {
                loadingDialog = new MessageDialog(context, R.style.YohoDialog);
            }
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(true);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // Dismissing is skipped while detached or finishing, since the dialog's window may already
        // be gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stores the first banner of the first group as the start ad, updating the stored rows when any exist
     * or saving a new one. An empty response deletes every stored start ad. Listeners are then
     * notified with "update_ad_msg".
     */
    private void loadStartAd() {
        HttpStateTask task = new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... p) {
                        return ApiServiceFactory.getLiveApi().getBanners(ContentCodeStore.getCachedString("START_AD_CODE", "d0b4b752f4844712739739e826ef6768"), "aFP_Home");
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        BannerData resp = (BannerData) result;
                        List<BannerData.BannerGroup> groups = resp.getData();
                        StartAd ads = null;
                        if (groups != null && groups.size() > 0) {
                            List<BannerData.BannerItem> bannerItems = groups.get(0).getData();
                            if (bannerItems != null && bannerItems.size() > 0) {
                                ads = new StartAd();
                                BannerData.BannerItem bannerItem = bannerItems.get(0);
                                ads.setAd_action(bannerItem.getUrl());
                                ads.setAd_images(bannerItem.getSrc());
                                ads.setAd_title(bannerItem.getTitle());
                                ads.setMd5(resp.getMd5());
                            }
                        }
                        if (ads != null) {
                            // With existing rows, LitePal's updateAll with no conditions rewrites
                            // every stored StartAd. With none, a single new row is saved.
                            List<StartAd> start = DataSupport.findAll(StartAd.class);
                            if (start.size() > 0) {
                                ads.updateAll();
                            } else {
                                ads.save();
                            }
                        } else {
                            DataSupport.deleteAll(StartAd.class);
                        }
                        EventBus.getDefault().post("update_ad_msg");
                    }

                    @Override
                    public void onResultFail(Object result) {
                    }
                }).build();
        task.executeOnPool();
    }

    private void loadChooseForYou() {
        HttpStateTask task = new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... p) {
                        // recPoseCode is chosen by channel on the background thread. A channel
                        // matching neither id makes the request return null, and onResultSuccess
                        // ignores a null result.
                        if (AppConfig.getPlusChannel().equals(AppConfig.channelId1)) {
                            recPoseCode = "100010";
                        } else if (AppConfig.getPlusChannel().equals(AppConfig.channelId2)) {
                            recPoseCode = "100011";
                        } else {
                            return null;
                        }
                        return ApiServiceFactory.getHomeApi()
                                .getChooseForYouProducts(AppUtils.getDeviceId(context), recPoseCode);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        if (getActivity() == null || result == null) {
                            return;
                        }
                        ProductListResponse2 resp = (ProductListResponse2) result;
                        if (resp != null && resp.getData() != null) {
                            if (resp.getData().getProduct_list() == null || resp.getData().getProduct_list().size() <= 0) {
                                return;
                            }
                            // Setting hasFloorData enables the tip. The first product's image,
                            // requested at 66 by 88, becomes the tip banner.
                            hasFloorData = true;
                            bannerImage.setImageUrl(ImageUrlUtil.getImageUrl(resp.getData().getProduct_list().get(0).getDefault_images(), 66, 88));
                            recId = resp.getData().getRec_id();
                            // recId and productId are kept for the tip's click report, which uses
                            // the same recPoseCode.
                            productId = resp.getData().getProduct_list().get(0).getProduct_id();
                            EventTracker.reportEventWithParams(context, "YB_CHOOSE_FOR_YOU",
                                    new Object[]{"REC_POSE", recPoseCode, "REC_ID", recId, "PRD_ID",
                                            resp.getData().getProduct_list().get(0).getProduct_id(), "PRD_NUM", 1, "ACTION_ID",
                                            0});
                        }
                    }

                    @Override
                    public void onResultFail(Object result) {
                    }
                }).build();
        task.executeOnPool();

    }

    /**
     * Starts empty, so a tip click before any choose-for-you request reports an empty
     * recommendation position.
     */
    private String recPoseCode = "";

}
