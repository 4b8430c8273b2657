/*
 * Shows one sort tab of product search results in a two-column grid and pages through them by
 * pulling up. The first load builds request parameters from the host activity, the tab's sort
 * order and any filter selection. parseResponse turns each response into searchResult and, for a
 * first page, sorts it into a search state and adds the header. When the state is a suggestion,
 * not-found or empty-suggestion state, recommended products fill the list and later pages come
 * from loadMoreRecommend, which uses pageIndex. Otherwise later pages come from loadNextPage,
 * which uses searchResult's page. Order and filter changes set needsReload, and the next parse
 * uses it to clear the list and reset paging.
 */
package com.prirator.yohobuy.search.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.filter.ui.ProductListRightFragment;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.search.model.SearchViewState;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FilterManager;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.MixedFeedAdapter;
import unnamed.StringUtil;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;
import unnamed.ProductSearchResult;

/**
 * Expects its host to be SearchResultActivity: getActivity() is cast to it for bannerMap, gender,
 * actionPoolList, productListMode, actTitle, rightFragment and applyFilter.
 */
public class SearchResultTabFragment extends BaseFragment {
    private MixedFeedAdapter productAdapter;
    private GridLayoutManager layoutManager = null;

    /**
     * Handed to MixedFeedAdapter when it is built; the fragment never adds to this list itself,
     * since rows reach the adapter through setItems and addGoods.
     */
    private List<SearchViewState> searchItems = new ArrayList<>();
 


    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;

    private PullToRefreshRecyclerView refreshView;

    private String emptyText = "";

    /**
     * The latest parsed search page, replaced by each parseResponse; its getPage() sets the next
     * page loadNextPage asks for, and its page count decides whether pull-up stays on.
     */
    private ProductSearchResult searchResult;
    /**
     * Refreshed from the activity's bannerMap on each buildRequestParams call. Also read by
     * buildStatsParams and by searchCallback for shop_id and user_vip_level.
     */
    private HashMap<String, String> searchParams = null;
    /**
     * When non-empty, this is sent as the order value exactly as given, replacing the mapping from
     * sortOrder; it is set only through setOrderParam.
     */
    private String orderParam = null;

    private String statsKey = null;

    /**
     * Page count from the last first recommendation load.
     */
    private int pageTotal;

    private boolean hasMorePages;
    /**
     * A third of the screen width, with itemHeight about 4:3 of it; both form the productSize
     * request value, e.g. a 1080 px screen gives 360, 360 * 1.333 truncates to 479, so "360x479".
     */
    private int itemWidth;
    private int itemHeight ;
    /**
     * default, new, price or discount once setSortOrder has run; while it is still null and
     * orderParam is empty, the request carries no order key.
     */
    private String sortOrder;
    /**
     * Sort code derived in buildRequestParams (0 default, 2 new, 3 price, 4 discount), sent with
     * tracking events and turned into a label by getSortLabel.
     */
    private String sortType;
    private HashMap<String,String> activityParams;

    /**
     * States are chosen in parseResponse from the first page. SUGGESTION, NOTFOUND and
     * SUGGESTION_EMPTY are the special states in which recommendations fill the list, and
     * QUERY_CHANGED makes later pages use suggestedQuery.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SUGGESTION = 1;
    private static final int STATE_QUERY_CHANGED = 2;
    private static final int STATE_NOTFOUND = 3;
    private static final int STATE_SUGGESTION_EMPTY = 4;

    private int searchState = STATE_NORMAL;

    /**
     * Stays false until a later search page has loaded; while false, parseResponse reclassifies
     * searchState and adds a header row.
     */
    private boolean pageLoaded = false;
    /**
     * Set by setOrderParam and cleared once searchCallback has posted the change_order_arrow
     * event.
     */
    private boolean orderChanged;
    /**
     * First entry of the suggestion list when the server reports a changed query; sent as the
     * query for every page after the first.
     */
    private String suggestedQuery;

