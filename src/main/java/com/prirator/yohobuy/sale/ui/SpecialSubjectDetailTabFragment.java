/*
 * Shows one tab of a sale subject's product grid, loading pages from the sale goods API and
 * reporting list and item analytics. Every request's query is built by buildParams from this
 * fragment's sort fields, any filter map received over EventBus, and fields read from the host
 * activity, which must be a SpecialSubjectDetailListActivity. loadProducts fetches page 1 and
 * replaces the adapter, while loadMore fetches the page after goodsList's page and appends to it.
 * Both pass the response to parseResult, which replaces goodsList, and then updatePaging turns
 * pull-up loading on or off. setOrder and filter events restart from page 1, and EventBus
 * registration follows the view lifecycle through onCreateView and onDestroyView.
 */
package com.prirator.yohobuy.sale.ui;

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
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;

public class SpecialSubjectDetailTabFragment extends BaseFragment {
    private GoodsListAdapter adapter;
    private StatusRecyclerView statusView;
    private RelativeLayout loadingLayout;
    private PullToRefreshRecyclerView refreshView;
    /**
     * imageWidth and imageHeight are set once in initData and sent as the productSize parameter of
     * every request.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * goodsList holds only the most recently parsed page, not the accumulated items; loadMore
     * reads its page number to ask for the next one.
     */
    private BrandGoodsList goodsList;
    /**
     * Recomputed by updatePaging after each successful load; it only decides the pull-up mode.
     */
    private boolean hasMore;
    /**
     * recId stays null until a filter map with a non-empty p_d arrives, then keeps its last value
     * even if later filters drop p_d; each first-page load passes it to the new adapter.
     */
    private String recId = null;
    private String sortType;
    /**
     * sortCode is written only by buildParams when no explicit order is set, and is reused as
     * SORT_TYPE in tracking and as the adapter's exposure channel and tab label.
     */
    private String sortCode;
    /**
     * A non-empty order from setOrder is sent as is and takes precedence over the mapping from
     * sortType.
     */
    private String order;
    /**
     * Set by setOrder and cleared only after a first-page load with data posts the BRAND_ARROW
     * event, so a failed or empty load leaves it set for the next successful one.
     */
    private boolean pendingReport;
    /**
     * Each filter event replaces the whole map; once set, it is never reset to null.
     */
    private Map<String, String> extraParams = null;//过滤上传的参数

