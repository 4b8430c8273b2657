/*
 * Shows a two-column grid of sale goods, loaded from the user API's sale goods list twenty items
 * per page. Each request is rebuilt from the current sort choice, an optional custom order and
 * filter parameters received over EventBus. The first page installs a new adapter, and each
 * pull-up appends the next page. Every response passes through parseResponse, which replaces
 * saleData, reports a list tracking event and posts screen data. updateListState then enables
 * pull-up only while saleData reports more pages than its current one, and the status layout
 * switches between loading, content, empty and failure views.
 */
package com.prirator.yohobuy.sale.ui;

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

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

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
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductSearchResult;

public class SaleTabFragment extends BaseFragment {

    private PullToRefreshRecyclerView recyclerView;
    private GoodsListAdapter adapter;
    /**
     * Set by setCustomOrder and cleared after the next non-empty first page, at which point the
     * current orderType is posted under change_order_arrow.
     */
    private boolean reportPending;
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;

    /**
     * Holds only the most recently parsed page, not the accumulated list; its page number drives
     * both loadNextPage and updateListState.
     */
    private ProductSearchResult saleData;
    /**
     * One of new, price, discount or default as stored by setSortType; only the first three add an
     * order parameter in buildRequestParams.
     */
    private String orderType;
    /**
     * When non-empty, this is sent as the order parameter and the orderType mapping is skipped.
     */
    private String customOrder;
    private int itemWidth;
    private int itemHeight;
    private boolean hasMorePages;
    /**
     * Tracking code (2, 3 or 4) written by buildRequestParams and read by both tracking events; a
     * custom or default order leaves it at its previous value.
     */
    private String sortType;
    /**
     * Filter parameters taken from EventBus maps keyed by the hosting activity's simple class
     * name; they are merged over the base request parameters.
     */
    private Map<String, String> extraParams = null;

