/*
 * Shows a two-column grid of products that loads page by page and rebuilds itself when a filter
 * arrives. Views and listeners are set up once; initData then sizes the grid cells from the screen
 * width and sends the first request. Every request goes through one shared callback, which builds
 * a brand, category or plain sort query from the host activity's intent extras. A successful load
 * appends items, advances page, posts the parsed filter options on EventBus and reports tracking
 * events. Filter maps posted on EventBus for the same channel, and calls to reload, restart from
 * page 1 with a fresh adapter.
 */
package com.prirator.globalshop.category.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ActionIntentUtil;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.GlobalRequestApi;
import unnamed.HttpStateTask;
import unnamed.ProductListAdapter;
import unnamed.ProductListResponse2;

public class GlobalGoodsTabFragment extends BaseFragment {

    private StatusRecyclerView statusView;
    private RelativeLayout listContainer;
    private PullToRefreshRecyclerView refreshView;

    /**
     * Replaced on reload or on a filter change; items from each later page are appended to it.
     */
    private ProductListAdapter adapter;
    /**
     * Cell size in pixels, fixed in initData and sent with each request as a "WxH" image size
     * string.
     */
    private int itemWidth;
    private int itemHeight;

    private int totalWidth;

    private String brandId;

    private String fromChannel;
    private String categoryRelation;
    private String categoryChannelId;
    private String sortName;

    private StateOptions stateOptions;

    private String gender;
    private String yhChannel;
    private String sortType;

    private ProductListResponse2.ProductListData listData;

    /**
     * Next page to request. It starts at 1, rises by one after each non-empty load, and is reset
     * to 1 by reload and by filter events.
     */
    private int page = 1;

    /**
     * Filter map from the last matching EventBus event. It is null until one arrives, and every
     * request passes it as is.
     */
    private Map<String, String> requestParams;
    /**
     * Set when results must replace the list instead of extending it; onLoaded swaps in a new
     * adapter and clears the flag.
     */
    private boolean needNewAdapter;

    /**
     * The request reads this field each time it runs, so a change takes effect on the next load
     * and not on items already shown.
     */
    public void setSortType(String sortType){
        this.sortType = sortType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across view recreation, so views, listeners and data loading run only
        // on the first inflate; a recreated view registers on EventBus again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_global_goods_tab, container, false);
            initViews();
            bindListeners();
            initData();
        } else {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    private void initViews() {

        statusView = (StatusRecyclerView) rootView.findViewById(R.id.statusView);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler_view);

        // Two columns, matching the cell width computed in initData.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        refreshView.setLayoutManager(gridLayoutManager);

        // Only pull-up is enabled, which triggers loadMore; the pull-down handler is empty anyway.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    private void initData() {

        // Must run before the first request, because both the choice of request and its parameters
        // depend on the extras read here.
        readIntent();

        stateOptions = new StateOptions.Builder()
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .build();

        // Three spacings are taken from the screen width and the rest is split between two columns
        // using integer division. For a 1080 px screen and a 10 px spacing: (1080 - 30) / 2 = 525,
        // so the width is 525 and the height is 525 * 4 / 3 = 700.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getSpacing() * 3)/2;

        totalWidth = itemWidth * 2 + getSpacing();

        itemHeight = itemWidth * 4 / 3;

        adapter = new ProductListAdapter(context, itemWidth, itemHeight);

        refreshView.setAdapter(adapter);

        // Registered here and unregistered in onDestroyView. Because initData runs only once per
        // rootView, a recreated view registers again in onCreateView.
        EventBus.getDefault().register(this);

        loadData(requestParams);

    }

