/*
 * Shows a two-column grid of VIP sale products, paginated by pulling up, inside
 * VipDetailListActivity. It casts its host to that activity for banner parameters, gender and the
 * rightFragment check. loadGoodsList fetches page 1 and replaces the adapter, while loadNextPage
 * fetches page productData.getPage()+1 and appends to it. Both build their query in
 * buildRequestParams from the sort key or an explicit order, the activity's banner map, and filter
 * parameters that arrive through EventBus. parseResponse overwrites productData with each
 * response, and updateLoadMode uses it to decide whether pulling up stays enabled. The fragment
 * talks to the rest of the screen through EventBus maps: it posts TOP_BANNER, BRAND_ARROW and
 * set_Screen_data keys, and it reloads when a map keyed by its activity's simple class name
 * arrives.
 */
package com.prirator.yohobuy.sale.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.AppConfig;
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

import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter3;
import unnamed.HttpStateTask;

public class VipDetailTabFragment extends BaseFragment {
    private PullToRefreshRecyclerView refreshList;
    private RelativeLayout emptyLayout;
    private StatusRecyclerView statusList;

    /**
     * Holds only the most recently parsed page, not the accumulated list; its page and
     * totalPageNum drive pagination.
     */
    private BrandGoodsList productData;
    private GoodsListAdapter3 goodsAdapter;

    /**
     * sortKey comes from setSortKey. sortType is derived from it in buildRequestParams and is
     * reported as SORT_TYPE and as the adapter's exposure arguments.
     */
    private String sortKey = null, sortType = null;
    /**
     * When non-empty it is sent as the order as is, and sortType keeps whatever value it had
     * before.
     */
    private String orderParam;  // set from outside
    /**
     * Set by setOrderAndReload and cleared only by the next successful first-page load that
     * returns items; that load posts BRAND_ARROW.
     */
    private boolean brandArrowPending = false;

