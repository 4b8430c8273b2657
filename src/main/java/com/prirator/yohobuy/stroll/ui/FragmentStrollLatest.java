/*
 * Shows a paged list of articles for one category, with optional ad banners and, for category "0",
 * pinned top articles. loadArticles fetches the page held in page. On success, page 1 rebuilds the
 * adapter; every page appends its items, requests extra per-article data by joined ids, passes the
 * data to HomeDataBridge and then tries the pinned-article load. A scroll listener calls
 * onPullUpToRefresh near the bottom, while pull-down, the state view's buttons and EventBus string
 * events reset to page 1. The fields page, loading and hasMore are shared by all these paths and
 * decide whether another request starts.
 */
package com.prirator.yohobuy.stroll.ui;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.widget.loadmore.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ArticleListAdapter;
import com.prirator.yohobuy.stroll.model.StrollArticleInfo;
import de.greenrobot.event.EventBus;
import com.prirator.yhexposure.ExposureManager;
import unnamed.EventTracker;
import unnamed.HttpStateTask;

public class FragmentStrollLatest extends BaseListFragment {

    /**
     * Totals from the latest non-empty page; onPullUpToRefresh compares against them to stop
     * paging.
     */
    private int totalCount;

    private int totalPage;

    /**
     * Articles from every page since the last page-1 load, without pinned items; its size is
     * checked against totalCount.
     */
    private List<ArticleTab.AdItem> articles = new ArrayList<>();

    private ArticleListAdapter adapter;

    /**
     * One-based page to request; raised before a load-more request and lowered again in
     * handleFail.
     */
    private int page = 1;

    /**
     * Set before a load-more request and cleared on success, failure or exception, so
     * loadMoreIfNeeded does not start a second one.
     */
    private boolean loading;

    /**
     * Becomes true after the first successful page; the gender events are ignored until then
     * because they use the adapter.
     */
    private boolean hasLoaded = false;

    private String categoryId;

    /**
     * Seconds since the epoch of the last isRefresh event that started a refresh; zero lets the
     * first one through.
     */
    private long lastRefreshTime = 0;

    /**
     * Sent with the article requests and given to the adapter; it keeps this default unless the
     * three-argument constructor sets it.
     */
    private String pageTag = "aFP_Stroll";

    private String categoryName;

    /**
     * 按文章 id 额外加载的数据
     */
    private ArrayList<StrollArticleInfo.StrollDetailInfo> extraArticles = new ArrayList<>();

    /**
     * 底部footerview
     */
    private LoadMoreFooterView footerView;

    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    public FragmentStrollLatest() {
        super(R.layout.fragment_stroll_latest);
        // Registers at construction, so onEventMainThread receives events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    public FragmentStrollLatest(String categoryId, String categoryName) {
        // Delegates first, so the layout and EventBus registration happen before the category
        // fields are set.
        this();
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    public FragmentStrollLatest(String categoryId, String categoryName, String pageTag) {
        this();
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.pageTag = pageTag;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        emptyView = new StateOptions.Builder()
                .setTipsText("数据加载失败……")
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude)
                .setShowButton(true)
                .build();
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Pulling stays off until the first page arrives, when handleSuccess enables
        // pull-from-start.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        stateView.showErrorDeprecated();
        setupScrollListener();
        // Starts the first request with page at 1.
        loadArticles();
    }

