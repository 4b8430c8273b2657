/*
 * Drives one home tab. It first shows floors read from a cache, then gets fresh floors and swaps
 * them in, with pull-down to reload and pull-up to load more. Fragment arguments choose the tab
 * key and whether the page runs as the global shop, which changes the refresh modes, the
 * navigation and the API that is called. Start-up runs through the main-thread handler: onResume
 * queues either a cache read or a global refresh. The msgLoad and msgRefresh branches then either
 * show the cache, wait for a fresh floors event from EventBus, or call loadData over HTTP. Fresh
 * floor data is written back to shared preferences under a key built from the tab key.
 */
package com.prirator.yohobuy.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.GlobalShopTabWidget;
import com.prirator.yohobuy.home.widget.HomeGridFloorView;
import com.prirator.yohobuy.home.widget.NavBarView;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Connectivity;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.HomeLinearLayout;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.BannerData;
import unnamed.CartUpdateEvent;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;
import org.litepal.crud.DataSupport;

/**
 * context, hostContext, findView, showToast and showToastRes are not declared in this class and
 * come from the BaseFragment hierarchy.
 */
public class HomeFragment extends BaseFragment {
    /**
     * 记录导航栏高度
     */
    public static int navHeight;
    /**
     * Set together with navHeight on msgRefresh. Because it is static, the tab that refreshed last
     * decides the value seen by all instances.
     */
    public static int topOffset;
    /**
     * Lets onResume start the cache read or the global refresh only once. onDestroy sets it back
     * to true for the regular tab.
     */
    public boolean firstResume = true;
    private HomeFloorController homeAdapter;
    private String tabKey;
    private LinearLayout contentLayout;
    private NavBarView navBar;
    private PagerSlidingTabStrip tabStrip;
    private View tabContainer;
    /**
     * True means fresh floors are drawn with showFloors instead of merged with updateFloors, and
     * loadData attaches the state view. msgLoad clears it when a cache was found; pull-down, login
     * and logout set it again.
     */
    private boolean needReload = true;
    private RadioGroup tabGroup;
    private ScrollViewWithScrollListener scrollView;
    private int[] scrollLocation = new int[2];
    private LinearLayout placeholderView;
    private Button retryButton;
    private StateOptions stateConfig;
    /**
     * Read from the isGlobalShop argument. newInstance never puts that argument, so fragments
     * built there run as the regular home tab.
     */
    private boolean isGlobalShop = false;
    /**
     * Index of the selected global-shop strip page. It is sent as the current page when pulling up
     * for more items, and pull-down resets it to 0.
     */
    private int globalPage = 0;
    private boolean globalRefresh = false;
    /**
     * Makes the first global-shop pull-up ask for the category list and later pull-ups ask for
     * more list items. Pull-down sets it back to true.
     */
    private boolean globalFirstLoad = true;

    /**
     * Paging values sent with both the home and the global-shop request; this class keeps pageNum
     * at 1 and pageSize at 50.
     */
    private int pageNum = 1;
    private final int pageSize = 50;
    private boolean destroyed = false;

    private boolean loadingMore = false;

    /**
     * Handler codes. msgRefresh computes the offsets and calls loadData, msgLoad applies the cache
     * read, and msgEmpty shows the refresh dialog and then posts msgRefresh with no delay.
     */
    private final int msgRefresh = 1;
    private final int msgLoad = 2;
    private final int msgEmpty = 3;
    /**
     * Filled by loadCachedData on a worker thread and read only after msgLoad reaches the main
     * thread. Its md5 is compared with fresh data to decide whether the fresh copy is saved.
     */
    private CartUpdateEvent cachedHomeData;
    /**
     * Last floors event that had a list; an event without a list sets it to null. onDestroy
     * removes it as a sticky event.
     */
    private CartUpdateEvent latestHomeData;//缓存至本地的数据
    private NormalStateView stateView;
    private View backToTopView;
    /**
     * Set by any floors event. msgLoad uses it to tell whether fresh data has already arrived or
     * must still be waited for.
     */
    private boolean cacheLoaded;
    /**
     * Set by msgLoad when fresh data has not arrived yet, so the CartUpdateEvent handler draws the
     * data when it comes.
     */
    private boolean pendingCacheShow;
    private View navBarContainer;
    private PullToRefreshScrollView refreshLayout;
    /**
     * Milliseconds msgLoad waits before swapping fresh floors over the cache, or before posting
     * msgRefresh. 3000 keeps the cache on screen for three seconds; msgEmpty and the no-cache path
     * set it to 0.
     */
    private int refreshDelay = 3000;
    /**
     * Set by pull-down. The delayed swap queued in msgLoad does nothing once a pull-down refresh
     * has started.
     */
    private boolean refreshing;
    private MessageDialog loadingDialog;
    /**
     * Measured height of the floor content and the scroll target when the recommend banner is
     * tapped. onHomeDataLoaded measures again only while it is still 0.
     */
    private int headerHeight;
    /**
     * While false, every scroll asks the floor controller to check exposure; pull-down sets it
     * back to false.
     */
    private boolean recommendFlag = false;
    /**
     * Position code chosen by channel in fetchRecommend. It stays empty for channels that get no
     * recommendation.
     */
    private String recCode = "";
    /**
     * Set once a recommend response holds at least one product; showRecommend does nothing until
     * then.
     */
    private boolean hasRecommend;
    private LinearLayout recommendBanner;
    private YohobuyImageView recommendImage;
    private String recId;
    private int productId;

