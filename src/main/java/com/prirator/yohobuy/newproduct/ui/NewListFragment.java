/*
 * Shows one tab of new-arrival products as a two-column grid, loading 20 items per page from the
 * new-arrival search API and appending further pages on pull-up. Each request is built from fixed
 * values, the host activity's bannerMap and any filter choices taken from the right-side filter
 * panel, which this fragment learns about through the local "set_Screen_data" broadcast. After the
 * first non-empty load it sends the parsed filter options out once on "get_Screen_data". listData
 * holds the last page that parsed and drives both pagination and the empty state, and each parsed
 * page is reported to EventTracker.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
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
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.ProductSearchResult;

/**
 * Expects its activity to be a NewProductActivity: request building and the filter receiver cast
 * getActivity() to reach bannerMap and rightFragment.
 */
public class NewListFragment extends BaseFragment {
    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout emptyLayout;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private GoodsListAdapter adapter;

    /**
     * Last page that parsed; handleResponse replaces it only when a body parses, so an unchanged
     * reference means no new page arrived.
     */
    private ProductSearchResult listData;

    private String title;
    private String total;
    /**
     * Set from outside through setRecId and handed to the adapter as its exposure tab; it is
     * separate from the per-response token that handleResponse creates.
     */
    private String recId;
    private int itemWidth;
    private int itemHeight;
    private boolean hasMore;
    /**
     * Tab index given at construction, or 0 with the no-argument constructor. It is sent as
     * dayLimit, mapped to a sort type, compared with NewProductFragment.productListMenuIndex to
     * decide whether this tab reacts to filters, and sent as current_page.
     */
    private int categoryType;
    private BroadcastReceiver screenReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Limits the filter-options broadcast to one per fragment instance, sent after the first
     * non-empty load.
     */
    private boolean screenDataSent;
    /**
     * Filter choices copied from the right panel; null until this tab handles a set_Screen_data
     * broadcast, then reused for every later page request.
     */
    private Map<String, String> screenParams=null;
    private HashMap<String, String> bannerParams=null;

    public NewListFragment(int type) {
        // Calls the no-argument constructor first so the layout is set before the tab index.
        this();
        categoryType=type;
    }

    public NewListFragment() {
        super(R.layout.fragment_newproduct);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registerScreenReceiver runs each time the pager makes this view again, so the receiver
        // must be removed with the view or a later "set_Screen_data" broadcast would reload the
        // list once for every earlier view.
        broadcastManager.unregisterReceiver(screenReceiver);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        statusRecyclerView = (StatusRecyclerView) findView(R.id.status_recycler_view);
        emptyLayout = (RelativeLayout) findView(R.id.empty_layout);
        refreshRecyclerView = (PullToRefreshRecyclerView) findView(R.id.pull_to_refresh_recyclerview);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        refreshRecyclerView.setLayoutManager(manager);
        // Only pull-up is offered because onPullDownToRefresh does nothing; updatePagination
        // switches this to DISABLED on the last page.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        bindListeners();
        initData();
    }

