/*
 * Shows a shop's goods in a two-column grid that pages 20 items at a time from the goods-list API,
 * and reports list and item-click tracking events. loadFirstPage and loadNextPage both build their
 * query with buildRequestParams, run it on an HttpStateTask and pass the raw result to
 * handleResponse, which replaces goodsListResponse. Each caller then compares that field with the
 * value it held before to tell whether a new page was parsed. A first page rebuilds the adapter
 * while later pages append to it, and updatePagingMode enables pull-up only while more pages
 * remain. Sorting comes from setSortType or applyFilter, and filter parameters arrive over
 * EventBus keyed by the host activity's class name.
 */
package com.prirator.yohobuy.brandstore.ui;

import com.prirator.R;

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

import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.StringUtil;
import unnamed.GoodsListAdapter;

/**
 * 店铺所有商品
 *
 */
public class AllGoodsTabFragment extends BaseFragment {

    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout emptyLayout;
    private PullToRefreshRecyclerView pullRefreshRecyclerView;
    /**
     * Latest parsed page. handleResponse replaces it only when a response parses, so an unchanged
     * reference means the request yielded nothing new. Its page number drives the next request.
     */
    private BrandGoodsList goodsListResponse;
    private GoodsListAdapter goodsAdapter;
    private String sortType;
    private int itemWidth;
    private int itemHeight;
    /**
     * Tracking code sent as SORT_TYPE. buildRequestParams sets it only for the newest, price and
     * discount sort types, and leaves it as it was while sortOverride is in use.
     */
    private String sortTypeCode;

    private boolean hasMorePages;
    private String recommendId = null;
    /**
     * Filter parameters received in onEventMainThread. They are merged into every request after
     * the fixed keys, so they can replace the page, limit, size, shop or order values.
     */
    private Map<String, String> extraParams = null;
    /**
     * 是否需要上报点击箭头事件
     */
    private boolean pendingArrowReport;