    public HomeFragment() {
        // Hands the layout to BaseFragment, which inflates it before initComponents looks up
        // views.
        super(R.layout.fragment_home);
    }

    /**
     * Stores the tab key under the argument name HomeFragment, which initComponents reads back. An
     * empty or missing key later falls back to BoyHomeFragment.
     */
    public static HomeFragment newInstance(String tabKey) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("HomeFragment", tabKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Shows nothing by default. The same options go to every HttpStateTask that loadData
        // builds.
        stateConfig = new StateOptions.Builder()
                .setDisplayMode(StateOptions.DisplayMode.nothing)
                .setShowDefault(false).build();
        // 获取传递过来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            isGlobalShop = bundle.getBoolean("isGlobalShop", false);
            tabKey = bundle.getString("HomeFragment");
        }
        HomeLinearLayout home = (HomeLinearLayout) findView(R.id.home_content);
        // home_content is looked up both as this HomeLinearLayout and as contentLayout below.
        // setEnable gets false on the global-shop page.
        home.setEnable(!isGlobalShop);
        if (TextUtils.isEmpty(tabKey)) {
            tabKey = "BoyHomeFragment";
        }

        // The pull-to-refresh style is a static setting shared by all instances, which is why
        // onResume sets it again for this tab on every later resume.
        PullToRefreshBase.setGender(AppConfig.getPullToRefreshModeByFragment(tabKey));