    /**
     * Handles page-one requests: the API call runs with the parameter map passed to execute, and
     * an exception or missing network shows the failure view.
     */
    private AbstractTaskCallback<ApiResult> firstPageCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object[] info) {
            return ApiServiceFactory.getUserApi().getSaleGoodsList((Map) info[0]);
        }

        @Override
        public void onResultSuccess(ApiResult response) {
            onFirstPageSuccess(response);
        }

        @Override
        public void onResultFail(ApiResult failResult) {
            onFirstPageFailed(failResult);
        }

        @Override
        public void onResultExcepiton() {
            if (statusLayout != null) {
                statusLayout.showFailure();
            }
        }

        @Override
        public void onInvalidNetWork() {
            if (statusLayout != null) {
                statusLayout.showFailure();
            }
        }
    };
    /**
     * Handles pull-up requests; errors keep the loaded list, reset the pull state and show a
     * message instead of the failure view.
     */
    private AbstractTaskCallback<ApiResult> nextPageCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object[] info) {
            return ApiServiceFactory.getUserApi().getSaleGoodsList((Map) info[0]);
        }

        @Override
        public void onResultSuccess(ApiResult response) {
            onNextPageSuccess(response);
        }

        @Override
        public void onResultFail(ApiResult failResult) {
            onNextPageFailed(failResult);
        }

        @Override
        public void onResultExcepiton() {
            updateListState();
            showMessage("数据加载异常，请稍后再试!");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflation, setup and the first load happen only once; later calls reuse rootView, so the
        // data is not reloaded when the view is recreated.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(2130969026, parent, false);
            initViews();
            initData();
            initListeners();
        }
        // Registration is repeated here because onDestroyView unregisters; the check avoids
        // registering twice right after initData has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.sale_content_layout);
        recyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.brand_product_list);

        // Lets the status layout toggle the content area against its loading, empty and failure
        // views.
        statusLayout.setContentView(contentLayout);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void initData() {
        EventBus.getDefault().register(this);

        // Example: on a 1080-pixel-wide screen the width is 360 and the height 479 (360 × 1.333
        // truncated), sent as productSize 360x479.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);

        loadFirstPage();
    }

    private void initListeners() {
        // Retry shows loading, reloads page one and also posts a SALE_TOP_BANNER map on the bus.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                loadFirstPage();
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("SALE_TOP_BANNER", "");
                EventBus.getDefault().post(paramsMap);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

            // Pull-down does nothing, and updateListState only ever enables pulling from the end.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
    }

    /**
     * Builds the request map for the given page and sets sortType as a side effect. Example:
     * orderType price with no custom order gives order s_p_asc and sortType 3, while default adds
     * no order key.
     */
    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("fromPage", "aFP_DiscountProList");
        params.put("limit", "20");
        params.put("productSize", itemWidth + "x" + itemHeight);

        if (TextUtils.isEmpty(customOrder)) {
            if ("new".equals(orderType)) {
                params.put("order", "s_t_desc");
                sortType = "2";
            } else if ("price".equals(orderType)) {
                params.put("order", "s_p_asc");
                sortType = "3";
            } else if ("discount".equals(orderType)) {
                params.put("order", "p_d_asc");
                sortType = "4";
            }

        } else {
            params.put("order", customOrder);
        }
        // gender is always present: empty when there is no filter map or the map has no gender,
        // otherwise the filter's value.
        if (extraParams != null) {
            params.putAll(extraParams);
            // an empty gender filter falls back to the default gender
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

    /**
     * Each call starts a new page-one request whose success replaces the whole list.
     */
    private void loadFirstPage() {
        if (statusLayout != null) {
            statusLayout.showLoading();
        }
        new HttpStateTask.Builder(getActivity())
                .setListener(firstPageCallback)
                .build()
                .execute(buildRequestParams("1"));
    }

    /**
     * Asks for the page after saleData's page, e.g. page 3 once page 2 is parsed. Pull-up is
     * enabled only after a page is parsed with more pages left, so saleData is set by then.
     */
    private void loadNextPage() {
        new HttpStateTask.Builder(getActivity())
                .setListener(nextPageCallback)
                .build()
                .execute(buildRequestParams("" + (saleData.getPage() + 1)));
    }

    private void onFirstPageSuccess(ApiResult response) {
        // Results that arrive after the activity is gone or finishing are ignored.
        if (activity == null || activity.isFinishing()) return;

        parseResponse(response);

        if (saleData != null && saleData.getData() != null && saleData.getData().size() > 0) {
            if (statusLayout != null) {
                statusLayout.showContent();
            }

            // A new adapter is built on every first-page load, which drops any pages appended
            // earlier.
            adapter = new GoodsListAdapter(getActivity(), saleData.getData(), "");
            adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                @Override
                public void onItemClick(int index, String productId, String recId) {
                    SaleTabFragment.this.trackGoodsItem(index, productId, recId);
                }

                @Override
                public void onSimilarClick(int index, String productId) {
                    // do nothing
                }
            });
            recyclerView.setAdapter(adapter);
            updateListState();

            if (reportPending) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("change_order_arrow", orderType);
                EventBus.getDefault().post(paramsMap);
                reportPending = false;
            }
        } else if (statusLayout != null) {
            // With no items, the empty view is shown, and its button opens the go.new action.
            statusLayout.showEmpty(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去最新
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(),
                            "go.new", new HashMap<String, String>(), false);
                }
            });
        }
    }

    private void onNextPageSuccess(ApiResult response) {
        // Pull-up results are dropped while the activity is finishing or no page has been parsed
        // yet.
        if (activity.isFinishing() || saleData == null) return;
        ProductSearchResult previousData = saleData;
        parseResponse(response);
        // parseResponse replaces saleData with the new page, so only that page's items are
        // appended. If parsing fails, saleData still holds the previous page and nothing is appended.
        if (saleData != previousData) {
            adapter.appendItems(saleData.getData());
        }
        updateListState();
    }

    private void onFirstPageFailed(ApiResult failResult) {
        if (statusLayout != null) {
            statusLayout.showFailure();
        }
    }

    private void onNextPageFailed(ApiResult failResult) {
        updateListState();
        showMessage("数据加载异常，请稍后再试!");
    }

    private void parseResponse(ApiResult response) {
        // A null response or empty body leaves saleData unchanged, so callers still see the
        // earlier page.
        if (response == null || TextUtils.isEmpty(response.getmData())) {
            return;
        }

        ResultInfo resultInfo = new ResultInfo<>();
        if (!TextUtils.isEmpty(response.getmData())) {
            try {
                JSONObject json = new JSONObject(response.getmData());
                // A fresh token is generated for each parsed page and sent as REC_ID with its list
                // event.
                String recId = DeviceUtils.generateToken();
                saleData = new ProductSearchResult(json, recId);

                if (saleData != null && saleData.getData() != null) {
                    trackGoodsList(saleData.getTotal(), Utils.joinIds(saleData.getData()), recId);
                }
                // Runs only after the JSON parsed, so a JSONException skips both tracking and the
                // screen-data post.
                reportScreenData();
            } catch (JSONException e) {
                Logger.error("SaleTabFragment", "parseBreakingSizeData 出错!");
            }
        }
        resultInfo.setInfo(saleData);
        resultInfo.setSuccess(true);
        resultInfo.setFailInfo(response.getMessage());
    }

    private void trackGoodsList(String total, String productList, String recId) {
        // Reports one list-view event per parsed page, with the total, joined product ids and
        // current sortType.
        EventTracker.reportEventWithParams(getActivity(), "YB_GOODS_LIST", new Object[]{
                "TYPE_ID", "7",
                "ENT_ID", null,
                "PRD_LIST", productList,
                "TOTAL", total,
                "SORT_TYPE", sortType,
                "REC_ID", recId
        });
    }

    /**
     * I_INDEX is reported one-based, so the first item sends 1.
     */
    private void trackGoodsItem(int index, String productId, String recId) {
        EventTracker.reportEventWithParams(context, "YB_GOODS_LIST_DT", new Object[]{
                "TYPE_ID", "7",
                "ENT_ID", null,
                "I_INDEX", index + 1,
                "PRD_ID", productId,
                "SORT_TYPE", sortType,
                "REC_ID", recId
        });
    }

    private void reportScreenData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        JSONObject screenData = saleData.getScreenData();
        paramsMap.put("set_Screen_data", screenData);
        EventBus.getDefault().post(paramsMap);
    }

    /**
     * 商品列表排序切换
     */
    @Override
    public void setSortType(String type) {
        // Only stores the choice; any other value, including null, becomes default, and the new
        // order applies on the next loadFirstPage.
        if ("new".equals(type)) {
            orderType = "new";
        } else if ("price".equals(type)) {
            orderType = "price";
        } else if ("discount".equals(type)) {
            orderType = "discount";
        } else {
            orderType = "default";
        }
    }

    private void updateListState() {
        // Example: page 2 of 5 leaves pull-up on, while page 5 of 5 or no data disables it;
        // onRefreshComplete first ends any running pull animation.
        hasMorePages = saleData != null && saleData.getTotalPageNum() > saleData.getPage();
        recyclerView.onRefreshComplete();
        PullToRefreshBase.Mode mode = hasMorePages ?
                PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED;
        recyclerView.setMode(mode);
    }

    /**
     * Sets the flag before reloading so the first page that succeeds afterwards posts the order
     * arrow update.
     */
    public void setCustomOrder(String customOrder) {
        reportPending = true;
        this.customOrder = customOrder;
        loadFirstPage();
    }

    /**
     * Receives every HashMap posted on the bus, including this class's own posts; only a map with
     * the hosting activity's simple class name as a key replaces the filters and reloads.
     */
    public void onEventMainThread(HashMap<String, Object> params) {
        if (params.containsKey(getActivity().getClass().getSimpleName())) {
            extraParams = (Map) params.get(getActivity().getClass().getSimpleName());
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a retained rootView registers again when
        // the view returns.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