    /*
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is created again, so views and
        // listeners are set up only once per rootView; the event-bus registration is restored on reuse.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_refresh_list,
                    container, false);
            initViews();
            bindListeners();
            initData();
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        statusView = (StatusRecyclerView) rootView.findViewById(R.id.recycler_status);
        loadingLayout = (RelativeLayout) rootView
                .findViewById(R.id.status_loading);
        refreshView = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.recycler_list);
        // Two columns with pull-up only; updatePaging later disables pulling when no pages remain.
        GridLayoutManager gglm = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        refreshView.setLayoutManager(gglm);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void bindListeners() {
        statusView.setRefreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the status view reloads page 1 and also posts a TOP_BANNER map,
                // which this fragment's own handler passes over because it only reacts to the key
                // named after the host activity class.
                showRefreshing();
                loadProducts();
                //悠购滚动banner
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("TOP_BANNER", "");
                EventBus.getDefault().post(map);
            }
        });

        refreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

                    // Pull-down does nothing, and neither initViews nor updatePaging enables that
                    // mode.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<AutoLoadRecyclerView> pullToRefreshBase) {
                        loadMore();
                    }
                });

        refreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Exposure checking runs on every scroll callback, with no throttling here.
                ExposureManager.exposeView();
            }
        });
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // Example: with SCREEN_W 1080, imageWidth is 360 and imageHeight is (int)(360 * 1.333) =
        // 479, giving productSize "360x479".
        imageWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        imageHeight = (int) (imageWidth * 1.333);
        loadProducts();
    }

    /**
     * page is the 1-based page number as text.
     */
    private Map<String, String> buildParams(String page) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("fromPage", "aFP_SpecialProList");
        hashMap.put("limit", "20");
        hashMap.put("productSize", imageWidth + "x" + imageHeight);
        hashMap.put("productPool", String.valueOf(((SpecialSubjectDetailListActivity) getActivity()).productPool));
        hashMap.put("saleType", "3");
        // With no explicit order, sortType picks both the order value and sortCode; a null or
        // unmatched sortType adds no order key and leaves sortCode at its previous value. Example:
        // sortType "price" sends order s_p_asc and sets sortCode to 3.
        if (TextUtils.isEmpty(this.order)) {
            if (TextUtils.equals("default", this.sortType)) {
                hashMap.put("order", "");
                sortCode = "0";
            } else if (TextUtils.equals("all", this.sortType)) {
                hashMap.put("order", "d_s_desc");
                sortCode = "0";
            } else if (TextUtils.equals("new", this.sortType)) {
                hashMap.put("order", "s_t_desc");
                sortCode = "2";
            } else if (TextUtils.equals("price", this.sortType)) {
                hashMap.put("order", "s_p_asc");
                sortCode = "3";
            } else if (TextUtils.equals("discount", this.sortType)) {
                hashMap.put("order", "p_d_asc");
                sortCode = "4";
            }
        } else {
            // An explicit order leaves sortCode untouched, so tracking keeps the code from the
            // last request built from sortType.
            hashMap.put("order", this.order);
        }
        // yh_channel is always present, and stays empty unless the host activity has a channel.
        hashMap.put("yh_channel", "");
        if (!TextUtils.isEmpty(((SpecialSubjectDetailListActivity) getActivity()).channel)) {
            hashMap.put("yh_channel", ((SpecialSubjectDetailListActivity) getActivity()).channel);
        }
        if (!TextUtils.isEmpty(((SpecialSubjectDetailListActivity) getActivity()).ageLevel)) {
            hashMap.put("age_level", ((SpecialSubjectDetailListActivity) getActivity()).ageLevel);
        }
        String productId = "";
        // Filter values are merged after the defaults, so a filter key such as page or order
        // overrides the value set above.
        if (this.extraParams != null) {
            hashMap.putAll(this.extraParams);
            productId = extraParams.get("p_d");
            // A gender key present with an empty value is filled from the activity's gender, or
            // else from Utils.getChannelIdsForUser; a filter map without gender forces it empty
            // instead of using the activity's gender.
            if (extraParams.get("gender") != null) {
                if (TextUtils.equals("", hashMap.get("gender"))) {
                    if (!TextUtils.isEmpty(((SpecialSubjectDetailListActivity) getActivity()).gender)) {
                        hashMap.put("gender", ((SpecialSubjectDetailListActivity) getActivity()).gender);
                    } else {
                        hashMap.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            } else {
                hashMap.put("gender", "");
            }
        } else {
            if (!TextUtils.isEmpty(((SpecialSubjectDetailListActivity) getActivity()).gender)) {
                hashMap.put("gender", ((SpecialSubjectDetailListActivity) getActivity()).gender);
            } else {
                hashMap.put("gender", "");
            }
        }

        // Example: a filter with p_d "123" sets recId to "sale-123", which the adapter created by
        // the next first-page load receives.
        if (!TextUtils.isEmpty(productId)) {
            recId = null;
            recId = "sale-" + productId;
        }

        return hashMap;
    }

    private void loadProducts() {
        // Nothing is requested, and no loading state changes, while the fragment is detached or
        // the activity has no subjectData.
        if (getActivity() != null && ((SpecialSubjectDetailListActivity) getActivity()).subjectData != null) {
            new HttpStateTask.Builder(getActivity())
                    .setListener(new AbstractTaskCallback() {
                        @Override
                        public Object onInBackground(Object[] ps) {
                            return requestData(ps);
                        }

                        @Override
                        public void onResultFail(Object o) {
                            handleFail((ApiResult) o);
                        }

                        @Override
                        public void onResultSuccess(Object o) {
                            handleSuccess((ApiResult) o);
                        }

                        public void handleSuccess(ApiResult apiResult) {
                            // Results that arrive after the activity starts finishing are dropped.
                            if (!SpecialSubjectDetailTabFragment.this.activity.isFinishing()) {
                                parseResult(apiResult);
                                // A missing goodsList or an empty page shows the no-data view,
                                // whose click opens the go.new action with no parameters.
                                if (goodsList == null || goodsList.getData() == null || goodsList.getData().size() <= 0) {
                                    setLoadingState(false);
                                    statusView.setNoDataOptions(true, true);
                                    statusView.setNoDataListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                                        }
                                    });
                                } else {
                                    setLoadingState(true);
                                    // A new adapter replaces any previous one, so a reload
                                    // discards the items that loadMore appended.
                                    adapter = new GoodsListAdapter(SpecialSubjectDetailTabFragment.this.context, goodsList.getData(), recId);
                                    //部分传递全局变量
                                    String entId = String.valueOf(((SpecialSubjectDetailListActivity) getActivity()).productPool);
                                    //设置统计参数 source
                                    adapter.setExposureSource(entId);
                                    //设置统计参数 channel
                                    adapter.setExposureChannel(sortCode);
                                    //设置统计参数 tab
                                    adapter.setExposureTab(getSortLabel(sortCode));

                                    adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                                        @Override
                                        public void onItemClick(int position, String id, String recId) {
                                            trackGoodsItem(position, id, recId);
                                        }

                                        @Override
                                        public void onSimilarClick(int position, String goodsId) {
                                        }
                                    });
                                    adapter.setTotal(goodsList.getTotal());
                                    refreshView.setAdapter(adapter);
                                    // updatePaging also ends the refresh indicator and sets
                                    // pull-up from this page's totals.
                                    updatePaging();
                                    reportScreenData();
                                    if (pendingReport) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        // The event carries sortType, not the explicit order that
                                        // triggered the reload.
                                        map.put("BRAND_ARROW", sortType);
                                        EventBus.getDefault().post(map);
                                        pendingReport = false;
                                    }
                                }
                            }
                        }

                        public ApiResult requestData(Object[] ps) {
                            return ApiServiceFactory.getUserApi().getSaleGoodsList((Map<String, String>) ps[0]);
                        }

                        public void handleFail(ApiResult apiResult) {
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
                    })
                    .build()
                    .execute(buildParams("1"));
        }
    }

    private void reportScreenData() {
        // Posts the current page's screen data under set_Screen_data; this fragment's own handler
        // passes over that key.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("set_Screen_data", goodsList.getScreenData());
        EventBus.getDefault().post(map);
    }

    private void loadMore() {
        // Each call creates its own callback; failures, including no data, only end the pull-up
        // indicator because an adapter already exists.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] ps) {
                        return requestData(ps);
                    }

                    @Override
                    public void onResultFail(Object o) {
                        handleFail((ApiResult) o);
                    }

                    @Override
                    public void onResultNoData(Object o) {
                        handleNoData((ApiResult) o);
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        handleSuccess((ApiResult) o);
                    }

                    public ApiResult requestData(Object[] ps) {
                        return ApiServiceFactory.getUserApi().getSaleGoodsList((Map<String, String>) ps[0]);
                    }

                    public void handleSuccess(ApiResult apiResult) {
                        // parseResult overwrites goodsList with only the new page. The adapter
                        // receives only that page's items through appendItems. If parsing fails,
                        // goodsList still holds the previous page and nothing is appended.
                        if (!SpecialSubjectDetailTabFragment.this.activity.isFinishing() && goodsList != null) {
                            BrandGoodsList previous = goodsList;
                            parseResult(apiResult);
                            if (goodsList != previous) {
                                // Only that page's items are passed to the adapter, which already
                                // holds the earlier pages.
                                adapter.appendItems(goodsList.getData());
                            }
                            updatePaging();
                        }
                    }

                    public void handleFail(ApiResult apiResult) {
                        showLoadError();
                    }

                    @Override
                    public void onResultExcepiton() {
                        showLoadError();
                    }

                    public void handleNoData(ApiResult apiResult) {
                        showLoadError();
                    }

                    @Override
                    public void onInvalidNetWork() {
                        showLoadError();
                    }
                })
                .build()
                .execute(buildParams(goodsList.getPage() + 1 + ""));
    }

    /**
     * true hides the status view and shows loadingLayout, which is used once a page has items;
     * false shows the status view for progress, errors or no data.
     */
    private void setLoadingState(boolean prompt) {
        if (prompt) {
            statusView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void parseResult(ApiResult apiResult) {
        // An empty body leaves goodsList as it was, and so does a JSONException, so callers must
        // not assume goodsList changed.
        if (apiResult != null && !TextUtils.isEmpty(apiResult.getmData())) {
            ResultInfo<BrandGoodsList> result = new ResultInfo<>();
            if (!TextUtils.isEmpty(apiResult.getmData())) {
                try {
                    JSONObject object = new JSONObject(apiResult.getmData());
                    // A new recommendation id is generated for each parsed page and sent only with
                    // that page's list tracking event; it is separate from recId.
                    String recommendId = DeviceUtils.generateRecId();
                    goodsList = new BrandGoodsList(object, recommendId);
                    if (goodsList != null && goodsList.getData() != null) {
                        trackGoodsList(goodsList.getTotal(), Utils.joinProductIds(goodsList.getData()), recommendId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.setInfo(goodsList);
            result.setSuccess(true);
            result.setFailInfo(apiResult.getMessage());
        }
    }

    private void updatePaging() {
        // Example: totalPageNum 5 and page 5 give hasMore false and disable pull-up; at page 4 the
        // mode stays PULL_FROM_END.
        hasMore = goodsList.getTotalPageNum() > goodsList.getPage();
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void showLoadError() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        // The error view appears only while no page has been shown; once an adapter exists, the
        // current list stays and only the indicator stops.
        if (getActivity() != null && adapter == null) {
            setLoadingState(false);
            statusView.showError();
        }
    }

    /**
     * Sets the sort type used to build the order parameter.
     */
    @Override
    public void setSortType(String tag) {
        sortType = tag;
    }

    /**
     * Any call reloads page 1 and marks the BRAND_ARROW event pending; progress is shown only once
     * the views exist, but the load runs either way.
     */
    public void setOrder(String oder) {
        this.order = oder;
        pendingReport = true;
        if (statusView != null) {
            showRefreshing();
        }
        loadProducts();
    }

    private void showRefreshing() {
        setLoadingState(false);
        statusView.showProgress();
    }


    /**
     * Receives the filter parameters posted for the hosting activity.
     */
    public void onEventMainThread(HashMap<String, Object> event) {
        // Every HashMap event reaches this method, including the ones this fragment posts. Only a
        // map with a key equal to the host activity's simple class name is used: its value
        // replaces extraParams and page 1 is reloaded.
        if (event.containsKey(getActivity().getClass().getSimpleName())) {
            this.extraParams = (Map<String, String>) event.get(getActivity().getClass().getSimpleName());
            showRefreshing();
            loadProducts();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters here to match the registration in initData, or in onCreateView when a
        // reused rootView is returned.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void trackGoodsList(String total, String productIds, String recId) {
        // ENT_ID is the activity's productPool, or null once the activity is finishing; SORT_TYPE
        // is the current sortCode.
        EventTracker.reportEventWithParams(getActivity(), "YB_GOODS_LIST",
                new Object[]{"TYPE_ID", "5", "ENT_ID", getEntId(), "PRD_LIST", productIds, "TOTAL", total, "SORT_TYPE", sortCode, "REC_ID", recId});
    }


    /**
     * I_INDEX is 1-based, so the item at position 0 is reported as 1.
     */
    private void trackGoodsItem(int position, String id, String recId) {
        String keyword = "";
        // KEY_WORD comes from the application's shared map, and is empty when the key is absent.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyword = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
        }
        EventTracker.reportEventWithParams(context, "YB_GOODS_LIST_DT",
                new Object[]{"TYPE_ID", "5", "ENT_ID", getEntId(), "I_INDEX", position + 1, "PRD_ID", id, "SORT_TYPE", sortCode, "REC_ID", recId, "KEY_WORD", keyword});
    }

    private String getEntId() {
        if (this.activity != null && !this.activity.isFinishing() && getActivity() != null) {
            return String.valueOf(((SpecialSubjectDetailListActivity) getActivity()).productPool);
        }
        return null;
    }

    /**
     * Example: "3" yields the sale_sort_price string, while null, empty, "1" or any other unlisted
     * code yields an empty label.
     */
    private String getSortLabel(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        return code.equals("0") ? getString(R.string.sale_default) :
                code.equals("2") ? getString(R.string.sale_sort_new) :
                        code.equals("3") ? getString(R.string.sale_sort_price) :
                                code.equals("4") ? getString(R.string.sale_discount) : "";
    }
}