    /**
     * Read from the search_type_where argument. 2 and 3 make shop_id or user_vip_level the
     * adapter's source id, and 1 stops recommendations after an empty special-state result.
     */
    private int searchType = 0;
    private String lastQuery;
    private boolean extraFlag = false;

    private String searchWord = "";
    private SharedPrefUtil prefUtil;
    /**
     * Recommendation id from the latest recommendation response, passed to the adapter as its
     * keyword and to tracking.
     */
    private String recId;
    /**
     * Sent with both recommendation requests. It is assigned only when a search error triggers the
     * load and the plus channel matches one of the two configured channels; otherwise it keeps its
     * earlier value, null at first.
     */
    private String recPosition;

    /**
     * Loads the first recommendation page when a search lands in a special state. Goods in the
     * adapter are replaced only when the page total is positive. The searchError flag picks
     * recPosition by channel and sets the adapter's search sort. pageIndex is shared with
     * loadMoreRecommend and advanced after each success, so a pull-up continues from the next
     * page. Every outcome hides the loading indicator.
     */
    private void loadRecommendProducts(boolean searchError) {

        if (searchError) {
            if (AppConfig.getPlusChannel().equals(AppConfig.channelId1)) {
                recPosition = "100001";
            }else  if (AppConfig.getPlusChannel().equals(AppConfig.channelId2)) {
                recPosition = "100002";
            }
            productAdapter.setSearchSort("100101");
        }

        new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object[] params) {

                        // Runs on a worker thread and reads pageIndex when the task runs, before
                        // onResultSuccess increments it.
                        return ApiServiceFactory.getHomeApi().getRecommendProducts(22, pageIndex, AppUtils.getDeviceId(getContext()), recPosition, "aFP_SearchProList");
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if (refreshView != null) refreshView.setLoadingVisible(false);

                        ProductListResponse2 listResponse = (ProductListResponse2) result;
                        if (null != listResponse && null != listResponse.getData()) {
                            ProductListResponse2.ProductListData productListData = listResponse.getData();
                            recId = productListData.getRec_id();
                            List<ProductInfo2> productInfoList = listResponse.getData().getProduct_list();
                            // The adapter's search keyword is set to the recommendation id, not to
                            // the typed query.
                            productAdapter.setSearchKeyword(recId);
                            pageTotal = productListData.getPage_total();
                            // Pull-up stays on only while the page count exceeds the returned
                            // page, e.g. a total of 3 on page 1 gives PULL_FROM_END, and a total
                            // of 3 on page 3 disables it.
                            updateRefreshMode(pageTotal, productListData.getPage());

                            pageIndex++;

                            // With a page total of 0 the adapter's goods are left as they are.
                            if (pageTotal > 0) {
                                productAdapter.clearGoods();
                                productAdapter.addGoods(productInfoList);
                                productAdapter.notifyDataSetChanged();
                            }
                            // Reports the recommended batch with its product ids joined; the count
                            // is 0 when the list is null.
                            EventTracker.trackEvent(getContext(), "YB_CHOOSE_FOR_YOU",new Object[]{ "REC_POSE", 100101,
                                    "REC_ID", recId, "PRD_ID", Utils.joinProductIdsOrEmpty(productInfoList),
                                    "PRD_NUM", null == productInfoList ? 0 : productInfoList.size(),
                                    "ACTION_ID", 0});
                        }

                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        if (refreshView != null) refreshView.setLoadingVisible(false);
                    }