    private void bindListeners() {
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retrying from the error view reloads page 1, which replaces the adapter.
                loadFirstPage();
            }
        });

        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {
                loadNextPage();
            }
        });

        AutoLoadRecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // ExposureManager is asked to check exposed views on every scroll callback.
                ExposureManager.exposeView();
            }
        });
    }

    private void initData() {
        // Thumbnails are a third of the screen width with a 4:3 height. With SCREEN_W 1080 this
        // gives 360 and (int) 479.88 = 479, sent as productSize "360x479".
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        registerScreenReceiver();
        loadFirstPage();
    }

    private void registerScreenReceiver() {
        broadcastManager=LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("set_Screen_data");
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every tab's fragment gets the broadcast, but only the one whose categoryType
                // equals NewProductFragment.productListMenuIndex reloads; the others keep their
                // old screenParams.
                if(categoryType==NewProductFragment.productListMenuIndex){
                    // The filters are read from the right fragment rather than the intent, and
                    // kept in the field so loadNextPage sends them as well.
                    screenParams=((NewProductActivity)getActivity()).rightFragment.filterParams;
                    //刷新前刷新状态
                    statusRecyclerView.showProgress();
                    //先加载第一页
                    loadFirstPage();
                }
            }
        };
        broadcastManager.registerReceiver(screenReceiver, intentFilter);
    }

    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> params = new HashMap<>();
        // The page number arrives as a string: "1" for the first load, or the last page plus one.
        params.put("page", page);
        params.put("fromPage", "aFP_LatestProList");
        params.put("limit", "20");
        params.put("productSize", itemWidth + "x" + itemHeight);
        params.put("order", "s_t_desc");
        params.put("dayLimit",categoryType+"");

        // Banner gender, used below as the fallback when the filters leave gender empty.
        String channelId="";

        // banner 需要添加的通用参数
        bannerParams=((NewProductActivity)getActivity()).bannerMap;
        if(bannerParams!=null){
            params.putAll(bannerParams);

            if(bannerParams.containsKey("gender")){
                channelId=bannerParams.get("gender");
            }
            // 指定渠道号 以banner为准
            if (bannerParams.containsKey("channel")) {

                String channel = bannerParams.get("channel");
                if (!TextUtils.isEmpty(channel)) {
                    params.put("yh_channel", channel);
                    params.remove("channel");
                }
            }

            // A non-empty ageLevel is renamed to age_level in the same way; an empty one is left
            // as copied.
            if(bannerParams.containsKey("ageLevel")){
                String ageLevel = bannerParams.get("ageLevel");
                if (!TextUtils.isEmpty(ageLevel)) {
                    params.remove("ageLevel");
                    params.put("age_level", ageLevel);
                }
            }

        }
        // Worked case: banner {gender=1, channel=2} with filters {gender=""} gives gender "" after
        // putAll, which is then filled with 1, or with the user's channel ids when the banner has
        // no gender. Filters whose gender is a value such as 3 keep it. Filters without a gender
        // key force gender to "" even when the banner had one.
        if (screenParams != null) {
            params.putAll(screenParams);
            if (screenParams.get("gender")!=null) {
                if (TextUtils.equals("", params.get("gender"))) {
                    if (!TextUtils.isEmpty(channelId)) {
                        params.put("gender", channelId);
                    }else{ // 取值频道
                        params.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            } else {
                // 没有筛选 保持为空
                params.put("gender","");
            }

        } else {
            // Without filters the banner gender is sent if there is one; otherwise gender is sent
            // empty.
            if (!TextUtils.isEmpty(channelId)) {
                params.put("gender", channelId);
            } else {
                params.put("gender", "");
            }
        }
        return params;
    }

    private void loadFirstPage() {
        // Nothing is loaded while the activity or its right fragment is absent, because request
        // building and the filter receiver cast and read them.
        if (getActivity() == null||((NewProductActivity)getActivity()).rightFragment==null)// fragment detached
            return;
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        // params[0] is the map from buildRequestParams that was passed to execute.
                        return ApiServiceFactory.getUserApi().getNewArrivalSearch((Map<String, String>)params[0]);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // Parses into listData. If parsing fails, listData keeps its earlier
                        // value, so the checks below see the previous page.
                        handleResponse((ApiResult) result);
                        // A missing or empty list shows the status view's no-data layout with a
                        // blank height of 200.
                        if (listData == null || listData.getData() == null || listData.getData().size() == 0) {
                            toggleEmptyView(false);
                            statusRecyclerView.setNoDataBlankLayoutHeight(200);
                            statusRecyclerView.setNoDataOptions(true, false);

                        } else {
                            toggleEmptyView(true);
                            // A new adapter replaces any earlier one, so a reload after a filter
                            // change or retry starts the list over rather than appending.
                            adapter = new GoodsListAdapter(mContext, listData.getData());
                            adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                                @Override
                                public void onItemClick(int index, String recId, String itemId) {
                                    reportGoodsItem(index, itemId, recId);
                                }

                                @Override
                                public void onSimilarClick(int productId, String hitPoint) {

                                }

                            });
                            String sortType = getSortType();
                            adapter.setExposureChannel(sortType);
                            // recId here is the field set through setRecId, not the token made in
                            // handleResponse.
                            adapter.setExposureTab(recId);
                            refreshRecyclerView.setAdapter(adapter);
                            // Pull-up is enabled or disabled from this first page's page counts.
                            updatePagination();
                            // Filter options are taken only from the first non-empty load; later
                            // reloads with filters applied do not send them again.
                            if(!screenDataSent){
                                FilterOptions filterOptions= FilterParser.parseFilter((listData.getScreenData()));

                                //将筛选信息传递给右侧筛选界面使用
                                LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(mContext);
                                Intent intent=new Intent("get_Screen_data");
                                intent.putExtra("screen_data", filterOptions);
                                // The tab index is sent as a string so the receiver can tell which
                                // tab the options came from.
                                intent.putExtra("current_page",categoryType + "");
                                localBroadcastManager.sendBroadcast(intent);

                                screenDataSent=true;
                            }

                            String keyWord = "";
                            // KEY_WORD is read from the application-wide map; NewProductActivity
                            // removes it when it is destroyed.
                            if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
                                keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
                            }
                            EventTracker.reportEventWithParams(getActivity(),
                                    "YB_GDS_LIST",
                                    new Object[]{"ENT_ID", categoryType,
                                            "ENT_TYP", 2,
                                            "TOTAL", StringUtil.parseInt(listData.getTotal(), 1),
                                            "KEY_WORD", keyWord});


                        }
                    }


                    @Override
                    public void onInvalidNetWork() {
                        showLoadError();
                    }

                    @Override
                    public void onResultFail(Object result) {
                        showLoadError();
                    }

                    @Override
                    public void onResultExcepiton() {
                        showLoadError();
                    }

                })
                .build()
                .execute(buildRequestParams("1"));
    }

    private void reportGoodsList(String total, String prdList, String recId) {
        // Sent from handleResponse for each parsed page, with that page's total, its joined
        // product ids and the token made for that response.
        EventTracker.reportEventWithParams(mContext,
                "YB_GOODS_LIST",
                new Object[]{"TYPE_ID", "4",
                        "ENT_ID", null,
                        "TOTAL", total,
                        "PRD_LIST", prdList,
                        "SORT_TYPE", getSortType(),
                        "REC_ID", recId});
    }

    private void reportGoodsItem(int index, String itemId, String recId) {
        EventTracker.reportEventWithParams(mContext,
                "YB_GOODS_LIST_DT",
                new Object[]{"TYPE_ID", "4",
                        "ENT_ID", null,
                        "I_INDEX", index + 1,
                        "PRD_ID", itemId,
                        "SORT_TYPE", getSortType(),
                        "REC_ID", recId});
    }

    private void loadNextPage() {
        // The next page number is built from listData, so after page 2 the request asks for "3".
        // Banner and filter parameters are rebuilt the same way as for page 1.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        return ApiServiceFactory.getUserApi().getNewArrivalSearch((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        // The result is dropped if the activity is closing or no list exists.
                        if (mActivity.isFinishing() || listData == null) {
                            return;
                        }
                        ProductSearchResult previous = listData;
                        handleResponse((ApiResult) result);
                        // Same reference means the body was empty or did not parse; only the
                        // loading indicator is stopped, and the pull-up mode stays as it was.
                        if (listData == previous) {
                            refreshRecyclerView.onRefreshComplete();
                            return;
                        }
                        // New items are appended to the existing adapter, then pagination is
                        // recomputed from the new page's numbers.
                        adapter.appendItems(listData.getData());
                        updatePagination();
                    }


                    @Override
                    public void onInvalidNetWork() {
                        showLoadError();
                    }

                    @Override
                    public void onResultFail(Object result) {
                        showLoadError();
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        // An empty next page is handled as an error, which, with an adapter
                        // present, only ends the pull-up loading.
                        showLoadError();
                    }

                    @Override
                    public void onResultExcepiton() {
                        showLoadError();
                    }
                })
                .build()
                .execute(buildRequestParams(listData.getPage() + 1 + ""));
    }

    private void toggleEmptyView(boolean notEmpty) {
        // Called with true once items have loaded; false brings back the status view for progress,
        // error or no data.
        if (notEmpty) {
            statusRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void handleResponse(ApiResult result) {
        // A null result or empty body does nothing, leaving listData untouched.
        if (result != null && !TextUtils.isEmpty(result.getmData())) {
            ResultInfo dataResult = new ResultInfo<ProductSearchResult>();

            if (!TextUtils.isEmpty(result.getmData())) {
                try {
                    JSONObject json = new JSONObject(result.getmData());
                    // A fresh token for each response links the parsed page to its YB_GOODS_LIST
                    // report.
                    String recId = DeviceUtils.generateToken();
                    listData = new ProductSearchResult(json, recId);

                    if (listData != null && listData.getData() != null) {
                        total = listData.getTotal();
                        String jstr = Utils.joinIds(listData.getData());
                        reportGoodsList(total, jstr, recId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            dataResult.setInfo(listData);
            dataResult.setSuccess(true);
            dataResult.setFailInfo(result.getMessage());

        }

    }

    private void updatePagination() {
        // Example: page 2 of 5 keeps pull-up on; page 5 of 5 disables it, so no request is made
        // past the last page.
        hasMore = listData.getTotalPageNum() > listData.getPage();
        refreshRecyclerView.onRefreshComplete();
        refreshRecyclerView.setMode(
                hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void showLoadError() {
        if (getActivity() == null) {
            return;
        }
        // Errors only show the error view before any list has loaded; once items exist, a failed
        // next page leaves the list as it is and only ends the pull-up loading.
        if (adapter == null) {
            toggleEmptyView(false);
            statusRecyclerView.showError();
        } else {
            refreshRecyclerView.onRefreshComplete();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showLoading() {
        toggleEmptyView(false);
        statusRecyclerView.showProgress();
    }

    /**
     * Maps the day-limit tab to the sort type sent with tracking events.
     */
    private String getSortType() {
        String sortType;
        switch (categoryType) {
            case 1:
                sortType = "5";
                break;
            case 2:
                sortType = "6";
                break;
            case 3:
                sortType = "1";
                break;
            case 0:
            default:
                sortType = "0";
                break;
        }
        return sortType;
    }

    /**
     * Read when a first page loads, so a value set later reaches only adapters created after that.
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }
}
