/*
 * Shows one brand's goods in a two-column grid that pages on pull-up, reading brand, sort and
 * filter values from the host BrandDetailListActivity by cast, so it must be attached to that
 * activity. The first page is requested on view creation, on a status-view retry tap, on a
 * set_Screen_data local broadcast and from setFilterTag. Each request's query comes from
 * buildRequestParams, runs through HttpStateTask, and is parsed by handleResponse into listData. A
 * first-page success builds a new adapter, sets the paging mode, may broadcast parsed filter
 * options on get_Screen_data, and posts either an arrow or a banner event on EventBus; later pages
 * are appended to that adapter. Parsing and item clicks are reported through EventTracker using
 * the sortValue set by the last request build.
 */
package com.prirator.yohobuy.brand.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import unnamed.StringUtil;

public class BrandTabFragment extends BaseFragment {

    private PullToRefreshRecyclerView refreshRecyclerView;
    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout emptyLayout;

    /**
     * Product image size sent as productSize and set once in setupContent: a third of the screen
     * width and about 4:3 tall, e.g. a 1080 px screen gives 360 wide and (int)(360 * 1.333) = 479
     * high.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * Last parsed response, replaced only when a response parses, so a failed parse leaves the
     * previous page here. It holds just the latest page, whose getPage drives the next page
     * number.
     */
    private BrandGoodsList listData;

    /**
     * Tracking tag handed to each new adapter and rebuilt on every request build from the brand id
     * and the sort label.
     */
    private String pageTag = null;

    /**
     * True while the server reports more pages than the current one; matches the pull-up mode set
     * in updateLoadMode.
     */
    private boolean hasMorePages;

    /**
     * Recreated on each successful first page and appended to by later pages; showError checks it
     * for null to tell whether a list has been shown.
     */
    private GoodsListAdapter goodsAdapter;

    private BroadcastReceiver screenDataReceiver;

    /**
     * Sort key set from outside: "default", "new", "price" and "discount" map to an order in
     * buildRequestParams, and any other value adds no order.
     */
    private String sortType;

    /**
     * Set by setFilterTag and cleared once the next first-page success posts BRAND_ARROW instead
     * of the banner.
     */
    private boolean arrowPending; //Arrow变化标志位

    private LocalBroadcastManager broadcastManager;

    /**
     * Filter params copied from the activity's rightFragment when a set_Screen_data broadcast
     * arrives; null until then, which changes how gender is chosen.
     */
    private Map<String, String> screenFilter = null;

    private GridLayoutManager gridLayoutManager = null;

    private boolean screenDataLoaded = false;