        // Inflated without a parent. showPlaceholder adds it when the device is offline and
        // nothing is shown; its retry button and the state view's again button both rerun
        // loadData.
        placeholderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.place_holder_layout, null);
        retryButton = (Button) placeholderView.findViewById(R.id.retry_btn);

        stateView = (NormalStateView) findView(R.id.home_state_view);
        stateView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        stateView.getvResultExceptionView().getvAgainBtn()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
        navBar = (NavBarView) findView(R.id.home_navbar);
        navBarContainer = findView(R.id.nav_bar_container);
        // The cast to NewTabMainContainerActivity only runs on the regular tab; the global-shop
        // page hides the nav bar instead.
        if (!isGlobalShop) {
            navBar.setmMenu(((NewTabMainContainerActivity) getActivity()).slidingMenu);
        } else {
            navBar.setVisibility(View.GONE);
        }
        refreshLayout = (PullToRefreshScrollView) findView(R.id.home_refresh);
        tabGroup = (RadioGroup) findView(R.id.tab_group);
        // The global-shop page only loads more from the bottom. The regular tab both reloads from
        // the top and loads more floors from the bottom.
        if (isGlobalShop) {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        }
        refreshLayout.setPullToRefreshOverScrollEnabled(true);
        contentLayout = (LinearLayout) findView(R.id.home_content);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When offline, the pull ends at once with a toast, so the refresh header does not
                // stay spinning.
                if (Utils.isNetworkConnected(context)) {
                    // 全球购界面
                    if (isGlobalShop) {
                        // The global shop resets its paging and posts a refreshGlobalMain map over
                        // EventBus for the screens that build its list.
                        globalRefresh = true;
                        globalFirstLoad = true;
                        globalPage = 0;

                        Map<String, Object> map = new HashMap<>();
                        map.put("refreshGlobalMain", 0);
                        EventBus.getDefault().post(map);
                    }
                    // Puts back both directions, which onResultExcepiton may have narrowed to one.
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    loadingMore = true;
                    refreshing = true;
                    recommendFlag = false;
                    // needReload makes homeTask's success path call showFloors instead of
                    // updateFloors, and makes loadData attach the state view.
                    needReload = true;
                    loadData();
                    if (!isGlobalShop) {
                        // The start ad is fetched again only on the regular tab.
                        loadStartAd();
                    }
                } else {
                    showToast(getResources().getString(R.string.network_exception));
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // On the global shop, the first pull-up posts globaCategoryList and later ones
                // post a loadGlobalListMore map with globalPage. The regular tab asks the floor
                // controller to refresh its floors.
                if (Utils.isNetworkConnected(context)) {
                    // 全球购界面
                    if (isGlobalShop) {
                        // 获取全球购商品列表
                        if (globalFirstLoad) {
                            EventBus.getDefault().post("globaCategoryList");

                            globalFirstLoad = false;
                        } else {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("loadGlobalListMore", 1);
                            map.put("globalLisCurrentPage", globalPage);
                            EventBus.getDefault().post(map);
                        }
                    } else {
                        if (homeAdapter != null) {
                            if (refreshLayout != null) {
                                homeAdapter.refreshFloors(refreshLayout, true);
                            }
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.network_exception));
                    refreshLayout.onRefreshComplete();
                }
            }
        });
        if (!isGlobalShop) {
            // The recommendation is fetched once per initComponents; the banner appears only after
            // the floors have been measured.
            loadRecommend();
        }
        // The refreshable view is cast to the scroll view subclass that reports scroll offsets to
        // the listener below.
        scrollView = (ScrollViewWithScrollListener) refreshLayout.getRefreshableView();
        homeAdapter = new HomeFloorController(context, contentLayout, refreshLayout, false);
        homeAdapter.setGlobalMode(isGlobalShop);
        homeAdapter.setSourceName(tabKey);
        // Posts the plain strings 1 for the new tab and 2 for the hot tab over EventBus. The
        // menu_index events also land here, because they check these buttons.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_new) {
                    // 上新
                    EventBus.getDefault().post("1");
                } else if (checkedId == R.id.tab_hot) {
                    // 热售
                    EventBus.getDefault().post("2");
                }
            }
        });

        // Sticky: the home floors HomeActivity asked for may arrive before this tab registers.
        EventBus.getDefault().registerSticky(this);

        backToTopView = findView(R.id.home_back_top);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });
        scrollView.setOnScrollListener(new ScrollViewWithScrollListener.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Hides the recommend banner once the scroll reaches the last screen of content.
                // With 5000 px of content and a 1920 px screen, any y above 3080 hides it.
                if (recommendBanner.getVisibility() == View.VISIBLE
                        && contentLayout != null
                        && y > contentLayout.getMeasuredHeight()
                                - YohoBuyApplicationLike.SCREEN_H) {
                    recommendBanner.setVisibility(View.GONE);
                }

                if (contentLayout != null) {
                    // 超过1.6屏，显示返回到顶部
                    if (y > (1.6 * YohoBuyApplicationLike.SCREEN_H)) {
                        // With a 1920 px screen, the threshold is 1.6 × 1920 = 3072, so the button
                        // shows for any y beyond that and hides again below it.
                        if (backToTopView.getVisibility() == View.GONE) {
                            backToTopView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (backToTopView.getVisibility() == View.VISIBLE) {
                            backToTopView.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs on every scroll event until a pull-down or another state sets
                // recommendFlag.
                if (!recommendFlag) {
                    homeAdapter.checkExposure();
                }

                // The LifeStyle tab and the global shop pause their widgets on each scroll event.
                if (TextUtils.equals(tabKey, "LifeStyleHomeFragment") || isGlobalShop) {
                    homeAdapter.pauseWidgets();
                }
            }
        });
        // Both the scroll listener and showRecommend read these two views.
        recommendBanner = (LinearLayout) findView(R.id.recommend_banner);
        recommendImage = (YohobuyImageView) findView(R.id.recommend_icon);
        setupTabStrip();
    }

    /**
     * Only the global-shop page uses the sliding strip. It starts hidden until a
     * showGlobalShopSlidingTab event, and selecting a page records globalPage, posts a
     * TabSelectEvent and scrolls to the content height the controller reports.
     */
    private void setupTabStrip() {
        if (isGlobalShop) {
            tabContainer = findView(R.id.sliding_tab_container);
            tabStrip = (PagerSlidingTabStrip) findView(R.id.global_shop_tab_strip);
            tabContainer.setVisibility(View.GONE);
            tabStrip.setmPageChangeListenerCallBack(new PagerSlidingTabStrip.PageChangeCallback() {

                @Override
                public void onPageSelected(int position) {
                    globalPage = position;

                    EventBus.getDefault().post(new GlobalShopTabWidget.TabSelectEvent(position));
                    scrollView.scrollTo(0, homeAdapter.getContentHeight());
                    Logger.error("zhiyuan", "getContainerHeight: " + homeAdapter.getContentHeight());
                }

                @Override
                public void onScrollChanged(int width) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ABaseHomeWidgetView.pageType = ABaseHomeWidgetView.PageType.home;
        Logger.debug("HomeFragment", "HomeFragment onResume");
        // The first resume starts loading: the global shop goes straight to a refresh, and the
        // regular tab reads its cache first.
        if (firstResume) {
            firstResume = false;
            if (isGlobalShop) {
                sendGlobalRefresh();
            } else {
                loadCachedData();
            }
        } else {
            PullToRefreshBase.setGender(AppConfig.getPullToRefreshModeByFragment(tabKey));
        }
        // Refreshes the grid of the floor the controller last recorded, if that floor is still
        // among its floor views. The cast expects that floor to be a HomeGridFloorView.
        if (homeAdapter != null && !TextUtils.isEmpty(homeAdapter.lastFloorKey)
                && homeAdapter.getFloorViews() != null
                && homeAdapter.getFloorViews().containsKey(homeAdapter.lastFloorKey)) {
            ((HomeGridFloorView) homeAdapter.getFloorViews().get(homeAdapter.lastFloorKey)).refreshGrid();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ABaseHomeWidgetView.pageType = ABaseHomeWidgetView.PageType.notHome;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isGlobalShop) {
            isGlobalShop = false;
            if (handler != null) {
                handler.removeMessages(msgEmpty);
            }
            EventBus.getDefault().unregister(this);
        } else {
            destroyed = true;
            if (handler != null) {
                handler.removeMessages(msgRefresh);
            }
            try {
                if (!isGlobalShop) {
                    firstResume = true;
                }
                if (homeAdapter != null) {
                    homeAdapter.destroy();
                }
                // With these references set to null, work that was already queued finds null and
                // stops. Examples are measureHeader's runnable, onHomeDataLoaded's refreshLayout
                // check, and the worker in loadCachedData checking handler.
                contentLayout.removeAllViews();
                contentLayout = null;
                homeAdapter = null;
                refreshLayout = null;

                context = null;
                handler = null;

                if (!isGlobalShop) {
                    ListenerRegistry.getInstance().clear();
                }
            } catch (Throwable e) {
                Logger.error("HomeFragment", "onDestroy error");
            }

            if (!isGlobalShop) {
                if (latestHomeData != null) {
                    // Once the sticky event is removed, a later registerSticky no longer delivers
                    // these old floors to a new instance.
                    EventBus.getDefault().removeStickyEvent(latestHomeData);
                }
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only the global-shop page releases the controller's widget params when its view goes.
        super.onDestroyView();
        Logger.debug("HomeFragment", "onDestroyView");
        if (isGlobalShop) {
            homeAdapter.releaseParamsWidget();
        }
    }

    /**
     * Start path for the global shop: it skips the cache, and msgEmpty shows the refresh dialog
     * and then queues msgRefresh with no delay.
     */
    private void sendGlobalRefresh() {
        stateView.setVisibility(View.GONE);
        if (handler != null) {
            handler.sendEmptyMessage(msgEmpty);
        }
    }

    /**
     * 先显示缓存数据
     */
    private void loadCachedData() {
        // Reads the cache off the main thread and hands over through the handler, so
        // cachedHomeData is consumed by msgLoad on the main thread.
        stateView.setVisibility(View.GONE);
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                cachedHomeData = (CartUpdateEvent) ApiServiceFactory.getHomeApi()
                        .getCachedHome(tabKey);
                if (handler != null) {
                    handler.sendEmptyMessage(msgLoad);
                }
            }
        });
    }

    private void loadData() {
        // If the device is offline, a reload is wanted and nothing is shown, the placeholder
        // appears. Otherwise homeTask runs through HttpStateTask.
        if (!Connectivity.getInstance().isConnected(getActivity()) && needReload && contentLayout.getChildCount() == 0) {
            showPlaceholder();
        } else {
            // The state view is attached only for a full reload or the global shop. A quiet
            // refresh over cached floors passes none, so failures do not cover what is already
            // shown.
            if (needReload || isGlobalShop) {
                stateView.setVisibility(View.VISIBLE);

                new HttpStateTask.Builder(context).setListener(homeTask).setAutoLoad(false)
                        .setOptions(stateConfig).setStateView(stateView)
                        .setRefreshView(refreshLayout).build().execute();
            } else {
                new HttpStateTask.Builder(context).setListener(homeTask).setAutoLoad(false)
                        .setOptions(stateConfig)
                        .setRefreshView(refreshLayout).build().execute();
            }
        }
    }

    private void loadStartAd() {
        // Uses hostContext rather than context, and leaves the builder's other options at their
        // defaults.
        new HttpStateTask.Builder(hostContext).setListener(startAdTask).build().execute();
    }

    private void loadRecommend() {
        // The four methods below belong to an anonymous callback. fetchRecommend runs as the
        // background step, and applyRecommend handles a successful result.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] params) {
                return fetchRecommend(params);
            }

            @Override
            public void onResultFail(Object type) {
                onRecommendFailed((ApiResult) type);
            }

            @Override
            public void onResultSuccess(Object type) {
                applyRecommend((ApiResult) type);
            }

            public ApiResult fetchRecommend(Object... params) {
                // Only two channels get a position code; any other channel returns null without a
                // request, and applyRecommend ignores a null result.
                if (AppConfig.getPlusChannel().equals(AppConfig.channelId1)) {
                    recCode = "100010";
                } else if (AppConfig.getPlusChannel().equals(AppConfig.channelId2)) {
                    recCode = "100011";
                } else {
                    // 其他情况不推荐
                    return null;
                }
                return ApiServiceFactory.getHomeApi()
                        .getRecommendProducts(AppUtils.getDeviceId(hostContext), recCode);
            }

            // Uses only the first product. Its image at 66 by 88 goes into the banner icon, and
            // its ids go into a tracking event with ACTION_ID 0. The banner itself appears later
            // from showRecommend.
            public void applyRecommend(ApiResult result) {
                if (getActivity() == null || result == null) {
                    return;
                }
                ProductListResponse2 respone = (ProductListResponse2) result;
                if (respone == null || respone.getData() == null
                        || respone.getData().getProduct_list() == null
                        || respone.getData().getProduct_list().size() <= 0) {
                    return;
                }
                hasRecommend = true;
                recommendImage.setImageUrl(ImageUrlUtil.getImageUrl(
                        respone.getData().getProduct_list().get(0)
                                .getDefault_images(), 66, 88));
                recId = respone.getData().getRec_id();
                productId = respone.getData().getProduct_list().get(0)
                        .getProduct_id();
                EventTracker.reportEventWithParams(hostContext,
                        "YB_CHOOSE_FOR_YOU",
                        new Object[]{"REC_POSE", recCode,
                                "REC_ID", recId,
                                "PRD_ID", respone.getData().getProduct_list().get(0)
                                        .getProduct_id(),
                                "PRD_NUM", 1,
                                "ACTION_ID", 0});
            }

            public void onRecommendFailed(ApiResult type) {

            }
        }).build().execute();
    }

    /**
     * Receives fresh floors, including a sticky event posted before registration. It draws only
     * when getCacheKey matches the BOY code and msgLoad left pendingCacheShow. A full reload shows
     * and saves the floors; otherwise they are merged only when their md5 differs from the cached
     * copy.
     */
    public void onEventMainThread(CartUpdateEvent cache) {
        cacheLoaded = true;
        if (cache != null && cache.getList() != null) {
            latestHomeData = cache;
            YohoBuyApplicationLike.mIsNewHomeCache = true;
            if (TextUtils.equals(getCacheKey(), ContentCodeStore.getCachedString("BOY", "201504091403001"))
                    && pendingCacheShow) {
                if (needReload) {
                    dismissLoading();
                    if (latestHomeData != null && latestHomeData.getList() != null) {
                        homeAdapter.showFloors(latestHomeData.getList(), true);
                        measureHeader();
                        if (!isGlobalShop) {
                            saveCache(latestHomeData.getmData());
                        }
                    } else {
                        stateView.showNoData();
                        stateView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (latestHomeData != null && latestHomeData.getList() != null
                            && !TextUtils.equals(latestHomeData.getMd5(),
                                    cachedHomeData.getMd5())) {
                        homeAdapter.updateFloors(latestHomeData.getList());
                        measureHeader();
                        if (latestHomeData != null && latestHomeData.getList() != null
                                && !TextUtils.isEmpty(cachedHomeData.getMd5())
                                && !TextUtils.isEmpty(cachedHomeData.getMd5())
                                && !TextUtils.equals(latestHomeData.getMd5(),
                                        cachedHomeData.getMd5())
                                && !isGlobalShop) {
                            saveCache(latestHomeData.getmData());
                        }
                    }
                }
            }
        } else {
            // An event without a list clears the latest data, so msgLoad treats the fresh result
            // as empty.
            latestHomeData = null;
        }
    }

    public void scrollToTop() {
        // Public so the hosting screen can send this tab back to the top.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Dispatches string commands and TabPositionEvent posted over EventBus. showNavBar applies
     * only to the LifeStyle tab, while hideNavBar applies to any tab. Objects that match no branch
     * are ignored.
     */
    public void onEventMainThread(Object msgObj) {
        if (msgObj != null) {
            if (msgObj instanceof String && "showNavBar".equals(msgObj.toString())
                    && TextUtils.equals(tabKey, "LifeStyleHomeFragment")) {
                navBarContainer.setVisibility(View.VISIBLE);
            } else if (msgObj instanceof String && "hideNavBar".equals(msgObj.toString())) {
                navBarContainer.setVisibility(View.GONE);
            } else if (msgObj instanceof String && "menu_index_1".equals(msgObj.toString())) {
                // Checking the radio button also fires the tab group listener, which posts 1 or 2
                // before updateIndex2View is posted.
                RadioButton rb = (RadioButton) tabGroup.getChildAt(0);
                rb.setChecked(true);
                EventBus.getDefault().post("updateIndex2View");
            } else if (msgObj instanceof String && "menu_index_2".equals(msgObj.toString())) {
                RadioButton rb = (RadioButton) tabGroup.getChildAt(1);
                rb.setChecked(true);
                EventBus.getDefault().post("updateIndex2View");
            } else if (msgObj instanceof String && "login".equals(msgObj.toString())) {
                // Login, like logout below, forces a full reload so user-specific floors are
                // rebuilt.
                needReload = true;
                loadData();
            } else if (msgObj instanceof String
                    && "updateGlobalShopSlidingTab".equals(msgObj.toString())) {
                if (tabStrip != null) {
                    // Binds the strip to the static view pager shared through GlobalShopTabWidget.
                    tabStrip.setViewPager(GlobalShopTabWidget.sharedViewPager);
                }
            } else if (msgObj instanceof String
                    && "showGlobalShopSlidingTab".equals(msgObj.toString())) {
                if (tabContainer != null && tabContainer.getVisibility() == View.GONE) {
                    tabContainer.setVisibility(View.VISIBLE);
                }
            } else if (msgObj instanceof String
                    && "hideGlobalShopSlidingTab".equals(msgObj.toString())) {
                if (tabContainer != null && tabContainer.getVisibility() == View.VISIBLE) {
                    tabContainer.setVisibility(View.GONE);
                }
            } else if (msgObj instanceof TabPositionEvent) {
                TabPositionEvent event = (TabPositionEvent) msgObj;
                if (tabStrip != null) {
                    // Only the index is used; 0 is passed as the offset.
                    tabStrip.smoothScrollTo(event.index, 0);
                }
            } else if (msgObj instanceof String
                    && "logout".equals(msgObj.toString())) {
                needReload = true;
                loadData();
            }
        }
    }

    /**
     * 显示加载进度的对话框
     *
     * @param message 对话框中的显示的信息
     */
    private void showLoading(String message) {
        // Keeps one dialog per fragment and reuses it. It returns early when the activity is
        // finishing or the host context is gone.
        if (getActivity().isFinishing() || hostContext == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(hostContext, R.style.load_dialog_style);
        }
        loadingDialog.setMessage(message);

        loadingDialog.setCancelable(true);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载进度的对话框
     */
    public void dismissLoading() {
        // Returns early without an attached or live activity, so callers on late callbacks do not
        // touch a dead window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps the tab key to a content code. Boy, Girl and Kids have their own entries; any other
     * key, LifeStyle included, uses the LIFE_STYLE entry. Each lookup passes a default value.
     */
    private String getCacheKey() {
        String cache;
        if (TextUtils.equals(tabKey, "BoyHomeFragment")) {
            cache = ContentCodeStore.getCachedString("BOY", "201504091403001");
        } else if (TextUtils.equals(tabKey, "GirlHomeFragment")) {
            cache = ContentCodeStore.getCachedString("GIRL", "201504091403002");
        } else if (TextUtils.equals(tabKey, "KidsHomeFragment")) {
            cache = ContentCodeStore.getCachedString("KID", "e9875682c1599a886bfbdb965b740022");
        } else {
            cache = ContentCodeStore.getCachedString("LIFE_STYLE", "9aa25f5133f011ec96c2045eb15ae425");
        }
        return cache;
    }

    /**
     * Posting to the view's queue lets the new floors lay out before their height is read. The
     * runnable checks contentLayout again because onDestroy may have set it to null in between.
     */
    private void measureHeader() {
        if (contentLayout != null) {
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout != null) {
                        headerHeight = contentLayout.getMeasuredHeight();
                        showRecommend();
                    }
                }
            });
        }
    }

    /**
     * Shows the banner for 10 × 1000 = 10000 ms. A tap hides it, scrolls to just below the
     * measured floor content, asks the controller to refresh floors and sends a tracking event
     * with ACTION_ID 1.
     */
    private void showRecommend() {
        if (hasRecommend) {
            recommendBanner.setVisibility(View.VISIBLE);
            recommendBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendBanner.setVisibility(View.GONE);
                    if (scrollView != null) {
                        scrollView.scrollTo(0, headerHeight);
                    }
                    if (refreshLayout != null) {
                        homeAdapter.refreshFloors(refreshLayout, true);
                    }
                    EventTracker.reportEventWithParams(hostContext,
                            "YB_CHOOSE_FOR_YOU",
                            new Object[]{"REC_POSE", recCode,
                                    "REC_ID", recId,
                                    "PRD_ID", productId,
                                    "PRD_NUM", 1,
                                    "ACTION_ID", 1});
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommendBanner.setVisibility(View.GONE);
                }
            }, 10 * 1000);
        }
    }

    private int calcNavHeight() {
        // Two height_70 bars, one height_50 bar and the status bar. If they are 140, 100 and 75
        // px, the result is 140 × 2 + 100 + 75 = 455 px.
        return getResources().getDimensionPixelOffset(R.dimen.height_70) * 2
                + getResources().getDimensionPixelOffset(R.dimen.height_50)
                + DensityUtil.getStatusBarHeight(getActivity());
    }

    /** The list's top: the height_70 nav bar, which the global shop hides, and the status bar. */
    private int calcTopOffset() {
        // With height_70 at 140 px and a 75 px status bar, this gives 215 on the regular tab and
        // 75 on the global shop.
        return (isGlobalShop ? 0 : getResources().getDimensionPixelOffset(R.dimen.height_70))
                + DensityUtil.getStatusBarHeight(getActivity());
    }

    private void showPlaceholder() {
        // Stretches the refresh layout and the placeholder to the full screen and adds the
        // placeholder as the only content. Once it is added the child count is 1, so a second call
        // does not add it again.
        dismissLoading();
        if (needReload && contentLayout != null && contentLayout.getChildCount() == 0) {
            refreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H));
            placeholderView.setLayoutParams(new FrameLayout.LayoutParams(
                    YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H));
            if (contentLayout != null) {
                contentLayout.addView(placeholderView);
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment. Its branches share fields with
     * the EventBus main-thread callbacks without any locking.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefresh:
                    // Computes the static offsets just before loading, while resources and the
                    // activity are available.
                    navHeight = calcNavHeight();
                    topOffset = calcTopOffset();
                    loadData();
                    break;
                case msgLoad:

                    // With no cache, a full reload is needed, and a loading dialog stays up until
                    // fresh floors arrive.
                    if (cachedHomeData == null) {
                        needReload = true;
                        showLoading(getString(R.string.loading_data));
                    } else {
                        needReload = false;
                        List<FloorBase> cachedItems = cachedHomeData.getList();
                        if (cachedItems != null) {
                            if (homeAdapter != null) {
                                // mIsNewHomeCache is set by any fresh floors event. On the boy tab
                                // it makes the cache draw with true instead of needReload, which
                                // is false here.
                                if (YohoBuyApplicationLike.mIsNewHomeCache && TextUtils.equals(getCacheKey(),
                                        ContentCodeStore.getCachedString("BOY", "201504091403001"))) {
                                    homeAdapter.showFloors(cachedItems, true);
                                } else {
                                    homeAdapter.showFloors(cachedItems, needReload);
                                }
                            }
                        }
                    }
                    // Only the boy tab waits for the floors event. Every other tab fetches over
                    // HTTP through msgRefresh.
                    if (TextUtils.equals(getCacheKey(), ContentCodeStore.getCachedString("BOY", "201504091403001"))) {
                        if (needReload) {
                            // Fresh data is already here. An empty result shows the exception
                            // state; otherwise it is drawn and saved.
                            if (cacheLoaded) {
                                if (latestHomeData == null || latestHomeData.getList() == null) {
                                    // 刷新结果为空
                                    dismissLoading();
                                    stateView.showException("");
                                    stateView.setVisibility(View.VISIBLE);
                                } else {
                                    // 刷新结果不为空
                                    dismissLoading();
                                    homeAdapter.showFloors(latestHomeData.getList(), true);
                                    measureHeader();

                                    saveCache(latestHomeData.getmData());
                                }
                            } else {
                                // Fresh data has not arrived yet, so the CartUpdateEvent handler
                                // will draw it with the loading dialog still up.
                                pendingCacheShow = true;
                                showLoading(getString(R.string.loading_data));
                            }
                        } else {
                            if (cacheLoaded) {
                                // The cache is on screen and fresh data is here. After
                                // refreshDelay (3000 ms unless changed), fresh floors replace the
                                // cache, unless a pull-down started or the host context is gone.
                                // They are saved only when both md5 values are non-empty and
                                // differ.
                                if (latestHomeData != null && latestHomeData.getList() != null) {
                                    // 延迟后用最新数据替换缓存显示
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hostContext != null && !refreshing) {
                                                if (homeAdapter != null && latestHomeData != null
                                                        && latestHomeData.getList() != null) {
                                                    homeAdapter.updateFloors(latestHomeData.getList());
                                                    measureHeader();

                                                    if (!TextUtils.isEmpty(cachedHomeData.getMd5())
                                                            && !TextUtils.isEmpty(cachedHomeData.getMd5())
                                                            && !TextUtils.equals(latestHomeData.getMd5(),
                                                                    cachedHomeData.getMd5())) {
                                                        saveCache(latestHomeData.getmData());
                                                    }
                                                } else if (homeAdapter != null && cachedHomeData != null
                                                        && cachedHomeData.getList() != null) {
                                                    homeAdapter.updateFloors(cachedHomeData.getList());
                                                }
                                            }
                                        }
                                    }, refreshDelay);
                                }
                            } else {
                                // Fresh data is still coming; pendingCacheShow lets the event
                                // handler merge it when the md5 differs.
                                pendingCacheShow = true;

                                if (YohoBuyApplicationLike.mIsNewHomeCache) {
                                    measureHeader();
                                }
                            }
                        }
                    } else {
                        // Other tabs: the delay is 0 ms when no cache was found, so the fetch
                        // starts at once. Otherwise the current delay applies, 3000 ms at first,
                        // so the cache stays visible before msgRefresh reloads.
                        refreshDelay = (needReload) ? 0 : refreshDelay;
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(msgRefresh, refreshDelay);
                        }
                    }
                    break;

                case msgEmpty:
                    // Used by the global shop. It sets refreshDelay to 0 for this instance from
                    // then on.
                    showLoading(getString(R.string.refresh_data));
                    refreshDelay = 0;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(msgRefresh, refreshDelay);
                    }
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * HttpStateTask回调
     */
    private AbstractTaskCallback<ApiResult> startAdTask = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            return fetchStartAd(params);
        }

        @Override
        public void onAgainTask() {

        }

        @Override
        public void onResultFail(Object type) {
            onStartAdFail((ApiResult) type);

        }

        @Override
        public void onResultSuccess(Object type) {
            saveStartAd((ApiResult) type);

        }

        @Override
        public void onInvalidNetWork() {

        }

        public void onStartAdFail(ApiResult type) {

        }

        // Asks the live API for the START_AD_CODE banner at the aFP_Home position. getCachedString
        // falls back to the given default when no code is stored.
        public ApiResult fetchStartAd(Object... params) {
            return ApiServiceFactory.getLiveApi()
                    .getBanners(ContentCodeStore.getCachedString(
                            "START_AD_CODE", "d0b4b752f4844712739739e826ef6768"),
                            "aFP_Home");
        }

        // Keeps only the first item of the first banner group as the single StartAd row. An
        // existing table is overwritten through updateAll, an empty one gets save, and a response
        // with no item deletes every row. update_ad_msg is posted in every case.
        public void saveStartAd(ApiResult type) {
            BannerData result = (BannerData) type;
            StartAd startAd = null;
            List<BannerData.BannerGroup> sections = result.getData();
            if (null != sections && sections.size() > 0) {
                List<BannerData.BannerItem> items = sections.get(0).getData();
                if (null != items && items.size() > 0) {
                    BannerData.BannerItem item = items.get(0);
                    startAd = new StartAd();
                    startAd.setAd_action(item.getUrl());
                    startAd.setAd_images(item.getSrc());
                    startAd.setAd_title(item.getTitle());
                    startAd.setMd5(result.getMd5());
                }
            }
            if (null != startAd) {
                List<StartAd> startAds = DataSupport.findAll(StartAd.class);
                // This updates the single stored row, whatever its id.
                if (startAds.size() > 0) {
                    startAd.updateAll();
                } else {
                    startAd.save();
                }
            } else {
                DataSupport.deleteAll(StartAd.class);
            }

            EventBus.getDefault().post("update_ad_msg");
        }
    };

    private AbstractTaskCallback<ApiResult> homeTask = new AbstractTaskCallback() {

        // homeTask is shared by every loadData call. Which API it hits and how it draws both
        // depend on isGlobalShop and needReload at the moment each callback runs.
        @Override
        public Object onInBackground(Object[] params) {
            return fetchHomeData(params);
        }

        @Override
        public void onResultSuccess(Object type) {
            onHomeDataLoaded((ApiResult) type);
        }

        @Override
        public void onResultFail(Object type) {
            onHomeDataFailed((ApiResult) type);
        }

        @Override
        public void onResultNoData(Object type) {
            onHomeDataEmpty((ApiResult) type);
        }

        @Override
        public void onAgainTask() {
            // A retry from the task reruns loadData with the current needReload.
            loadData();
        }

        @Override
        public void onResultExcepiton() {

            // After an exception, the regular tab keeps only pull-from-start. Pull-up loading
            // stays off until a pull-down or a failed result sets BOTH again.
            if (!isGlobalShop) {
                showToastRes(R.string.toast_socket_time_out);
            }
            dismissLoading();
            if (refreshLayout != null) {
                if (isGlobalShop) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }

        // The global shop asks the global API for its list; other tabs ask the home API for the
        // floors of this tab's content code. Both send pageSize and pageNum.
        public ApiResult fetchHomeData(Object... params) {
            ApiResult result = null;
            if (isGlobalShop) {
                result = ApiFactory.getGlobalApi()
                        .getGlobalShopList(context, ContentCodeStore.getCachedString("GLOBAL_SHOP", "f09603fce3a13f871b43db38b0a3b42b"),
                                pageSize, pageNum);
            } else {
                result = ApiServiceFactory.getHomeApi()
                        .getHomeFloors(context, getCacheKey(),
                                pageSize, pageNum,
                                "aFP_Home");
            }

            return result;

        }

        // Both APIs' results are cast to CartUpdateEvent. A full reload or the global shop draws
        // through showFloors; otherwise the floors merge through updateFloors. Nothing is drawn
        // once onDestroy has set refreshLayout to null.
        public void onHomeDataLoaded(ApiResult type) {
            stateView.setVisibility(View.GONE);
            if (refreshLayout != null) {

                CartUpdateEvent result = (CartUpdateEvent) type;
                List<FloorBase> items = result.getList();
                dismissLoading();

                if (needReload || isGlobalShop) {
                    homeAdapter.showFloors(items, true);
                } else {
                    homeAdapter.updateFloors(items);
                }
                loadingMore = false;
                if (headerHeight == 0) {
                    measureHeader();
                }
                if (!isGlobalShop) {
                    saveCache(result.getmData());
                }
            }
        }

        // Resets the pull modes so the user can try again by pulling.
        public void onHomeDataFailed(ApiResult type) {
            dismissLoading();
            if (isGlobalShop) {
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        public void onHomeDataEmpty(ApiResult type) {
            // An empty result is handled like a failure: the dialog closes and the pull modes are
            // reset.
            dismissLoading();
            if (isGlobalShop) {
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }

    };

    public void saveCache(String cache) {
        // Empty strings are not written, so the last saved data survives an empty response. The
        // key is homedata2 plus the tab key, for example homedata2BoyHomeFragment.
        if (!TextUtils.isEmpty(cache)) {
            YohoBuyApplicationLike.mSharePre.putString("homedata2" + tabKey, cache);
        }
    }

    /**
     * Handled in onEventMainThread, which smooth-scrolls the global-shop strip to index.
     */
    public static class TabPositionEvent {
        public int index;

        public int offset;

        public TabPositionEvent(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }
    }

    /**
     * Keeps the global-shop category strip scrolled to x (pixels).
     */
    public static class SlidScrollSynchronized {
        public int x;
    }
}