    private String recId = null;
    private boolean hasMorePages = false;
    /**
     * The latest filter map received in onEventMainThread; while it is null, gender is taken only
     * from the activity.
     */
    private Map<String, String> filterParams = null;
    /**
     * Image size requested from the server: a third of the screen width with a 4:3 height; a 1080
     * px screen gives 360 and (int)(360 * 1.333) = 479.
     */
    private int itemWidth, itemHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised once, so the automatic first-page load happens once
        // per fragment instance and later calls reuse the view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_vip_detail_goodetail, container, false);
            initViews();
            initListeners();
            initData();
        }
        // On first creation initData has already registered, so this is skipped. It matters when
        // the view is reused after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return fragmentView;
    }

    private void initViews() {
        statusList = (StatusRecyclerView) fragmentView.findViewById(R.id.status_goods_list);
        emptyLayout = (RelativeLayout) fragmentView.findViewById(R.id.goodetail_body_empty);
        refreshList = (PullToRefreshRecyclerView) fragmentView.findViewById(R.id.goodetail_listview);
        GridLayoutManager layoutManager = new GridLayoutManager(attachedContext, 2, GridLayoutManager.VERTICAL, false);
        refreshList.setLayoutManager(layoutManager);
        // Only pull-from-end is allowed here; updateLoadMode later switches between this and
        // DISABLED.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void initListeners() {
        statusList.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the status view reloads page 1 and posts a map with an empty
                // TOP_BANNER entry for other subscribers.
                showLoading();
                loadGoodsList();
                Map<String, String> params = new HashMap<String, String>();
                params.put("TOP_BANNER", "");
                EventBus.getDefault().post(params);
            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {}

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
        refreshList.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Exposure is re-evaluated on every scroll callback.
                ExposureManager.exposeView();
            }
        });
    }

    private void initData() {
        // Registering here, before onCreateView reaches its isRegistered check, is what makes that
        // check skip on first creation.
        EventBus.getDefault().register(this);
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        loadGoodsList();
    }

    private Map<String, String> buildRequestParams(String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        map.put("limit", "20");
        map.put("productSize", itemWidth + "x" + itemHeight);
        map.put("saleType", "2");
        map.put("fromPage", "aFP_VipProList");

        // An explicit order wins over sortKey. Example: sortKey "price" sends order s_p_asc and
        // sets sortType "3". A null or unknown sortKey adds no order entry and leaves sortType
        // unchanged.
        if (TextUtils.isEmpty(orderParam)) {
            if ("default".equals(sortKey)) {
                map.put("order", "");
                sortType = "0";
            } else if ("new".equals(sortKey)) {
                map.put("order", "s_t_desc");
                sortType = "2";
            } else if ("price".equals(sortKey)) {
                map.put("order", "s_p_asc");
                sortType = "3";
            } else if ("sales_volume".equals(sortKey)) {
                map.put("order", "s_n_desc");
                sortType = "1";
            }
        } else {
            map.put("order", orderParam);
        }

        // Merged after the base keys, so a banner entry with the same key overrides page, limit or
        // the others; filterParams, merged next, override both.
        if (getActivity() != null) {
            HashMap<String, String> bannerMap = ((VipDetailListActivity) getActivity()).bannerMap;
            if (bannerMap != null) {
                map.putAll(bannerMap);
            }
        }

        // If the filters carry a gender, an empty value is replaced by the activity's gender or,
        // failing that, by the user's channel ids. If the filters lack gender, it is sent empty.
        // Before any filter arrives, the activity's gender or an empty string is used.
        if (filterParams != null) {
            map.putAll(filterParams);
            if (filterParams.get("gender") != null) {
                if (TextUtils.equals("", map.get("gender"))) {
                    if (!TextUtils.isEmpty(((VipDetailListActivity) getActivity()).gender)) {
                        map.put("gender", ((VipDetailListActivity) getActivity()).gender);
                    } else {
                        map.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            } else {
                map.put("gender", "");
            }
        } else {
            if (!TextUtils.isEmpty(((VipDetailListActivity) getActivity()).gender)) {
                map.put("gender", ((VipDetailListActivity) getActivity()).gender);
            } else {
                map.put("gender", "");
            }
        }
        return map;
    }

    private void loadGoodsList() {
        // Returns without a request when detached or when the host has no rightFragment, leaving
        // whatever the status view currently shows.
        if (getActivity() == null || ((VipDetailListActivity) getActivity()).rightFragment == null) {
            return;
        }
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                Map<String, String> map = (Map<String, String>) params[0];
                // The endpoint depends only on whether user_vip_level came in through the banner
                // map or the filters.
                if (map.containsKey("user_vip_level")) {
                    return ApiServiceFactory.getUserApi().getVipLevelProductList(map);
                } else {
                    return ApiServiceFactory.getUserApi().getVipProductList(map);
                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Results that arrive while the activity is finishing are dropped.
                if (attachedActivity.isFinishing()) {
                    return;
                }
                parseResponse(result);
                // A non-empty first page builds a new adapter, replacing any earlier one, so
                // sorting or filtering always starts a fresh list.
                if (productData != null && productData.getData() != null && productData.getData().size() > 0) {
                    setEmptyVisible(true);
                    goodsAdapter = new GoodsListAdapter3(attachedContext, productData.getData(), recId);
                    goodsAdapter.setClickListener(new GoodsListAdapter3.OnGoodsClickListener() {
                        @Override
                        public void onGoodsClick(int i, String productId, String traceInfo) {
                            trackGoodsItem(i, productId, traceInfo);
                        }
                    });
                    goodsAdapter.setSourceName(productData.getTotal());
                    goodsAdapter.setExposureArg2(sortType);
                    goodsAdapter.setExposureArg3(sortLabel(sortType));
                    refreshList.setAdapter(goodsAdapter);
                    updateLoadMode();
                    sendScreenData();
                    // BRAND_ARROW is posted only after a non-empty load; on an empty result or a
                    // failure the flag stays set for the next success.
                    if (brandArrowPending) {
                        HashMap<String, String> arrowParams = new HashMap<String, String>();
                        arrowParams.put("BRAND_ARROW", sortKey);
                        EventBus.getDefault().post(arrowParams);
                        brandArrowPending = false;
                    }
                } else {
                    // With no items, the status view shows its no-data state, with an action that
                    // opens "go.new".
                    setEmptyVisible(false);
                    statusList.setNoDataOptions(true, true);
                    statusList.setNoDataListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                        }
                    });
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                onLoadFailed();
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }
        }).build().execute(buildRequestParams("1"));
    }

    /**
     * Returns null when logged out or when the user's vip value is empty, and that null is
     * reported as ENT_ID.
     */
    private String getVipId() {
        if (!AppConfig.isLoggedIn()) {
            return null;
        }
        String vip = AppConfig.getLoginUser().getVip();
        return !TextUtils.isEmpty(vip) ? vip : null;
    }

    private void sendScreenData() {
        HashMap<String, Object> screenParam = new HashMap<String, Object>();
        screenParam.put("set_Screen_data", productData.getScreenData());
        EventBus.getDefault().post(screenParam);
    }

    private void loadNextPage() {
        // Without a first page there is no page number to continue from, so this only stops the
        // pull indicator.
        if (productData == null) {
            refreshList.onRefreshComplete();
            return;
        }
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                Map<String, String> map = (Map<String, String>) params[0];
                if (map.containsKey("user_vip_level")) {
                    return ApiServiceFactory.getUserApi().getVipLevelProductList(map);
                } else {
                    return ApiServiceFactory.getUserApi().getVipProductList(map);
                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // productData may be null if a first-page load was pending; the append needs the
                // previous page for comparison.
                if (attachedActivity.isFinishing() || productData == null) {
                    return;
                }
                // parseResponse replaces productData with just this page. The adapter accumulates
                // items, and getPage() now reflects the latest page. If parsing fails, productData
                // still holds the previous page and nothing is added.
                BrandGoodsList previous = productData;
                parseResponse(result);
                if (productData != previous) {
                    goodsAdapter.addItems(productData.getData());
                }
                updateLoadMode();
            }

            @Override
            public void onResultFail(ApiResult result) {
                onLoadFailed();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                onLoadFailed();
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }
        }).build().execute(buildRequestParams("" + (productData.getPage() + 1)));
    }

    /**
     * true hides statusList and shows emptyLayout; false does the reverse, so the status view can
     * show progress, an error or no data.
     */
    private void setEmptyVisible(boolean hasData) {
        if (hasData) {
            statusList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            statusList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void parseResponse(ApiResult response) {
        // A null or empty body leaves productData unchanged, which loadNextPage treats as nothing
        // new.
        if (response == null || TextUtils.isEmpty(response.getmData())) {
            return;
        }
        ResultInfo<BrandGoodsList> result = new ResultInfo<BrandGoodsList>();
        if (!TextUtils.isEmpty(response.getmData())) {
            try {
                JSONObject jsonObject = new JSONObject(response.getmData());
                // A fresh token is created for each response; it is handed to BrandGoodsList and
                // reported as REC_ID in the list event.
                String token = DeviceUtils.generateToken();
                productData = new BrandGoodsList(jsonObject, token);
                if (productData != null && productData.getData() != null) {
                    trackGoodsList(productData.getTotal(), Utils.joinIds(productData.getData()), token);
                }
            } catch (JSONException e) {
                // On a JSON error productData keeps its previous value.
                e.printStackTrace();
            }
        }
        result.setInfo(productData);
        result.setSuccess(true);
        result.setFailInfo(response.getMessage());
    }

    private void trackGoodsList(String total, String prdList, String recId) {
        // Uses sortType as it stands when the response is parsed.
        EventTracker.reportEventWithParams(getActivity(), "YB_GOODS_LIST",
                new Object[] { "TYPE_ID", "6", "ENT_ID", getVipId(), "PRD_LIST", prdList,
                        "TOTAL", total, "SORT_TYPE", sortType, "REC_ID", recId });
    }

    private void trackGoodsItem(int position, String productId, String recId) {
        // The keyword comes from a process-wide map and defaults to "" when the entry is absent.
        String keyword = YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")
                ? (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD") : "";
        EventTracker.reportEventWithParams(attachedContext, "YB_GOODS_LIST_DT",
                new Object[] { "TYPE_ID", "6", "ENT_ID", getVipId(), "I_INDEX", position + 1,
                        "PRD_ID", productId, "SORT_TYPE", sortType, "REC_ID", recId,
                        "KEY_WORD", keyword });
    }

    private void updateLoadMode() {
        // Example: with a total of 5 pages, page 4 keeps pull-up enabled and page 5 disables it.
        hasMorePages = productData.getTotalPageNum() > productData.getPage();
        refreshList.onRefreshComplete();
        refreshList.setMode(hasMorePages ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void onLoadFailed() {
        if (refreshList != null) {
            refreshList.onRefreshComplete();
        }
        // The error state appears only before any adapter exists, so a failed next page keeps the
        // items already loaded on screen.
        if (getActivity() != null && goodsAdapter == null) {
            setEmptyVisible(false);
            statusList.showError();
        }
    }

    public void setSortKey(String key) {
        this.sortKey = key;
    }

    public void setOrderAndReload(String order) {
        this.orderParam = order;
        this.brandArrowPending = true;
        // statusList is null before onCreateView, so showLoading is skipped then; loadGoodsList
        // still runs if the host activity is ready.
        if (statusList != null) {
            showLoading();
        }
        loadGoodsList();
    }

    public String getOrder() {
        return orderParam;
    }

    public void showLoading() {
        setEmptyVisible(false);
        statusList.showProgress();
    }

    public void onEventMainThread(HashMap<String, Object> event) {
        // The event must be keyed by the host activity's simple class name; the value is taken as
        // the new filter map and reloads page 1.
        if (event.containsKey(getActivity().getClass().getSimpleName())) {
            filterParams = (Map<String, String>) event.get(getActivity().getClass().getSimpleName());
            showLoading();
            loadGoodsList();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the re-registration in onCreateView when this fragment's view is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Turns sortType into a display label; "1" (sales volume) and any other value give "", and
     * buildRequestParams never sets "4".
     */
    private String sortLabel(String type) {
        if (TextUtils.isEmpty(type)) return "";
        if (type.equals("0")) return getString(R.string.goods_sort_default);
        if (type.equals("2")) return getString(R.string.goods_sort_new);
        if (type.equals("3")) return getString(R.string.goods_sort_price);
        if (type.equals("4")) return getString(R.string.goods_sort_brand);
        return "";
    }
}