    /**
     * 排序
     */
    private String sortOverride;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; views, listeners and the first load run only when
        // the fragment has no root view yet. The event-bus registration is renewed whenever the
        // view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_brand_all_goods, container, false);
            initViews();
            bindListeners();
            initData();
        }
        // On first creation initData has already registered, so this check skips a second register
        // call on that pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    //初始化子view
    private void initViews() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.recyclerview_status);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        pullRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rv_goods);

        // Two-column vertical grid; pull-up stays off until a first page has loaded, and the list
        // never pulls down to refresh.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        pullRefreshRecyclerView.setLayoutManager(layoutManager);
        pullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void bindListeners() {
        // Retry from the status view restarts from page one rather than the page that failed.
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingState();
                loadFirstPage();
            }
        });
        pullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

            // Left empty because the mode is only ever DISABLED or PULL_FROM_END, so pull-down
            // never fires.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // Image size requested from the server is a third of the screen width at a 3:4 ratio. With
        // SCREEN_W 1080 this gives 360 and (int)(360 * 1.333) = 479, sent as "360x479".
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        loadFirstPage();
    }

    /**
     * Builds the query for one page number given as a string. The host activity must be an
     * AllGoodsListActivity, because its shopId is read through a cast.
     */
    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConfig.pageKey, page);
        params.put(AppConfig.limitKey, "20");
        params.put(AppConfig.productSizeKey, itemWidth + "x" + itemHeight);
        params.put(AppConfig.shopIdKey, ((AllGoodsListActivity)getActivity()).shopId);

        // A sort value from applyFilter wins over sortType. With neither set, or with an
        // unrecognised sortType, no order key is sent.
        if (TextUtils.isEmpty(sortOverride)) {
            if ("newest".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.sortTimeDesc);
                sortTypeCode = "2";
            } else if ("price".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.sortPriceAsc);
                sortTypeCode = "3";
            } else if ("discount".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.productDateAsc);
                sortTypeCode = "4";
            }
        } else {
            params.put(AppConfig.orderKey, sortOverride);
        }
        // A non-null gender from the filter is kept unless it is the empty string, which is
        // swapped for the user's channel ids. With no filter, or no gender in it, gender is sent
        // as "".
        if (extraParams != null) {
            params.putAll(extraParams);
            if (extraParams.get("gender") != null) {
                if (TextUtils.equals("", params.get("gender"))) {
                    params.put("gender", Utils.getChannelIdsForUser());
                }
            } else {
                params.put("gender", "");
            }
        } else {
            params.put("gender", "");
        }
        return params;
    }

    private void loadFirstPage() {
        // Nothing loads until the host exists and its rightFragment is set, so a call made before
        // that is simply dropped.
        if(getActivity() == null || ((AllGoodsListActivity)getActivity()).rightFragment == null){
            return;
        }
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(ApiResult result) {
                handleFailure(result);
            }

            @Override
            public void onResultExcepiton() {
                showLoadError();
            }

            @Override
            public void onInvalidNetWork() {
                showLoadError();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                handleSuccess(result);
            }

            public ApiResult requestData(Object... params) {
                // The map passed to execute below arrives here as params[0].
                return ApiServiceFactory.getUserApi().getGoodsList((Map<String, String>) params[0]);
            }

            public void handleSuccess(ApiResult result) {
                // Returns early when the activity is finishing, leaving the views untouched.
                if (activity.isFinishing()) {
                    return;
                }

                BrandGoodsList previous = goodsListResponse;
                handleResponse(result);
                // A previous page that is still the current one means this response did not parse,
                // so the error handling runs and the old list stays. On the very first load a
                // failed parse leaves goodsListResponse null and falls to the no-data branch
                // instead.
                if (previous != null && goodsListResponse == previous) {
                    showLoadError();
                    return;
                }

                if (goodsListResponse != null && goodsListResponse.getData() != null && goodsListResponse.getData().size() > 0) {
                    // showEmptyState(true) hides the status view and shows emptyLayout, which is
                    // the state used while goods are listed.
                    showEmptyState(true);

                    // Each first-page load builds a fresh adapter, so a new sort or filter
                    // replaces the whole list instead of appending to it.
                    goodsAdapter = new GoodsListAdapter(context, goodsListResponse.getData(), recommendId);
                    goodsAdapter.setListener(new GoodsListAdapter.ItemActionListener() {
                        @Override
                        public void onItemClick(int position, String recId, String prdId) {
                            trackGoodsItem(position, recId, prdId);
                        }

                        @Override
                        public void onSimilarClick(int position, String id) {
                        }
                    });

                    goodsAdapter.setTotal(goodsListResponse.getTotal());
                    pullRefreshRecyclerView.setAdapter(goodsAdapter);
                    updatePagingMode();

                    sendScreenData();
                    
                    // The arrow report is sent once, after the first page that follows
                    // applyFilter, carrying sortType; the flag is then cleared.
                    if(pendingArrowReport){
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("brandStoreBrandArrow", sortType);
                        EventBus.getDefault().post(map);
                        pendingArrowReport = false;
                    }
                } else {
                    // With no goods, the status view shows a no-data state whose button opens the
                    // "go.new" action.
                    showEmptyState(false);
                    statusRecyclerView.setNoDataOptions(true, true);
                    statusRecyclerView.setNoDataListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                        }
                    });
                }
            }

            public void handleFailure(ApiResult result) {
                showLoadError();
            }

        }).build().execute(buildRequestParams("1"));
    }
    
    //发送筛选数据
    private void sendScreenData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("set_screen_data", goodsListResponse.getScreenData());
        EventBus.getDefault().post(map);
    }

    private void loadNextPage() {
        // The next page number comes from the last parsed page; for example, page 2 requests "3".
        // Pull-up is enabled only by updatePagingMode, which runs after a page loads, so
        // goodsListResponse is set when scrolling reaches this.
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(ApiResult result) {
                handleFailure(result);
            }

            @Override
            public void onResultExcepiton() {
                showLoadError();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                handleNoData(result);
            }

            @Override
            public void onInvalidNetWork() {
                showLoadError();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                handleSuccess(result);
            }

            public ApiResult requestData(Object... params) {
                return ApiServiceFactory.getUserApi().getGoodsList((Map<String, String>) params[0]);
            }

            public void handleSuccess(ApiResult result) {
                // A null goodsListResponse means there is no first page to extend, so the result
                // is dropped.
                if (activity.isFinishing() || goodsListResponse == null) {
                    return;
                }
                BrandGoodsList previous = goodsListResponse;
                handleResponse(result);
                // Same identity check as for the first page: an unparsed response keeps the loaded
                // items, and showLoadError only releases the pull.
                if (goodsListResponse == previous) {
                    showLoadError();
                    return;
                }
                // Items are appended to the adapter. goodsListResponse now holds this page's
                // number, which the next loadNextPage reads.
                goodsAdapter.appendItems(goodsListResponse.getData());
                updatePagingMode();
            }

            public void handleFailure(ApiResult result) {
                showLoadError();
            }

            public void handleNoData(ApiResult result) {
                showLoadError();
            }

        }).build().execute(buildRequestParams((goodsListResponse.getPage() + 1) + ""));
    }

    /**
     * true shows emptyLayout and hides the status view; false does the reverse, and is used before
     * showing progress, errors or no-data.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            statusRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleResponse(ApiResult result) {
        // A null result or empty body returns without touching goodsListResponse, and a
        // JSONException also leaves it as it was. The callers' identity checks rely on this.
        if (result == null || TextUtils.isEmpty(result.getmData())) {
            return;
        }
        ResultInfo resultInfo = new ResultInfo<>();
        if (!TextUtils.isEmpty(result.getmData())) {
            try {
                JSONObject jObj = new JSONObject(result.getmData());
                String recId;

                // Every parsed page gets a fresh token as its recommendation id, which goes into
                // BrandGoodsList and into the list tracking event.
                recId = DeviceUtils.generateToken();
                goodsListResponse = new BrandGoodsList(jObj, recId);
                if (goodsListResponse != null && goodsListResponse.getData() != null) {
                    String prdList = Utils.joinIds(goodsListResponse.getData());
                    trackGoodsList("" + StringUtil.parseInt(goodsListResponse.getTotal(), 1), prdList, recId);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        resultInfo.setInfo(goodsListResponse);
        resultInfo.setSuccess(true);
        resultInfo.setFailInfo(result.getMessage());
    }

    private void updatePagingMode() {
        // More pages remain while totalPageNum exceeds the current page. With 5 pages, page 4
        // enables pull-from-end and page 5 disables it. onRefreshComplete first ends any pull in
        // progress.
        hasMorePages = goodsListResponse.getTotalPageNum() > goodsListResponse.getPage();

        pullRefreshRecyclerView.onRefreshComplete();
        pullRefreshRecyclerView.setMode(hasMorePages ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void showLoadError() {
        if (getActivity() == null) {
            return;
        }
        // While a list is on screen, errors keep the existing items and show no failure screen.
        pullRefreshRecyclerView.onRefreshComplete();
        // With no adapter, or with the list hidden, the status view shows its error state, whose
        // retry listener comes from bindListeners.
        if (goodsAdapter == null || emptyLayout.getVisibility() != View.VISIBLE) {
            showEmptyState(false);
            statusRecyclerView.showError();
        }
    }

    @Override
    public void setSortType(String sortType) {
        // Read only at the next buildRequestParams, and only while sortOverride is empty; setting
        // it does not reload.
        this.sortType = sortType;
    }

    /**
     * 更新排序模式并重新加载数据.
     * @param sort 排序
     */
    public void applyFilter(String sort) {
        // The value is sent as the order key unchanged. It replaces the sortType mapping for all
        // later requests, including next pages.
        sortOverride = sort;
        // 点击箭头时需要上报事件
        pendingArrowReport = true;
        // The views may not exist yet when this is called before onCreateView, so the loading
        // state is shown only once they do.
        if(statusRecyclerView != null){
            showLoadingState();
        }
        loadFirstPage();
    }

    private void showLoadingState() {
        showEmptyState(false);
        statusRecyclerView.showProgress();
    }

    /**
     * 接收事件.
     * @param data 筛选数据
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(HashMap<String, Object> data) {
        // Only maps keyed by the host activity's simple class name carry filters for this
        // fragment. Their value becomes extraParams and the list reloads from page one. Other
        // maps, such as the ones this class posts, are ignored here.
        if (data.containsKey(getActivity().getClass().getSimpleName())) {
            extraParams = (Map<String, String>) data.get(getActivity().getClass().getSimpleName());
            showLoadingState();
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the isRegistered check in onCreateView, so a recreated view registers again
        // without a duplicate registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reported once per parsed page from handleResponse. SORT_TYPE carries whatever sortTypeCode
     * the last buildRequestParams left.
     */
    private void trackGoodsList(String total, String prdList, String recId) {
        EventTracker.reportEventWithParams(
                AllGoodsTabFragment.this.activity,
                "YB_GOODS_LIST",
                 new Object[] {
                                    "TYPE_ID", "6",
                                    "ENT_ID", "",
                                    "TOTAL", total,
                                    "PRD_LIST", prdList,
                                    "SORT_TYPE", sortTypeCode,
                                    "REC_ID", recId});
    }

    /**
     * I_INDEX is one-based, so the first grid item reports 1. REC_ID is the id handed over by the
     * adapter on click.
     */
    private void trackGoodsItem(int position, String recId, String prdId) {
        EventTracker.reportEventWithParams(
                context,
                "YB_GOODS_LIST_DT",
                new Object[] {
                        "TYPE_ID", "6",
                        "ENT_ID", "",
                        "I_INDEX", position + 1,
                        "PRD_ID", prdId,
                        "SORT_TYPE", sortTypeCode,
                        "REC_ID", recId});
    }


}