                    @Override
                    public void onResultNoData(ApiResult result) {
                        super.onResultNoData(result);
                        if (refreshView != null) refreshView.setLoadingVisible(false);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (refreshView != null) refreshView.setLoadingVisible(false);
                    }
                })
                .build()
                .executeOnPool();
    }

    /**
     * Appends the next page of recommendations; unlike the first load it never clears the adapter.
     */
    private void loadMoreRecommend() {
        new HttpStateTask.Builder(getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object[] params) {

                return ApiServiceFactory.getHomeApi().getRecommendProducts(22, pageIndex, AppUtils.getDeviceId(getContext()), recPosition, "aFP_SearchProList");
            }

            @Override
            public void onResultSuccess(ApiResult result) {

                ProductListResponse2 listResponse = (ProductListResponse2) result;
                if (null != listResponse && null != listResponse.getData()) {
                    ProductListResponse2.ProductListData productListData = listResponse.getData();
                    recId = productListData.getRec_id();
                    List<ProductInfo2> productInfoList = listResponse.getData().getProduct_list();
                    productAdapter.setSearchKeyword(recId);
                    // Paging here uses getPage_total like loadRecommendProducts, so the end check
                    // compares the page count with the page number.
                    updateRefreshMode(productListData.getPage_total(), productListData.getPage());

                    pageIndex++;

                    // Appended after the existing rows, with no page-total check as in the first
                    // load.
                    productAdapter.addGoods(productInfoList);
                    productAdapter.notifyDataSetChanged();

                    EventTracker.trackEvent(getContext(), "YB_CHOOSE_FOR_YOU",new Object[]{ "REC_POSE", 100101,
                            "REC_ID", recId, "PRD_ID", Utils.joinProductIdsOrEmpty(productInfoList),
                            "PRD_NUM", null == productInfoList ? 0 : productInfoList.size(),
                            "ACTION_ID", 0});

                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Failures only end the pull-up animation; pageIndex is unchanged, so the next
                // pull asks for the same page again.
                refreshView.onRefreshComplete();
            }

            @Override
            public void onInvalidNetWork() {
                refreshView.onRefreshComplete();
                super.onInvalidNetWork();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                refreshView.onRefreshComplete();
                super.onResultNoData(result);
            }

            @Override
            public void onResultExcepiton() {
                refreshView.onRefreshComplete();
            }
        }).build().executeOnPool();
    }
    /**
     * Inflates and sets up the view only the first time. When the view is recreated, the cached
     * rootView is returned and only the EventBus registration dropped in onDestroyView is
     * restored. initViews must come before initData, because initData starts the first load, which
     * uses statusLayout and refreshView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            layoutInflater = inflater;
            rootView = layoutInflater.inflate(R.layout.search_result_fragment, container, false);
            initViews();
            initData();
            initListeners();
        } else {
            EventBus.getDefault().register(this);
        }
        prefUtil = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and wires a two-column vertical grid to the adapter; pull-up starts disabled
     * until a response shows more pages.
     */
    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_content);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.search_result_list);

        // StatusSwitchLayout switches contentLayout against its loading and failure views.
        statusLayout.setContentView(contentLayout);

        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        refreshView.setLayoutManager(layoutManager);

        productAdapter = new MixedFeedAdapter(context,searchItems);
        refreshView.setAdapter(productAdapter, false);
        // Gives the refresh view to the adapter for its span-size setup on the two-column grid.
        productAdapter.setupSpanSize(refreshView);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Reads the search type, registers for EventBus filter events, sizes product images and starts
     * the first search.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchType = bundle.getInt("search_type_where");
        }
        EventBus.getDefault().register(this);

        this.itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        this.itemHeight = (int) (itemWidth * 1.333);

        // bannerMap carries the search's query and other request fields; buildRequestParams copies
        // all of them into each request.
        activityParams = ((SearchResultActivity) getActivity()).bannerMap;
        searchWord = activityParams != null ? activityParams.get("query") : "";
        loadFirstPage();
    }

    /**
     * Tapping the failure view retries page 1. Pull-up loads the recommendation feed in a special
     * state and the next search page otherwise; pull-down does nothing, and the modes set here
     * never enable it.
     */
    private void initListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                loadFirstPage();
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                if (isSpecialState()) {
                    loadMoreRecommend();
                } else {
                    loadNextPage();
                }
            }
        });

        refreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step notifies ExposureManager so that items coming into view can be
                // exposed.
                ExposureManager.exposeView();
            }
        });

    }

    /**
     * Next recommendation page to request; starts at 1 and goes back to 1 when a reload clears the
     * list.
     */
    private int pageIndex = 1;

    /**
     * Set by setFilterParams, or by an EventBus map keyed with the activity's class name; merged
     * into every request.
     */
    private Map<String, String> filterParams = null;

    /**
     * Builds the search request for a page given as a decimal string, and returns an empty map
     * when detached. Fixed paging fields go in first, then sort, then the activity's search
     * fields, then filters, so later puts override earlier ones. For example, sortOrder price with
     * an empty orderParam gives order=s_p_asc and sets sortType to 3.
     */
    private Map<String, String> buildRequestParams(String page){
        Map<String, String> params = new HashMap<String, String>();
        if (getActivity() == null) {
            return params;
        }
        params.put("page", page);
        params.put("fromPage", "aFP_SearchProList");
        params.put("limit", "20");
        params.put("yh_channel", "");
        params.put("productSize", itemWidth + "x" + itemHeight);

        if (TextUtils.isEmpty(orderParam)) {
            if ("default".equals(sortOrder)) {
                params.put("order", "");
                sortType = "0";
            } else if ("new".equals(sortOrder)) {
                params.put("order", "s_t_desc");
                sortType = "2";
            } else if ("price".equals(sortOrder)) {
                params.put("order", "s_p_asc");
                sortType = "3";
            } else if ("discount".equals(sortOrder)) {
                params.put("order", "p_d_asc");
                sortType = "4";
            } else {
                params.remove("order");
                sortType = "0";
            }
        } else {
            params.put("order", orderParam);
        }

        if (getActivity() != null){
            searchParams = ((SearchResultActivity) getActivity()).bannerMap;
        }

        // Copies every search field, then renames a non-empty channel to yh_channel and a
        // non-empty ageLevel to age_level. An empty channel stays under its own key, and
        // yh_channel keeps its empty default.
        if (searchParams != null) {
            statsKey = null;
            statsKey = "search-" + searchParams.get("query") + "-" + sortOrder;
            params.putAll(searchParams);

            if (searchParams.containsKey("channel")) {
                String cha = searchParams.get("channel");
                if (!TextUtils.isEmpty(cha)) {
                    params.put("yh_channel", cha);
                    params.remove("channel");
                }
            }

            if (searchParams.containsKey("ageLevel")) {
                String age = searchParams.get("ageLevel");
                if (!TextUtils.isEmpty(age)) {
                    params.remove("ageLevel");
                    params.put("age_level", age);
                }
            }

        }

        // A gender key that is present but blank in filterParams becomes the activity's gender, or
        // the user's channel ids when that is empty. With filters but no gender key, gender is
        // sent empty; with no filters, the activity's gender is used when it is set.
        if (filterParams != null) {
            params.putAll(filterParams);
            if (filterParams.get("gender") != null) {
                if (TextUtils.equals("", params.get("gender"))) {
                    if (getActivity() != null && !TextUtils.isEmpty(((SearchResultActivity)getActivity()).gender)) {
                        params.put("gender", ((SearchResultActivity)getActivity()).gender);
                    } else {
                        params.put("gender", Utils.getChannelIdsForUser());
                    }
                } 
            } else {
                params.put("gender", "");
            }
        } else {
            if (getActivity() != null && !TextUtils.isEmpty(((SearchResultActivity)getActivity()).gender)) {
                params.put("gender", ((SearchResultActivity)getActivity()).gender);
            } else {
                params.put("gender", "");
            }
        }

        if (getActivity() != null && !TextUtils.isEmpty(((SearchResultActivity)getActivity()).actionPoolList)) {
            params.put("action_pool_list", ((SearchResultActivity)getActivity()).actionPoolList);
        }

        // query 纠正时第一页请求原 query，之后的页请求纠正后的 query
        if (!"1".equals(page)) {
            if (searchState == STATE_QUERY_CHANGED) {
                params.put("query", suggestedQuery);
            }
        } else {
            // Records the first page's query in lastQuery; the put writes the same value back.
            if (params.containsKey("query")){
                lastQuery = params.get("query");
                params.put("query", lastQuery);
            }
        }

        // productListMode asks for the new filter format, which matches the FilterManager branch
        // in updateFilterScreen.
        if(((SearchResultActivity)getActivity()).productListMode){
            params.put("new_filter", "1");
        }
        return params;
    }

    /**
     * Starts a page-1 search through searchCallback unless the fragment is detached or the
     * activity's rightFragment is still null. In those cases even the loading view is skipped.
     */
    private void loadFirstPage() {
        if (getActivity() == null || ((SearchResultActivity) getActivity()).rightFragment == null) {
            return;
        }
        statusLayout.showLoading();
        new HttpStateTask.Builder(getActivity()).setListener(searchCallback)
                .build().execute(buildRequestParams("1"));
    }

    /**
     * Asks for the page after the one in searchResult, e.g. page 2 after page 1, through
     * loadMoreCallback; it depends on an earlier response having set searchResult.
     */
    private void loadNextPage() {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(getActivity());
        builder.setListener(loadMoreCallback).build().execute(buildRequestParams((searchResult.getPage() + 1 + "")));
    }

    /**
     * True for the states in which recommendations are loaded along with, or instead of, search
     * results.
     */
    private boolean isSpecialState() {
        return searchState == STATE_SUGGESTION || searchState == STATE_NOTFOUND || searchState == STATE_SUGGESTION_EMPTY;
    }

    /**
     * Handles page-1 responses, both the initial load and reloads after order or filter changes.
     * Each handler returns early, without touching the status views, once the activity is
     * finishing or the fragment is detached.
     */
    private AbstractTaskCallback<ApiResult> searchCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object[] params) {
            Map<String, String> requestParams = (Map<String, String>) params[0];
            return ApiServiceFactory.getUserApi().searchProducts(requestParams);
        }

        @Override
        public void onResultFail(ApiResult result) {
            if (refreshView != null) refreshView.setLoadingVisible(false);
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            statusLayout.showFailure();
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            // Must run first, because it replaces searchResult, sets searchState and adds the
            // header that the rest of this method relies on.
            parseResponse(result);
            if (searchResult != null && searchResult.getData() != null && searchResult.getData().size() > 0) {
                statusLayout.showContent();
            // The adapter's source id follows the search type: the shop id for 2, the VIP level
            // for 3, and otherwise the activity's title.
            if (searchType == 2) {
                String shopId = searchParams.get("shop_id");
                productAdapter.setSourceId(shopId);
            } else if (searchType == 3) {
                String vipLevel = searchParams.get("user_vip_level");
                    productAdapter.setSourceId(vipLevel);
            } else {
                    String actTitle = ((SearchResultActivity)getActivity()).actTitle;
                    productAdapter.setSourceId(actTitle);
            }

                productAdapter.setSortType(sortType);
                productAdapter.setSortLabel(getSortLabel(sortType));
                productAdapter.setItems(searchResult.getData());
                productAdapter.setListener( new MixedFeedAdapter.ActionListener() {
                    @Override
                    public void onAction(int position, String recId, String productId) {
                        trackProductClick(position, recId, productId);
                    }
                });

                // In a special state, the recommendation load takes over hiding the loading
                // indicator and setting the pull mode; otherwise paging follows the search page
                // count.
                if (isSpecialState()) {
                    loadRecommendProducts(true);
                } else {
                    if (refreshView != null) refreshView.setLoadingVisible(false);
                    updateLoadMode();
                    productAdapter.notifyDataSetChanged();
                }

                // Tells EventBus listeners to update the sort arrow, once per order change.
                if (orderChanged) {
                    HashMap map = new HashMap();
                    map.put("change_order_arrow", sortOrder);
                    EventBus.getDefault().post(map);
                    orderChanged = false;
                }
            } else {
                // No products: special states still show the content area and load recommendations
                // unless searchType is 1, while the normal state hides the whole status layout.
                if (isSpecialState()) {
                    statusLayout.showContent();
                    if (searchType != 1) {
                        loadRecommendProducts(true);
                    } else {
                        if (refreshView != null) refreshView.setLoadingVisible(false);
                    }
                } else {
                    statusLayout.setVisibility(View.GONE);
                    if (refreshView != null) refreshView.setLoadingVisible(false);
                }
            }
        }

        @Override
        public void onResultExcepiton() {
            if (refreshView != null) refreshView.setLoadingVisible(false);
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            statusLayout.showFailure();
        }

        @Override
        public void onInvalidNetWork() {
            if (refreshView != null) refreshView.setLoadingVisible(false);
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            statusLayout.showFailure();
        }
    };

    /**
     * Handles later search pages. Success sets pageLoaded before parsing, so parseResponse keeps
     * searchState and adds no second header, and then hands the new page's data to the adapter's
     * setItems. Failures reset the pull mode from the last parsed page and show a toast.
     */
    private AbstractTaskCallback<ApiResult> loadMoreCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object[] params) {
            Map<String, String> requestParams = (Map<String, String>) params[0];
            return ApiServiceFactory.getUserApi().searchProducts(requestParams);
        }

        @Override
        public void onResultFail(ApiResult result) {
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            updateLoadMode();
            showToast(getResources().getString(R.string.data_loading_fail));
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            // A null searchResult means no first page has been parsed, so the response is dropped.
            if (searchResult != null) {
                pageLoaded = true;
                parseResponse(result);
                productAdapter.setItems(searchResult.getData());
                productAdapter.notifyDataSetChanged();
                updateLoadMode();
            }
        }

        @Override
        public void onResultExcepiton() {
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            updateLoadMode();
            showToast(getResources().getString(R.string.data_loading_fail));
        }
    };

    /**
     * Turns a raw response into searchResult, tracks it and refreshes the filter panel; for a
     * first page it also classifies the result and adds the header. A pending reload first clears
     * the adapter and resets paging. A null or empty payload, or a detached fragment, leaves every
     * field as it was.
     */
    private void parseResponse(ApiResult data) {
        if (data == null || TextUtils.isEmpty(data.getmData())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // needsReload is set by order and filter changes and cleared here, so only the first
        // response after a change resets the list.
        if (needsReload) {
            resetAdapter();
            needsReload = false;
            pageLoaded = false;
            pageIndex = 1;
        }
        ResultInfo result = new ResultInfo<>();
        if (!TextUtils.isEmpty(data.getmData())) {
            try {
                JSONObject json = new JSONObject(data.getmData());

                // The same generated token goes into ProductSearchResult and into tracking's
                // REC_ID, which ties the two together.
                String token = DeviceUtils.generateToken();
                searchResult = new ProductSearchResult(json, token, ((SearchResultActivity) getActivity()).productListMode);

                if (null != searchResult && null != searchResult.getData()) {
                    String prdList = Utils.joinIds(searchResult.getData());
                    // A total that does not parse is reported as 1.
                    trackGoodsList(StringUtil.parseInt(searchResult.getTotal(), 1) + "", prdList, token);
                }

                updateFilterScreen();

                if (!pageLoaded) {
                    if (searchResult != null) {
                        // A missing or non-numeric total counts as 0.
                        if (StringUtil.parseInt(searchResult.getTotal(), 0) == 0) {
                            searchState = STATE_NOTFOUND;
                        } else {
                            // For example, a total of 12 with suggestions gives SUGGESTION, 12
                            // without gives SUGGESTION_EMPTY, and 20 or more gives NORMAL. A
                            // changed-query flag of Y gives QUERY_CHANGED for any non-zero total.
                            if (!TextUtils.isEmpty(searchResult.getIsChangedQuery()) && searchResult.getIsChangedQuery().equals("Y")) {
                                searchState = STATE_QUERY_CHANGED;
                                if (searchResult.getSearchSuggestionList() != null && searchResult.getSearchSuggestionList().size() > 0) {
                                    suggestedQuery = searchResult.getSearchSuggestionList().get(0);
                                }
                            } else {
                                if (StringUtil.parseInt(searchResult.getTotal(), 0) < 20 && StringUtil.parseInt(searchResult.getTotal(), 0) > 0) {
                                    if (searchResult.getSearchSuggestionList() != null && searchResult.getSearchSuggestionList().size() > 0) {
                                        searchState = STATE_SUGGESTION;
                                    } else {
                                        searchState = STATE_SUGGESTION_EMPTY;
                                    }
                                } else {
                                    searchState = STATE_NORMAL;
                                }
                            }
                        }
                    }
                    // Every state gets the header row, which MixedFeedAdapter keeps at position 0
                    // and binds by the state; its product rows count from below it.
                    productAdapter.addHeader(searchResult, searchState);
                }

                // When the response lists shops, the result is passed to the activity's
                // applyFilter.
                if (searchResult.getShop().size() > 0 ) {
                	((SearchResultActivity) getActivity()).applyFilter(searchResult);
                }
            } catch (JSONException e) {
                // A malformed payload is only logged, and searchResult keeps its previous value.
                Logger.error(SearchResultTabFragment.class.getSimpleName(), "parseBreakingSizeData 出错!");
            }
        }
        result.setInfo(searchResult);
        result.setSuccess(true);
        result.setFailInfo(data.getMessage());

    }

    /**
     * Pushes the response's filter data to the activity's right panel, but only once its view
     * exists. productListMode picks ProductListRightFragment with a FilterManager; otherwise
     * SearchResultFragment receives the parsed screen data.
     */
    private void updateFilterScreen() {
        if (getActivity() == null || ((SearchResultActivity) getActivity()).rightFragment == null) {
            return;
        }
        if (((SearchResultActivity) getActivity()).rightFragment.isViewCreated() && searchResult != null) {
            if(((SearchResultActivity)getActivity()).productListMode) {
                ((ProductListRightFragment)((SearchResultActivity) getActivity()).rightFragment).setFilter(new FilterManager(searchResult.getFilterData()));
            } else {
                ((SearchResultFragment) ((SearchResultActivity) getActivity()).rightFragment).setConditions(FilterParser.parseFilter(searchResult.getScreenData()));
            }
        }
    }

    /** The tab pager adapter hands each page its tab's key (default, new, price, discount): its order. */
    @Override
    public void setTabKey(String tabKey) {
        super.setTabKey(tabKey);
        setSortOrder(tabKey);
    }

    /**
     * Any value other than new, price or discount, null included, becomes default.
     */
    public void setSortOrder(String order) {
        if ("new".equals(order)) {
            sortOrder = "new";
        }else if ("price".equals(order)) {
            sortOrder = "price";
        }else if ("discount".equals(order)) {
            sortOrder = "discount";
        }else{
            sortOrder = "default";
        }
    }

    /**
     * Turns pull-up on only while the search has pages beyond the current one, e.g. 5 total pages
     * on page 5 disables it; it also ends any running refresh.
     */
    private void updateLoadMode() {
        if (searchResult != null) {
            hasMorePages = (searchResult.getTotalPageNum() > searchResult.getPage());
        } else {
            hasMorePages = false;
        }

        refreshView.onRefreshComplete();

        refreshView.setMode(hasMorePages ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * The pageIndex parameter is the page in the response, and it hides the field of the same
     * name.
     */
    private void updateRefreshMode(int pageTotal, int pageIndex) {
        refreshView.onRefreshComplete();

        if (pageTotal > 0 && pageTotal > pageIndex) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public String getOrderParam() {
        return orderParam;
    }

    /**
     * Stores the explicit order, marks the sort arrow for an update and the list for a reset, then
     * reloads from page 1.
     */
    public void setOrderParam(String orderParam) {
        orderChanged = true;
        this.orderParam = orderParam;
        needsReload = true;
        if (refreshView != null) {
            refreshView.setLoadingVisible(true);
        }
        loadFirstPage();
    }

    /**
     * EventBus calls this on the main thread for every posted HashMap. Only maps keyed with the
     * host activity's simple class name are treated as filter updates; others, such as the
     * change_order_arrow map, pass through untouched.
     */
    public void onEventMainThread(HashMap<String, Object> map) {
        if (map.containsKey(getActivity().getClass().getSimpleName())) {
            filterParams = (Map) map.get(getActivity().getClass().getSimpleName());
            needsReload = true;
            if (refreshView != null) {
                refreshView.setLoadingVisible(true);
            }
            loadFirstPage();
        }
    }

    /**
     * Pending list reset, consumed by the next parseResponse.
     */
    private boolean needsReload;

    private void resetAdapter() {
        if (productAdapter != null) {
            productAdapter.clearItems();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener that initData registers; onCreateView registers it again when
        // the cached rootView is reused.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reports a loaded page: the recId parameter carries the per-response token, and IS_REC is 1
     * when the server changed the query.
     */
    private void trackGoodsList(String totalNum, String prdList, String recId) {

        boolean isQueryChanged = !TextUtils.isEmpty(searchResult.getIsChangedQuery()) && searchResult.getIsChangedQuery().equals("Y");

        HashMap<String, String> params = buildStatsParams(isQueryChanged ? "1" : "0");

        EventTracker.trackEvent(activity, "YB_GOODS_LIST", new Object[]{"TYPE_ID", params.get("EVENT_TYPE"), "ENT_ID", params.get("SEARCH_KEY"), "TOTAL", totalNum, "PRD_LIST", prdList, "SORT_TYPE", sortType, "REC_ID", recId, "IS_REC", params.get("REC_CODE")});
    }

    /**
     * I_INDEX is the adapter position plus 1. IS_REC here follows searchState rather than the
     * response flag, and KEY_WORD comes from the application's shared map when it is present.
     */
    private void trackProductClick(int pos, String recId, String prdId) {
        HashMap<String, String> params = buildStatsParams(searchState == STATE_QUERY_CHANGED ? "1" : "0");
        String keyWord = "";

        if(YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")){
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
        }
        EventTracker.trackClickEvent(context, "YB_GOODS_LIST_DT", new Object[]{"TYPE_ID", params.get("EVENT_TYPE"), "ENT_ID", params.get("SEARCH_KEY"), "I_INDEX", (pos + 1), "PRD_ID", prdId, "SORT_TYPE", sortType, "REC_ID", recId, "IS_REC",params.get("REC_CODE"),"KEY_WORD",keyWord});
    }

    /**
     * Event type is 3 by default and 9 with from_place, which also nulls REC_CODE. A shop search
     * without a query gives 6, which overrides 9 when both apply. SEARCH_KEY is the query, or
     * empty.
     */
    private HashMap buildStatsParams(String isQueryChanged) {
        String query = "";
        String eventType = "3";
        String recCode = isQueryChanged;
        if (searchParams != null) {
            if (searchParams.containsKey("from_place")) {
                eventType = "9";
                recCode = null;
            }
            if (searchParams.containsKey("query")) {
                query = searchParams.get("query");
            }

            if (searchParams.containsKey("shop_id")&&TextUtils.isEmpty(query)) {
                eventType = "6";
            }
        }

        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("EVENT_TYPE", eventType);
        hashMap.put("SEARCH_KEY", query);
        hashMap.put("REC_CODE", recCode);

        return hashMap;
    }

    /**
     * Codes other than 0, 2, 3 and 4 give an empty label.
     */
    private String getSortLabel(String sortType) {
        if(TextUtils.isEmpty(sortType)){
            return "";
        }else if(sortType.equals("0")){
            return getString(R.string.default_sort);
        } else if(sortType.equals("2")){
            return getString(R.string.sort_new);
        } else if(sortType.equals("3")){
            return getString(R.string.sort_by_price);
        }else if(sortType.equals("4")) {
            return getString(R.string.price_preferential);
        }
        return "";
    }

    /**
     * Takes the same reload path as a filter event. A null map makes buildRequestParams use the
     * activity's gender, or an empty one.
     */
    public void setFilterParams(Map<String,String> filterParams){
        needsReload = true;
        if (refreshView != null) {
            refreshView.setLoadingVisible(true);
        }
        this.filterParams = filterParams;
        loadFirstPage();
    }
}