    private void setupScrollListener() {
        footerView = new LoadMoreFooterView(getActivity());
        // AbsListView layout params are needed because the footer is added to a ListView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        refreshView.getRefreshableView().addFooterView(footerView);
        // Load-more starts only when scrolling stops while the end flag is set, not on every
        // scroll event.
        refreshView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            // Written by onScroll, read when the scroll state becomes idle.
            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Near the end means the last visible row is within three of the row count, footer
                // included: first 10, visible 7 and 20 rows give 17 >= 17.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
                // Runs on every scroll callback, not only near the end.
                ExposureManager.exposeView();
            }
        });
    }

    private void loadMoreIfNeeded() {
        // hasMore turns false at the end of the data and is reset by pull-down and the gender
        // events; loading blocks overlapping requests.
        if (!hasMore || loading) return;
        footerView.onLoading(null);
        // Reuses the pull-up path, which either ends paging or requests the next page.
        onPullUpToRefresh(refreshView);
    }

    private void loadTopArticles() {
        // Runs after each page load but sends a request only on page 1 of category "0".
        if (page == 1 && "0".equals(categoryId)) {// 最新页面加载置顶文章，【文章列表第一页】
            new HttpStateTask.Builder(context)
                    .setListener(new AbstractTaskCallback() {
                        @Override
                        public Object onInBackground(Object[] params) {
                            return requestData(params);
                        }

                        @Override
                        public void onResultFail(Object obj) {
                            handleFail((ApiResult) obj);
                        }

                        @Override
                        public void onResultSuccess(Object objectResult) {
                            handleSuccess((ApiResult) objectResult);
                        }

                        public ApiResult requestData(Object[] params) {
                            return ApiServiceFactory.getShareApi().getTopArticles();
                        }

                        public void handleSuccess(ApiResult objectResult) {
                            List<ArticleTab.AdItem> list = ((ArticleTab) objectResult).getData().getList().getArtList();
                            // Pinned results are dropped when empty or when there is no adapter
                            // yet.
                            if (list == null || list.size() <= 0 || adapter == null) return;
                            for (ArticleTab.AdItem item : list) {
                                item.setIsTop(true);
                                item.setInited(true);
                            }
                            // Inserted at the top of the adapter's items only, while the articles
                            // field stays unchanged.
                            adapter.items.addAll(0, list);
                            adapter.notifyDataSetChanged();
                        }

                        public void handleFail(ApiResult obj) {

                        }
                    })
                    .setOptions(emptyView)
                    .build()
                    .executeOnPool();
        }
    }

    private void loadArticles() {
        new HttpStateTask.Builder(context)
                .setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestData(params);
                    }

                    @Override
                    public void onResultFail(Object obj) {
                        handleFail((ApiResult) obj);
                    }

                    @Override
                    public void onResultSuccess(Object objectResult) {
                        handleSuccess((ApiResult) objectResult);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        super.onInvalidNetWork();
                        // Shows the no-network screen after the base handling.
                        stateView.showInvalidNetwork();
                    }

                    @Override
                    public void onDoSomething() {
                        super.onDoSomething();
                        // Both the state view's button action and the retry action restart from
                        // page 1 through pull-down.
                        onPullDownToRefresh(refreshView);
                    }

                    @Override
                    public void onAgainTask() {
                        super.onAgainTask();
                        onPullDownToRefresh(refreshView);
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        // Only loading is cleared here; page keeps its value.
                        loading = false;
                    }

                    public ApiResult requestData(Object[] params) {
                        // The "" + concatenation sends a null categoryId as the text "null";
                        // refreshing comes from the base class.
                        return ApiServiceFactory.getShareApi().getArticleList("" + categoryId, categoryName, "" + page, refreshing, pageTag);
                    }

                    public void handleSuccess(ApiResult objectResult) {
                        hasLoaded = true;
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ArticleTab result = (ArticleTab) objectResult;
                        ArticleTab.ArticleList articleList = result.getData().getList();
                        List<ArticleTab.AdItem> list = articleList.getArtList();
                        List<AdBanner.AdBannerItem> adlist = articleList.getAdlist();
                        loading = false;
                        // Page 1 replaces everything: both lists are cleared and a new adapter,
                        // built with banners when the response has any, is attached to the list.
                        if (page == 1) {
                            articles.clear();
                            extraArticles.clear();
                            if (adlist != null && adlist.size() > 0) {
                                adapter = new ArticleListAdapter(context, adlist);
                            } else {
                                adapter = new ArticleListAdapter(context);
                            }
                            adapter.setFromPage(pageTag);
                            adapter.setSource(categoryId, categoryName);
                            listView.setAdapter(adapter);
                            if ("0".equals(categoryId)) {
                                // For category "0" the response's datetime is stored under a key
                                // chosen in order: GUANG_GENDER if set, else the fixed all key
                                // when there is no gender filter, else the filter value itself.
                                int dataTime = result.getData().getDatetime();
                                String spKey = null;
                                if (YohoBuyApplicationLike.GUANG_GENDER != null) {
                                    spKey = YohoBuyApplicationLike.GUANG_GENDER;
                                } else if (AppConfig.getGenderFilter() == null) {
                                    spKey = "guang_new_message_datatime_all";
                                } else {
                                    spKey = AppConfig.getGenderFilter();
                                }
                                YohoBuyApplicationLike.mSharePre.putString(spKey, dataTime + "");
                                // latestRefreshComplete is posted only when the page-1 load came
                                // from a refresh.
                                if (refreshing) {
                                    EventBus.getDefault().post("latestRefreshComplete");
                                }
                            }
                            EventTracker.reportEventWithParams(context, "YB_STROLL_NAV", new Object[]{
                                    "CAT_NUM", categoryId,
                                    "CAT_NAM", categoryName});
                        }
                        // An empty page keeps the previous totals and adds nothing; otherwise the
                        // extra-data request is sent with this page's ids only.
                        if (list != null && list.size() > 0) {
                            articles.addAll(list);
                            String joinedIds = joinIds(list);
                            // The extra data arrives asynchronously, so it may reach the adapter
                            // after the items added below.
                            loadExtra(joinedIds);
                            adapter.addItems(list);
                            totalPage = result.getData().getTotalPage();
                            totalCount = result.getData().getTotal();
                        }
                        // Banners are passed on only with page 1.
                        if (page == 1) {
                            HomeDataBridge.showGuang(
                                    getActivity(), categoryId, categoryName, list, adlist);
                        } else {
                            HomeDataBridge.showGuang(
                                    getActivity(), categoryId, categoryName, list, null);
                        }
                        // Pinned articles are requested after the page is shown, so they land in
                        // front of the items just added.
                        loadTopArticles();
                    }

                    public void handleFail(ApiResult obj) {
                        loading = false;
                        // Undoes the increment from onPullUpToRefresh so the same page is
                        // requested next time; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                })
                .setAutoLoad(false)
                .setOptions(emptyView)
                .setRefreshView(refreshView).build()
                .executeOnPool();
    }

    private void loadExtra(final String joinedIds) {
        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestData(params);
                    }

                    @Override
                    public void onResultFail(Object obj) {
                        handleFail((ApiResult) obj);
                    }

                    @Override
                    public void onResultSuccess(Object objectResult) {
                        handleSuccess((ApiResult) objectResult);
                    }

                    public ApiResult requestData(Object[] params) {
                        // params[0] is the comma-joined id string passed to execute below.
                        return ApiServiceFactory.getShareApi().getArticlesByIds(params[0].toString(), categoryId, pageTag);
                    }

                    public void handleSuccess(ApiResult objectResult) {
                        StrollArticleInfo response = (StrollArticleInfo) objectResult;
                        if (response == null || response.getData() == null) return;
                        List<StrollArticleInfo.StrollDetailInfo> data = response.getData().getArtList();
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        // Accumulates across pages and is cleared only with page 1; the adapter
                        // receives the whole list each time.
                        extraArticles.addAll(data);
                        adapter.setFavorList(extraArticles);
                    }

                    public void handleFail(ApiResult obj) {

                    }
                })
                .build()
                .execute(joinedIds);
    }

    /**
     * Joins non-empty ids with commas and drops the trailing comma: ids a, blank and b give "a,b".
     */
    private String joinIds(List<ArticleTab.AdItem> list) {
        StringBuilder builder = new StringBuilder();
        for (ArticleTab.AdItem item : list) {
            String id = item.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            builder.append(id).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }


    @Override
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Enables both pull directions again and resets paging before page 1 is reloaded.
        this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        page = 1;
        hasMore = true;
        loadArticles();
    }

    /**
     * Handles three string events. isRefresh starts a pull-down refresh on category "0" at most
     * once every 5 seconds. refreshbygender and action_gender_change clear the list and reload
     * page 1 once a page has loaded.
     */
    public void onEventMainThread(String event) {
        if (event.equals("isRefresh") && "0".equals(categoryId)) {
            // An isRefresh that arrives during a refresh is ignored and does not reset the timer.
            if (refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
                return;
            }

            // Whole seconds: with the last refresh at 100 and now 104, between is 4 and the wait
            // toast is shown instead.
            long currentTime = System.currentTimeMillis() / 1000;
            long between = currentTime - lastRefreshTime;
            if (between < 5) {
                showToastRes(R.string.ui_msg_refresh_wait);
                return;
            }
            lastRefreshTime = currentTime;
            // Jumps to the top before the refresh header is shown.
            container.setSelection(0);
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshView.setRefreshing();
        }
        if ("refreshbygender".equals(event) && hasLoaded) {
            adapter.clearItems();
            hasMore = true;
            page = 1;
            loadArticles();
        }
        // event is already a String, so the instanceof test always holds; unlike refreshbygender,
        // this branch posts latestRefreshComplete at once, before the reload finishes.
        if (event instanceof String && "action_gender_change".equals(event.toString()) && hasLoaded) {
            adapter.clearItems();
            hasMore = true;
            page = 1;
            loadArticles();
            EventBus.getDefault().post("latestRefreshComplete");
        }
    }

    @Override
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ends paging when the loaded articles reach the total or the last page has been loaded;
        // pinned rows are not counted.
        if ((adapter != null && articles.size() >= totalCount) || page >= totalPage) {
            this.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.refreshView.onRefreshComplete();
            showToast("已经是最底部啦~");
            // The footer shows its finished state, and hasMore stops loadMoreIfNeeded until a
            // reset.
            footerView.onLoadFinish(null, false, false);
            hasMore = false;
        } else {
            loading = true;
            // The page is raised before the load; handleFail rolls a failed page back.
            page++;
            loadArticles();
        }
    }
}
