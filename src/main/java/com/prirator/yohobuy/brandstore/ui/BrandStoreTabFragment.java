/*
 * Shows one brand store's products in a two-column grid that loads twenty items per page,
 * reloading from page one when the sort or the filter selection changes and appending the next
 * page on pull-up. Request parameters come from fields of the hosting BrandStoreBaseModelActivity
 * plus this fragment's sort state and filter map, gathered by buildRequestParams just before each
 * HttpStateTask runs. Each parsed response replaces pageData, which drives both the adapter and
 * whether paging stays enabled. Local broadcasts link the list to the activity's filter panel both
 * ways: "set_Screen_data" triggers a reload, and a successful first-page load sends
 * "get_Screen_data" with filter options unless the panel's screenInfo flag is set. Loaded pages
 * are also reported to the event tracker and to EventBus.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.GoodsListAdapter;

/**
 * Relies on being hosted by BrandStoreBaseModelActivity: requests and callbacks cast getActivity()
 * to it to read its fields, so any other host fails with a ClassCastException.
 */
public class BrandStoreTabFragment extends BaseFragment {
    private StatusRecyclerView statusRecyclerView;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private GoodsListAdapter adapter;
    private RelativeLayout emptyLayout;

    /**
     * Rebuilt on every buildRequestParams call from the activity's brandId and the sort label, and
     * handed to each new adapter on a first-page load.
     */
    private String brandTag = null;
    /**
     * Filter selection copied from the activity's right fragment when a set_Screen_data broadcast
     * arrives; null until then, in which case the activity's own gender is used.
     */
    private Map<String, String> screenParams = null;

    private GridLayoutManager layoutManager = null;

    /**
     * Requested product image size, sent as productSize; set once in initData.
     */
    private int itemWidth, itemHeight;