    private SharedPrefUtil userConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so setup and the first load run only once;
        // later recreations only re-register the receiver that onDestroyView removed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_brand_tab, container, false);
            initViews();
            bindListeners();
            setupContent();
        } else {
            registerScreenReceiver();
        }
        userConfig = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.brand_state_tab_layout);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        refreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.brand_recycler_view);

        // Two columns, vertical. The widget starts DISABLED, and only updateLoadMode enables
        // pull-up, once a page reports more pages.
        gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.setLayoutManager(gridLayoutManager);

        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void bindListeners() {
        // A retry tap on the status view reloads from page one.
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadFirstPage();
            }
        });

        // Pull-down is left empty because the mode never allows it; pull-up fetches the next page.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });

        refreshRecyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 页面滑动时做曝光上报
                ExposureManager.exposeView();
            }
        });
    }

    private void setupContent() {
        // Computed before the first load because buildRequestParams sends these values.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        registerScreenReceiver();
        loadFirstPage();
    }

    /**
     * Creates a new receiver on each call and keeps it in screenDataReceiver, so onDestroyView
     * unregisters that same instance.
     */
    private void registerScreenReceiver(){
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_Screen_data");
        screenDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent){
                showLoading();

                // Reads the filters from the host activity's right fragment, so this depends on
                // the fragment being attached to a BrandDetailListActivity when the broadcast
                // arrives.
                screenFilter = ((BrandDetailListActivity)getActivity()).rightFragment.filterParams;
                loadFirstPage();
            }
        };
        broadcastManager.registerReceiver(screenDataReceiver,filter);
    }

    /**
     * Builds the product-list query for the given page from the host activity's fields, the screen
     * filters and the sort. It also sets pageTag and sortValue as side effects, which adapter
     * setup and tracking read later. With no activity attached it returns an empty map.
     */
    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> params = new HashMap<String, String>();

        if (getActivity() != null) {
            params.put("brand", ((BrandDetailListActivity) getActivity()).brandId);
            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).tagsFilter)) {
                params.put("tags_filter", ((BrandDetailListActivity) getActivity()).tagsFilter);
            }
            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).shopId)) {
                params.put("shop_id", ((BrandDetailListActivity) getActivity()).shopId);
            }
            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).appType)) {
                params.put("app_type", ((BrandDetailListActivity) getActivity()).appType);
            }
            // Fixed page size of 20, with the grid item size sent as e.g. "360x479".
            params.put("page", page);
            params.put("fromPage", "aFP_StoreBase");
            params.put("limit", "20");
            params.put("productSize", itemWidth + "x" + itemHeight);

            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).promotion)) {
                params.put("promotion", ((BrandDetailListActivity) getActivity()).promotion);
            }
            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).channel)) {
                params.put("yh_channel", ((BrandDetailListActivity) getActivity()).channel);
            }
            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).ageLevel)) {
                params.put("age_level", ((BrandDetailListActivity) getActivity()).ageLevel);
            }
            // Gender is sent only when the filter fragment exists. A screen filter with an empty
            // gender falls back to the activity's gender, then to the user's channel ids; e.g.
            // {gender: ""} with activity gender "1" sends "1". A screen filter without a gender
            // key sends an empty gender.
            if (((BrandDetailListActivity) getActivity()).rightFragment != null) {
                if (screenFilter != null) {
                    params.putAll(screenFilter);

                    if (screenFilter.get("gender") != null) {
                        if (TextUtils.equals("", params.get("gender"))) {
                            if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).gender)) {
                                params.put("gender", ((BrandDetailListActivity) getActivity()).gender);
                            } else {
                                params.put("gender", Utils.getChannelIdsForUser());
                            }
                        }
                    } else {
                        params.put("gender", "");
                    }
                } else if (!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).gender)) {
                    params.put("gender", ((BrandDetailListActivity) getActivity()).gender);
                } else {
                    params.put("gender", "");
                }
            }
            // A non-empty filterTag is sent as the order directly and leaves sortValue as it was.
            // Otherwise sortType picks the order, e.g. "price" gives s_p_asc and sortValue "3".
            if (TextUtils.isEmpty(filterTag)) {
                if ("default".equals(sortType)) {
                    params.put("order", "");
                    sortValue = "0";
                } else if ("new".equals(sortType)) {
                    params.put("order", "s_t_desc");
                    sortValue = "2";
                } else if ("price".equals(sortType)) {
                    params.put("order", "s_p_asc");
                    sortValue = "3";
                } else if ("discount".equals(sortType)) {
                    params.put("order", "p_d_asc");
                    sortValue = "4";
                }
            } else {
                params.put("order", filterTag);
            }
            pageTag = null;
            // Rebuilt as brand-, then the brand id, a dash and the label that Utils gives for
            // sortType.
            pageTag = "brand-" + ((BrandDetailListActivity) getActivity()).brandId + "-" + Utils.getSortLabel(sortType);
        }
        return params;
    }

    private void loadFirstPage() {
        // Without a host activity or its rightFragment, no request is made and nothing else
        // changes here.
        if(getActivity() != null && ((BrandDetailListActivity) getActivity()).rightFragment != null) {
            // The parameters are built on the calling thread before the task runs, so sortValue
            // and pageTag are already updated when the callbacks fire. An exception and an invalid
            // network both show the error view.
            new HttpStateTask.Builder(getActivity())
                    .setListener(new AbstractTaskCallback() {
                        @Override
                        public ApiResult onInBackground(Object... params) {
                            return requestGoods(params);
                        }

                        @Override
                        public void onResultSuccess(Object apiResult) {
                            handleSuccess((ApiResult) apiResult);
                        }

                        @Override
                        public void onResultFail(Object apiResult) {
                            handleFail((ApiResult) apiResult);
                        }

                        @Override
                        public void onResultExcepiton() {
                            showError();
                        }

                        @Override
                        public void onInvalidNetWork() {
                            showError();
                        }
                    }).build().execute(buildRequestParams("1"));
        }
    }

    private ApiResult requestGoods(Object... params) {
        // params[0] is the map passed to execute.
        return ApiServiceFactory.getUserApi().getProductList((Map)params[0]);
    }
    private void handleSuccess(ApiResult apiResult) {
        if (activity == null || activity.isFinishing() || getActivity() == null) {
            return;
        }
        // Comparing references tells whether handleResponse replaced listData. If an earlier list
        // exists and nothing parsed, the error is shown; on the very first load a failed parse
        // leaves listData null and falls to the no-data branch.
        BrandGoodsList previousData = listData;
        handleResponse(apiResult);
        if (previousData != null && listData == previousData) {
            showError();
            return;
        }

        if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
            // true hides the status view and shows emptyLayout.
            toggleEmptyView(true);
            // A fresh adapter replaces any earlier one, so a reload after a filter or sort change
            // starts from these items only.
            goodsAdapter = new GoodsListAdapter(context, listData.getData(), pageTag, ((BrandDetailListActivity) getActivity()).tagsFilter);
            goodsAdapter.setTotal(listData.getTotal());
            goodsAdapter.setMultiSelect(true);
            goodsAdapter.setRecCode("100009");
            goodsAdapter.setRecyclerView(refreshRecyclerView.getRefreshableView());
            String brandId = ((BrandDetailListActivity) getActivity()).brandId;
            goodsAdapter.setExposureSource(brandId);
            // Exposure channel and tab come from the sortValue set by the last buildRequestParams,
            // e.g. "2" with the sort_new label.
            goodsAdapter.setExposureChannel(sortValue);
            goodsAdapter.setExposureTab(getSortLabel(sortValue));
            goodsAdapter.setListener(new GoodsListAdapter.ItemActionListener() {
                @Override
                public void onItemClick(int position, String keyword, String recId) {
                    trackGoodsItem(position, keyword, recId);
                }

                @Override
                public void onSimilarClick(int position, String goodsId) {
                }
            });
            refreshRecyclerView.setAdapter(goodsAdapter);

            updateLoadMode();

            // 同步筛选项
            if (((BrandDetailListActivity) getActivity()).rightFragment.dataLoaded == false) {
                // Runs on each first-page success until the filter fragment's dataLoaded is true,
                // broadcasting the parsed filter options on get_Screen_data.
                FilterOptions filterOptions = FilterParser.parseFilter(listData.getScreenData());
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent("get_Screen_data");
                intent.putExtra("screen_data", filterOptions);
                broadcastManager.sendBroadcast(intent);
            }

            // Arrow状态改变
            if (arrowPending) {
                // After a filter-tag change this posts the current sortType under BRAND_ARROW once
                // and clears the flag; any other first-page load posts the brand banner instead.
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("BRAND_ARROW", sortType);
                EventBus.getDefault().post(hm);
                arrowPending = false;
            } else { //品牌头部信息
                String brandBanner = listData.getBrand_banner();
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("BRAND_BANNER", brandBanner);
                EventBus.getDefault().post(hm);
            }
            // TOTAL falls back to 1 when the total does not parse as an int.
            EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST", new Object[]{
                    "ENT_ID",  ((BrandDetailListActivity) getActivity()).brandId,
                    "ENT_TYP", 5,
                    "TOTAL", StringUtil.parseInt(listData.getTotal(), 1)
            });
        } else {
            // Reached when the page has no items or nothing has parsed yet; the no-data action
            // opens go.new with empty params.
            toggleEmptyView(false);
            statusRecyclerView.setNoDataOptions(true, true);

            statusRecyclerView.setNoDataListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
        }
    }

    private void loadNextPage() {

        // Requests page listData.getPage() + 1, e.g. 3 after page 2. Pull-up is only enabled after
        // a page has parsed, so listData is set here. Unlike the first-page task, this one also
        // handles a no-data result.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return requestGoods(params);
                    }

                    @Override
                    public void onResultSuccess(Object apiResult) {
                        handleNextPageSuccess((ApiResult) apiResult);
                    }

                    @Override
                    public void onResultNoData(Object apiResult) {
                        handleNoData((ApiResult) apiResult);
                    }

                    @Override
                    public void onResultFail(Object apiResult) {
                        handleFail((ApiResult) apiResult);
                    }

                    @Override
                    public void onResultExcepiton() {
                        showError();
                    }

                    @Override
                    public void onInvalidNetWork() {
                        showError();
                    }

                }).build().execute(buildRequestParams("" + (listData.getPage() + 1)));
    }

    private void handleNextPageSuccess(ApiResult apiResult) {
        if (activity == null || activity.isFinishing() || listData == null) {
            return;
        }
        BrandGoodsList previousData = listData;
        handleResponse(apiResult);

        // If the response was empty or failed to parse, listData still holds the previous page, so
        // nothing is appended.
        if (listData == previousData) {
            refreshRecyclerView.onRefreshComplete();
            return;
        }
        // The adapter keeps every row, while listData now holds only this page, whose page and
        // total-page counts decide whether pull-up stays enabled.
        goodsAdapter.appendItems(listData.getData());
        updateLoadMode();
    }

    /**
     * Both failure and no-data show the error and ignore the result.
     */
    private void handleFail(ApiResult apiResult) {
        showError();
    }

    private void handleNoData(ApiResult apiResult) {
        showError();
    }

    /**
     * true hides the status view and shows emptyLayout; false does the reverse, which showLoading
     * and showError rely on.
     */
    private void toggleEmptyView(boolean show) {
        if (show) {
            statusRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the response JSON into a new listData with a fresh tracking token and reports the
     * item ids. A null or empty response, or a JSONException, leaves listData unchanged, which is
     * how callers detect failure by reference.
     */
    private void handleResponse(ApiResult apiResult) {
        if (apiResult == null || TextUtils.isEmpty(apiResult.getmData())) {
            return;
        }

        ResultInfo<BrandGoodsList> mListResult = new ResultInfo<>();
        if (!TextUtils.isEmpty(apiResult.getmData())) {
            try {
                JSONObject data = new JSONObject(apiResult.getmData());
                // 生成一个 token 用来追踪
                String token = DeviceUtils.generateToken();
                listData = new BrandGoodsList(data, token);
                if (listData != null && listData.getData() != null) {
                    String ids = Utils.joinIds(listData.getData());
                    // 追踪列表
                    trackGoodsList("" + StringUtil.parseInt(listData.getTotal(), 1), ids, token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mListResult.setInfo(listData);
        mListResult.setSuccess(true);
        mListResult.setFailInfo(apiResult.getMessage());
    }

    private void updateLoadMode() {
        // With 5 total pages, page 4 keeps pull-up and page 5 disables it. The refresh is
        // completed first, so a pending pull-up indicator stops.
        hasMorePages = (listData.getTotalPageNum() > listData.getPage());
        refreshRecyclerView.onRefreshComplete();
        refreshRecyclerView.setMode(hasMorePages ?
                PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void showError() {
        // The error view is only shown while no list is displayed; once the list is shown
        // failures leave the current list in place.
        if (refreshRecyclerView != null) {
            refreshRecyclerView.onRefreshComplete();
        }
        if (getActivity() != null && (goodsAdapter == null || emptyLayout.getVisibility() != View.VISIBLE)) {
            toggleEmptyView(false);
            statusRecyclerView.showError();
        }
    }

    @Override
    public void setSortType(String sort) {
        // Only stored; it takes effect on the next first-page request, and only while filterTag is
        // empty.
        this.sortType = sort;
    }

    public void setFilterTag(String tag) {
        // The tag becomes the order parameter, and the next first-page success posts BRAND_ARROW
        // instead of the banner. The loading view is skipped while the views are not yet created.
        this.filterTag = tag;
        this.arrowPending = true;
        if (statusRecyclerView != null) {
            showLoading();
        }
        loadFirstPage();
    }

    public String getFilterTag() {
        return filterTag;
    }

    private String filterTag;

    /**
     * Needs the views created; the listeners, the receiver and setFilterTag's null check call it
     * only after that.
     */
    public void showLoading() {
        toggleEmptyView(false);
        statusRecyclerView.showProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerScreenReceiver, which runs each time the view is created.
        broadcastManager.unregisterReceiver(screenDataReceiver);
    }

    /**
     * 商品列表埋点上报
     */
    private void trackGoodsList(String total, String productList, String recType) {
        if (getActivity() != null) {
            // SORT_TYPE is the sortValue from the last request build.
            EventTracker.reportEventWithParams(activity, "YB_GOODS_LIST", new Object[]{
                    "TYPE_ID", "1",
                    "ENT_ID",  ((BrandDetailListActivity) getActivity()).brandId,
                    "TOTAL",   total,
                    "PRD_LIST", productList,
                    "SORT_TYPE", sortValue,
                    "REC_ID", recType
            });
        }
    }

    /**
     * 商品列表点击埋点上报
     */
    private void trackGoodsItem(int index, String recType, String productId) {
        // KEY_WORD comes from the application-wide map and is empty when absent.
        String keyWord = "";
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
        }

        // I_INDEX is 1-based, so position 0 is reported as 1.
        EventTracker.reportEventWithParams(context, "YB_GOODS_LIST_DT", new Object[]{
                "TYPE_ID", "1",
                "ENT_ID", ((BrandDetailListActivity) getActivity()).brandId,
                "I_INDEX", index + 1,
                "PRD_ID", productId,
                "SORT_TYPE", sortValue,
                "REC_ID", recType,
                "KEY_WORD", keyWord
        });
    }

    /**
     * Numeric sort code set only by buildRequestParams; null until a sorted request is built.
     */
    private String sortValue;
    private String getSortLabel(String sort) {
        // Maps codes 0, 2, 3 and 4 to their label strings; null, empty or any other code gives an
        // empty label.
        return TextUtils.isEmpty(sort) ? "" :
                sort.equals("0") ? getString(R.string.sort_default) :
                        sort.equals("2") ? getString(R.string.sort_new) :
                                sort.equals("3") ? getString(R.string.sort_price) :
                                        sort.equals("4") ? getString(R.string.sort_discount) : "";
    }
}