    private void bindListeners() {

        statusView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the list and shows progress, then retries with the current filter and
                // page.
                showLoadingState();
                loadData(requestParams);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {
                // Sends the same request as a first load; the page value advanced in onLoaded is
                // what fetches the next page.
                loadMore(requestParams);
            }
        });

    }

    /**
     * Requests page 1 again with the current filter. The adapter is replaced only when the
     * response arrives, so the old items stay visible until then.
     */
    public void reload() {
        needNewAdapter = true;
        page = 1;
        loadData(requestParams);
    }

    private void readIntent() {

        // Reads the host activity's intent, so every tab in that activity sees the same extras.
        // Category fields are read only for "fromCategory" and brandId only for "fromBrand";
        // otherwise they stay null.
        Intent intent = getActivity().getIntent();
        if (intent != null){
            fromChannel = intent.getStringExtra("fromChannel");
            gender = intent.getStringExtra("gender");
            yhChannel = intent.getStringExtra("yh_channel");
            if("fromCategory".equals(fromChannel)){
                sortName = intent.getStringExtra("sort_name");
                categoryRelation = intent.getStringExtra("category_relation_parameter");
                categoryChannelId = intent.getStringExtra("category_channel_id");
            }else if("fromBrand".equals(fromChannel)){
                brandId = intent.getStringExtra("brandId");
            }
        }
    }

    private int getSpacing() {
        // Pixel offset of the divide_like_3 dimension, read from resources on each call.
        return getResources().getDimensionPixelOffset(R.dimen.divide_like_3);
    }

    private void loadData(Map<String, String> params) {

        new HttpStateTask.Builder(context)
                .setListener(callback)
                .build()
                .execute(params);
    }


    private void loadMore(Map<String, String> params) {

        new HttpStateTask.Builder(context)
                .setListener(callback)
                .build()
                .execute(params);
    }

    /**
     * Only listData is updated. If mData is empty or not valid JSON, listData is null. The
     * ResultInfo built here is not used elsewhere.
     */
    private void parseResponse(ApiResult response) {
        if (response != null){
            ResultInfo<ProductListResponse2.ProductListData> result = new ResultInfo<ProductListResponse2.ProductListData>();

            // Cleared first, so an empty or unparsable response leaves null and onLoaded shows the
            // no-data state instead of reusing the previous page.
            listData = null;
            if (!TextUtils.isEmpty(response.getmData())){
                try {
                    JSONObject jsonObject = new JSONObject(response.getmData());
                    listData = new ProductListResponse2.ProductListData(jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            result.setInfo(listData);
            result.setSuccess(true);
            result.setFailInfo(response.getMessage());
        }

    }

    private void updateRefreshMode() {
        // Evaluated before onLoaded increments page, so page is still the page just loaded. With
        // page_total 3, loading page 2 keeps pull-up on, and loading page 3 disables it.
        boolean hasMore = listData.getPage_total() > page;
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Shared by every request. onInBackground produces the ApiResult, and the success, failure and
     * retry callbacks react to it.
     */
    private AbstractTaskCallback<ApiResult> callback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] objs) {
            return requestData(objs);
        }

        @Override
        public void onResultSuccess(Object result) {

            onLoaded((ApiResult) result);

        }

        @Override
        public void onResultFail(Object result) {

            onLoadFailed((ApiResult) result);

        }

        public ApiResult requestData(Object... objs){
            // objs[0] is the map given to execute, meaning requestParams at the time of the call,
            // and it may be null. Brand and category modes build their own parameter objects. Any
            // other channel, including null, uses queryGoods with sortType, the current page and a
            // page size of 16.
            if ("fromBrand".equals(fromChannel)){
                return ApiFactory.getGlobalApi().postWithParamsExtra(buildRequestParams(), (Map<String, String>) objs[0], gender, yhChannel, "aFP_GlobalProductList");
            }else if("fromCategory".equals(fromChannel)){
                return ApiFactory.getGlobalApi().postWithParams(buildSearchParams(), (Map<String, String>) objs[0], gender, "aFP_GlobalProductList");
            }else{

                return ApiFactory.getGlobalApi().queryGoods(sortType, page, 16, (Map<String,String>)objs[0], gender, yhChannel, "aFP_GlobalProductList");

            }

        }

        public void onLoaded(ApiResult response) {

            // Done before parsing, so a reloaded page starts a fresh list rather than appending to
            // items from the previous filter.
            if (needNewAdapter) {
                adapter = new ProductListAdapter(context, itemWidth, itemHeight);
                refreshView.setAdapter(adapter);
                needNewAdapter = false;
            }

            parseResponse(response);
            // Null data, a null list and an empty list all show the no-data view. Page is not
            // advanced, so a retry asks for the same page. Clicking the no-data view opens the
            // "go.new" action.
            if (null == listData || null == listData.getProduct_list() || listData.getProduct_list().size() <= 0) {
                toggleContent(false);
                statusView.setNoDataOptions(true, true);
                statusView.setNoDataListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
                return;
            }
            toggleContent(true);
            updateRefreshMode();

            page++;

            // Every successful page posts the filter options parsed from its response.
            FilterOptions filterOptions = FilterParser.parseFilter(listData.getFilter());
            EventBus.getDefault().post(filterOptions);

            adapter.addItems(listData.getProduct_list());

            String entId = null;
            int entType = 0;
            // A category channel id takes precedence when set; otherwise the brand id is reported,
            // and it is null outside brand mode.
            if(categoryChannelId != null){
                entId = categoryChannelId;
                entType = 4;
            }else{
                entId = brandId;
                entType = 5;
            }

            EventTracker.reportEventWithParams(getActivity(),"YB_GLOBAL_GDS_LIST", new Object[]{
                    "ENT_ID",entId,
                    "ENT_TYP",entType,
                    "TOTAL",listData.getTotal()
            });

            HomeExposureReporter.reportGoodsExposure(context,listData.getProduct_list(),"YB_SHOW_GLOBAL_GOODS_LIST");
        }

        // Ends any pending pull-up spinner before showing the error view.
        public void onLoadFailed(ApiResult response) {
            if (refreshView != null && refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
            statusView.showError();
        }

        @Override
        public void onInvalidNetWork() {
            // Only the spinner is stopped here; no error view is shown.
            if (refreshView != null && refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onResultExcepiton() {
            if (refreshView != null && refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
            statusView.showError();
        }

        // Retries with the current filter. Page is unchanged, so the same page is requested again.
        @Override
        public void onAgainTask() {
            super.onAgainTask();
            loadData(requestParams);
        }

    };

    /**
     * Parameters for brand mode. A sortType of "s_n_desc" sends an empty fromPage and the title
     * "default", "s_t_desc" sends "new", and any other value, null included, sends "price". The
     * image size is sent as, for example, "525x700".
     */
    private GlobalRequestApi.RequestParams buildRequestParams() {

        GlobalRequestApi.RequestParams params = new GlobalRequestApi.RequestParams();
        params.setRetryCount(20);
        params.setTimeout(page);

        if ("s_n_desc".equals(sortType)) {
            params.setFromPage("");
        } else {
            params.setFromPage(sortType);
        }

        if ("s_n_desc".equals(sortType)) {
            params.setTitle("default");
        } else if ("s_t_desc".equals(sortType)) {
            params.setTitle("new");
        } else {
            params.setTitle("price");
        }
        params.setCacheKey(brandId);
        params.setUrl(itemWidth + "x" + itemHeight);

        return params;

    }

    /**
     * Parameters for category mode. It uses the same sortType mapping as buildRequestParams, but
     * through setSortType, and fromPage always gets the raw sortType.
     */
    private GlobalRequestApi.RequestParams buildSearchParams(){

        GlobalRequestApi.RequestParams params = new GlobalRequestApi.RequestParams();
        params.setRetryCount(20);
        params.setTimeout(page);
        params.setFromPage(sortType);
        params.setMsort(categoryRelation);

        if ("s_n_desc".equals(sortType)) {
            params.setSortType("default");
        } else if ("s_t_desc".equals(sortType)) {
            params.setSortType("new");
        } else {
            params.setSortType("price");
        }

        params.setImageSize(itemWidth + "x" + itemHeight);
        params.setChannel(categoryChannelId);

        return params;

    }

    /**
     * A Map carrying a "fromChannel" equal to this fragment's channel replaces the filter and
     * restarts at page 1. A null fromChannel matches no event.
     */
    public void onEventMainThread(Object object) {
        // Only filter events posted for this fragment's channel trigger a reload
        if(object instanceof Map && ((Map) object).containsKey("fromChannel") && fromChannel != null && fromChannel.equals(((Map)object).get("fromChannel"))){
            // Adopting the event's map makes it the filter for every later request, including
            // loadMore and retries.
            requestParams = (Map<String, String>) object;
            needNewAdapter = true;
            page = 1;
            loadData(requestParams);
        }

    }

    private void showLoadingState() {
        toggleContent(false);
        statusView.showProgress();
    }

    /**
     * The status view and the list container are never shown together.
     */
    private void toggleContent(boolean showContent) {
        if (showContent) {
            statusView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData or onCreateView, so each view lifetime
        // registers once.
        EventBus.getDefault().unregister(this);
    }
}