    private boolean isLoaded = false;
    private BroadcastReceiver screenReceiver;
    private LocalBroadcastManager broadcastManager;
    private SharedPrefUtil sharedPrefs;
    /**
     * Latest successfully parsed page, not the whole list: after paging it holds only the most
     * recent response, whose page number feeds the next request and whose page count decides
     * whether paging stays on. Callers detect a failed parse by this reference not changing.
     */
    private BrandGoodsList pageData;
    private boolean hasMore;
    private String sortType;
    /**
     * Tracking code derived from sortType in buildRequestParams (0, 2, 3 or 4); left unchanged
     * when an explicit sortOrder is set or sortType is unrecognised.
     */
    private String sortCode;
    private String sortOrder;
    /**
     * Set by setSortOrder so the next successful first-page load posts BRAND_ARROW instead of
     * BRAND_BANNER; cleared once posted.
     */
    private boolean arrowPending;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // rootView survives onDestroyView, so a recreated view reuses the inflated layout, adapter
        // and data; only the receiver, unregistered in onDestroyView, has to be registered again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_brandstore_tab, container, false);
            initViews();
            initListeners();
            initData();
        } else {
            registerScreenReceiver();
        }
        sharedPrefs = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化相关资源
     */
    private void initViews() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.viewErrLayout);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty_layout);
        refreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rv_brandstore_tab);
        //双排显示,商品瀑布流显示使用
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL,
                false);
        refreshRecyclerView.setLayoutManager(layoutManager);
        // PULL_FROM_END enables only pull-up, which loads the next page; updateLoadMode later
        // switches this to DISABLED on the last page.
        refreshRecyclerView.setMode(Mode.PULL_FROM_END);
    }

    /**
     * 设置相关监听器
     */
    private void initListeners() {
        // The retry button on the error view restarts from page one rather than retrying the page
        // that failed.
        statusRecyclerView.setRefreshListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoading();
                loadFirstPage();
            }
        });

        refreshRecyclerView.setOnRefreshListener(new OnRefreshListener2<AutoLoadRecyclerView>() {
            // The modes set in this class never enable pull-down, so this callback has nothing to
            // do.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
        // Every scroll callback triggers ExposureManager.exposeView, so exposure reporting follows
        // scrolling and not only the first layout.
        refreshRecyclerView.getRefreshableView().setOnScrollListener(
                new OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        ExposureManager.exposeView();
                    }
                });
    }

    /**
     * 初始化
     */
    private void initData() {
        // 商品尺寸
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        // The cast truncates: on a 1080-pixel-wide screen itemWidth is 360 and 360 * 1.333 =
        // 479.88 becomes 479, sent as productSize 360x479.
        itemHeight = (int) (itemWidth * 1.333);
        registerScreenReceiver();
        loadFirstPage();
    }

    /*
 * 注册broadcast
 */
    private void registerScreenReceiver() {
        // Called once per created view, from initData on first inflation and from onCreateView
        // afterwards, matching the single unregister in onDestroyView.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("set_Screen_data");
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showLoading();
                // The selection is read from the activity's right fragment, not from the intent,
                // so that fragment must update selectedParams before sending the broadcast.
                screenParams = ((BrandStoreBaseModelActivity) getActivity()).rightFragment.selectedParams;
                loadFirstPage();
            }
        };
        broadcastManager.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Assembles one page request and, as side effects, updates sortCode and brandTag, which the
     * result callbacks read later; callers build the map before starting the task so these values
     * match the request sent.
     */
    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> map = new HashMap<String, String>();
        // Activity fields are added only when non-empty, so an absent key rather than an empty
        // value reaches the server.
        if (!TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).tagsFilter)) {
            map.put("tags_filter", ((BrandStoreBaseModelActivity) getActivity()).tagsFilter);
        }
        if (!TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).shopId)) {
            map.put("shop_id", ((BrandStoreBaseModelActivity) getActivity()).shopId);
        }
        map.put("page", page);
        map.put("fromPage", "aFP_StoreBase");
        // Page size is fixed at 20; the page number comes from the caller, "1" for a fresh load.
        map.put("limit", "20");
        map.put("productSize", itemWidth + "x" + itemHeight);
        if (!TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).promotion)) {
            map.put("promotion", ((BrandStoreBaseModelActivity) getActivity()).promotion);
        }
        if (!TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).appType)) {
            map.put("app_type", ((BrandStoreBaseModelActivity) getActivity()).appType);
        }
        // Gender is set only when the activity has a right filter fragment; loadFirstPage already
        // refuses to run without one.
        if (((BrandStoreBaseModelActivity) getActivity()).rightFragment != null) {
            if (screenParams != null) {
                map.putAll(screenParams);
                // Example: a gender of "" from the filter is replaced by the user's channel ids
                // from Utils, a non-empty gender is kept as copied, and a missing gender key
                // becomes "".
                if (screenParams.get("gender") != null) {
                    if (TextUtils.equals("", map.get("gender"))) {
                        map.put("gender", Utils.getChannelIdsForUser());
                    }
                } else {
                    map.put("gender", "");
                }
            } else if (!TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).gender)) {
                map.put("gender", ((BrandStoreBaseModelActivity) getActivity()).gender);
            } else {
                map.put("gender", "");
            }
        }
        // An explicit sortOrder from setSortOrder wins over sortType. Otherwise sortType maps to a
        // server order and a tracking code, e.g. "price" gives order s_p_asc and sortCode 3; an
        // unknown sortType adds no order key and keeps the previous sortCode.
        if (TextUtils.isEmpty(sortOrder)) {
            if ("default".equals(sortType)) {
                map.put("order", "");
                sortCode = "0";//默认
            } else if ("new".equals(sortType)) {
                map.put("order", "s_t_desc");
                sortCode = "2";//新品
            } else if ("price".equals(sortType)) {
                map.put("order", "s_p_asc");
                sortCode = "3";//价格
            } else if ("discount".equals(sortType)) {
                map.put("order", "p_d_asc");
                sortCode = "4";//折扣
            }
        } else {
            map.put("order", sortOrder);
        }
        brandTag = null;
        // Combines the activity's brandId with the label Utils returns for sortType, giving
        // brand-<id>-<label>.
        brandTag = "brand-" + ((BrandStoreBaseModelActivity) getActivity()).brandId + "-" + Utils.getSortLabel(sortType);
        return map;
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Without the activity or its right fragment the load is skipped with no feedback, so an
        // earlier setSortOrder only leaves the order and the arrow flag stored.
        if (getActivity() == null || ((BrandStoreBaseModelActivity) getActivity()).rightFragment == null) {
            return;
        }
        HttpStateTask task
                = new HttpStateTask.Builder(getActivity())
                .setCallback(
                        new AbstractTaskCallback() {
                            @Override
                            public Object onInBackground(Object[] obj) {
                                // obj[0] is the parameter map passed to task.execute.
                                return fetchPage(obj);
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handlePageFailure((ApiResult) result);
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handlePageSuccess((ApiResult) result);
                            }

                            public ApiResult fetchPage(Object... obj) {
                                return ApiServiceFactory.getUserApi()
                                        .getShopProductList((Map<String, String>) obj[0]);
                            }

                            public void handlePageSuccess(ApiResult result) {
                                // Results that arrive once taskCallback reports finishing are
                                // dropped without touching the views.
                                if (taskCallback.isFinishing()) {
                                    return;
                                }
                                // pageData is replaced only when the response parses. On empty or
                                // malformed data the previous page stays in place, and the load
                                // fails rather than showing it again.
                                BrandGoodsList previous = pageData;
                                parseResponse(result);
                                if (previous != null && pageData == previous) {
                                    showLoadError();
                                    return;
                                }
                                // If the very first load fails to parse, previous and pageData are
                                // both null, so the check above lets it through and it lands in
                                // the no-data branch rather than the error page.
                                if (pageData != null && pageData.getData() != null
                                        && pageData.getData().size() > 0) {
                                    // showContent(true) hides the status view and shows
                                    // emptyLayout, the layout showLoadError treats as the visible
                                    // list; each first-page load builds a new adapter, so earlier
                                    // pages are dropped.
                                    showContent(true);
                                    adapter = new GoodsListAdapter(context,
                                            pageData.getData(), brandTag,
                                            ((BrandStoreBaseModelActivity) getActivity()).tagsFilter);
                                    adapter.setTotal(pageData.getTotal());
                                    adapter.setRecCode("100010");
                                    String brandId
                                            = ((BrandStoreBaseModelActivity) getActivity()).shopId;
                                    // Exposure data is tagged with the activity's shopId, the
                                    // current sort code and its label from getSortLabel.
                                    adapter.setExposureSource(brandId);
                                    adapter.setExposureChannel(sortCode);//排序类型
                                    adapter.setExposureTab(getSortLabel(sortCode));//排序名称
                                    refreshRecyclerView.setAdapter(adapter);
                                    updateLoadMode();

                                    String token = DeviceUtils.generateToken();
                                    String pidList = Utils.joinIds(pageData.getData());
                                    // The total falls back to 1 when it does not parse as an int;
                                    // the generated token is sent as REC_ID.
                                    trackGoodsList("" + StringUtil.parseIntOrDefault(pageData.getTotal(), 1),
                                            pidList, token);

                                    // Filter options are parsed and broadcast only while the
                                    // panel's screenInfo flag is false.
                                    if (!((BrandStoreBaseModelActivity) getActivity()).rightFragment.screenInfo) {
                                        FilterOptions filters = FilterParser.parseFilter(pageData.getScreenData());
                                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                                        Intent it = new Intent("get_Screen_data");
                                        it.putExtra("screen_data", filters);
                                        manager.sendBroadcast(it);
                                    }
                                    // A sort-triggered reload posts the sort type under
                                    // BRAND_ARROW and clears the flag; any other reload posts the
                                    // page's banner, so each successful load posts exactly one of
                                    // the two.
                                    if (arrowPending) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("BRAND_ARROW", sortType);
                                        EventBus.getDefault().post(map);
                                        arrowPending = false;
                                    } else {
                                        String banner = pageData.getBrand_banner();
                                        HashMap<String, String> map1 = new HashMap<>();
                                        map1.put("BRAND_BANNER", banner);
                                        EventBus.getDefault().post(map1);
                                    }
                                } else {
                                    // An empty first page shows the status view in no-data mode,
                                    // whose button opens the go.new action with an empty parameter
                                    // map.
                                    showContent(false);
                                    statusRecyclerView.setNoDataOptions(true, true);
                                    statusRecyclerView
                                            .setNoDataListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ActionIntentUtil.getInstance()
                                                            .openActionWithParams(getActivity(),
                                                                    "go.new",
                                                                    new HashMap<String, String>(),
                                                                    false);
                                                }
                                            });
                                }
                            }

                            // All failure callbacks share showLoadError, so a failed reload after
                            // an earlier success leaves the old list on screen.
                            public void handlePageFailure(ApiResult result) {
                                showLoadError();
                            }

                            @Override
                            public void onResultExcepiton() {
                                showLoadError();
                            }

                            @Override
                            public void onInvalidNetWork() {
                                showLoadError();
                            }
                        }).build();
        task.execute(buildRequestParams("1"));
    }

    /**
     * 商品列表
     *
     * @param total
     * @param pidList
     * @param recId
     */
    private void trackGoodsList(String total, String pidList, String recId) {
        // KEY_WORD comes from the application-wide map when present, otherwise an empty string.
        String searchStr = "";
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            searchStr = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
        }
        // Parameters are alternating key/value pairs; TYPE_ID 5 and the shop id as ENT_ID are
        // fixed for this screen, and sortCode is whatever buildRequestParams last set.
        EventTracker.reportEventWithParams(
                taskCallback, "YB_GOODS_LIST", new Object[]{"TYPE_ID",
                        "5", "ENT_ID", ((BrandStoreBaseModelActivity) getActivity()).shopId,
                        "TOTAL", total,
                        "PRD_LIST", pidList, "SORT_TYPE", sortCode, "REC_ID",
                        recId, "KEY_WORD", searchStr});
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Without a first page there is no page number to continue from; the indicator is stopped
        // so the pull-up gesture does not stay spinning.
        if (pageData == null) {
            refreshRecyclerView.onRefreshComplete();
            return;
        }
        HttpStateTask task = new HttpStateTask.Builder(getActivity()).setCallback(
                new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] obj) {
                        return fetchPage(obj);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handlePageFailure((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handlePageSuccess((ApiResult) result);
                    }

                    public ApiResult fetchPage(Object... obj) {
                        return ApiServiceFactory.getUserApi()
                                .getShopProductList((Map<String, String>) obj[0]);
                    }

                    public void handlePageSuccess(ApiResult result) {
                        // A null pageData here means no list is shown to append to.
                        if (taskCallback.isFinishing() || pageData == null) {
                            return;
                        }
                        BrandGoodsList previous = pageData;
                        parseResponse(result);
                        // An unparsable response keeps the old pageData reference, and a missing
                        // adapter leaves nothing to append to; both only end the pull-up
                        // indicator, so a later pull requests the same page again.
                        if (pageData == previous || adapter == null) {
                            refreshRecyclerView.onRefreshComplete();
                            return;
                        }
                        // From here pageData holds only the new page, so updateLoadMode compares
                        // its page with its page count; e.g. page 3 of 3 disables further pull-up.
                        adapter.appendItems(pageData.getData());
                        updateLoadMode();

                        String token = DeviceUtils.generateToken();
                        // Tracking reports the ids of this page only, not the whole list.
                        if (pageData != null && pageData.getData() != null) {
                            String pidList = Utils.joinIds(pageData.getData());
                            trackGoodsList("" + StringUtil.parseIntOrDefault(
                                    pageData.getTotal(), 1), pidList, token);
                        }
                    }

                    public void handlePageFailure(ApiResult result) {
                        // Each failure ends the refresh indicator before calling showLoadError,
                        // which leaves a displayed list untouched.
                        refreshRecyclerView.onRefreshComplete();
                        showLoadError();
                    }

                    @Override
                    public void onResultExcepiton() {
                        refreshRecyclerView.onRefreshComplete();
                        showLoadError();
                    }

                    // Unlike the first page, no data on a later page goes through the same error
                    // path. showLoadError does nothing here while the list is shown.
                    public void handleNoData(ApiResult result) {
                        refreshRecyclerView.onRefreshComplete();
                        showLoadError();
                    }

                    @Override
                    public void onInvalidNetWork() {
                        refreshRecyclerView.onRefreshComplete();
                        showLoadError();
                    }
                }).build();
        // The next page is one past the latest parsed page, e.g. after page 2 this asks for "3";
        // the number is fixed when the task starts.
        task.execute(buildRequestParams("" + (pageData.getPage() + 1)));
    }

    /**
     * true is passed when products are loaded and shows emptyLayout while hiding the status view;
     * false shows the status view for progress, errors and no data.
     */
    private void showContent(boolean error) {
        if (error) {
            statusRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析ApiResult
     */
    private void parseResponse(ApiResult result) {
        // pageData is replaced only when the data string is non-empty and parses as a JSON object,
        // so each success yields a new BrandGoodsList reference that callers compare with the
        // previous one.
        if (result != null && !TextUtils.isEmpty(result.getmData())) {
            ResultInfo<BrandGoodsList> resultData
                    = new ResultInfo<BrandGoodsList>();
            BrandGoodsList list = null;
            if (!TextUtils.isEmpty(result.getmData())) {
                try {
                    JSONObject obj = new JSONObject(result.getmData());
                    list = new BrandGoodsList(obj);
                    pageData = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            resultData.setInfo(pageData);
            resultData.setSuccess(true);
            resultData.setFailInfo(result.getMessage());
        }
    }

    /**
     * 更新上下拉加载模式
     */
    private void updateLoadMode() {
        // hasMore is true while the server reports more pages than the current one; the indicator
        // is stopped before the mode changes.
        hasMore = (pageData.getTotalPageNum() > pageData.getPage()) ? true : false;
        refreshRecyclerView.onRefreshComplete();
        refreshRecyclerView.setMode(hasMore ? Mode.PULL_FROM_END : Mode.DISABLED);
    }

    /**
     * 显示加载异常
     */
    private void showLoadError() {
        // An error page is shown only while no list is displayed. Failures while paging keep the
        // products already on screen.
        if(getActivity() != null && (adapter == null || emptyLayout.getVisibility() != View.VISIBLE)) {
            showContent(false);
            statusRecyclerView.showError();
        }
    }

    /**
     * 排序方式
     *
     * @param type
     */
    @Override
    public void setSortType(String type) {
        // Only stores the type and starts no load. For the server order it counts only while
        // sortOrder is empty; brandTag and the BRAND_ARROW event use it regardless.
        sortType = type;
    }

    public void setSortOrder(String order) {
        // Setting an order starts a fresh load from page one and marks it for the BRAND_ARROW
        // event; the loading view is shown only once the views exist, since statusRecyclerView is
        // null before onCreateView.
        sortOrder = order;
        arrowPending = true;
        if (statusRecyclerView != null) {
            showLoading();
        }
        loadFirstPage();
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Requires the views from initViews, as statusRecyclerView is used without a null check.
     */
    public void showLoading() {
        showContent(false);
        statusRecyclerView.showProgress();
    }

    @Override
    public void onDestroyView() {
        // Releases the receiver from the latest registerScreenReceiver call; onCreateView
        // registers a new one when the kept rootView is shown again.
        super.onDestroyView();
        //注销广播
        broadcastManager.unregisterReceiver(screenReceiver);
    }

    /**
     * Maps the sortCode values set in buildRequestParams to display strings: 0, 2, 3 and 4 each
     * have a string resource, while empty or other codes give an empty label.
     */
    private String getSortLabel(String type) {
        if(TextUtils.isEmpty(type)) {
            return "";
        }
        if(type.equals("0")) {
            return getString(R.string.filter_person);
        } else if (type.equals("2")){
            return getString(R.string.filter_time);
        } else if (type.equals("3")) {
            return getString(R.string.filter_price);
        } else if(type.equals("4")) {
            return getString(R.string.filter_discount);
        }
        return "";
    }
}
