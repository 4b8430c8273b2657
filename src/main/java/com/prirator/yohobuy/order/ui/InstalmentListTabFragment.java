/*
 * Shows a two-column grid of instalment products loaded page by page from the user API, with sort
 * order, channel, age level and gender read from the hosting InstalmentListActivity and extra
 * filters received through EventBus. On first build, initData registers with EventBus, sizes the
 * product images and calls loadFirstPage; pulling up calls loadNextPage, which requests the parsed
 * page number plus one. Both loads pass buildRequestParams output to an HttpStateTask and parse
 * the JSON into the shared listData field, after which updatePagingState decides whether pull-up
 * stays on. onFilterChanged and matching EventBus maps restart from page 1 with a new adapter.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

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
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;

public class InstalmentListTabFragment extends BaseFragment {
    private GoodsListAdapter adapter;
    private PullToRefreshRecyclerView refreshLayout;
    /**
     * Holds only the most recently parsed page. Each successful parse replaces it, so after a
     * next-page load it is the new page alone, and its getPage() drives the following request.
     */
    private BrandGoodsList listData;
    /**
     * Set by updatePagingState; true while the total page count exceeds the current page number.
     */
    private boolean hasMorePages;
    /**
     * itemWidth and itemHeight are the image size sent as "WxH". initData sets the width to a
     * third of the screen and the height to 1.333 times that: a 1080 px screen gives 360 and (int)
     * 479.88 = 479, so "360x479".
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * When non-empty, this value from onFilterChanged is sent as the order as is, and sortType is
     * ignored.
     */
    private String sortKey;
    private String sortType;
    /**
     * buildRequestParams chooses this exposure code ("0", "2", "3" or "4") from sortType; it goes
     * to the adapter and is mapped to a label by getSortLabel.
     */
    private String sortCode;

    /**
     * This class never assigns it, so each new GoodsListAdapter receives null.
     */
    private String filterId = null;
    /**
     * Value of the last EventBus map keyed by the activity's simple class name; putAll merges it
     * into every request and overrides keys set earlier.
     */
    private Map<String, String> extraParams = null;
    /**
     * Set by onFilterChanged so that the next first-page success posts an "instalmentListArrow"
     * event carrying sortType, then cleared.
     */
    private boolean needReloadOnSort;
    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse, only the EventBus
        // registration is redone and no data is reloaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_instalment_list_tab, container, false);
            initViews();
            bindListeners();
            initData();
        } else {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.statusRecyclerView);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.ll_empty);
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rv_instalment_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        refreshLayout.setLayoutManager(gridLayoutManager);
        // Only pull-up loading is enabled, and onPullDownToRefresh does nothing.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void bindListeners() {
        // The status view's retry shows progress and reloads page 1.
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadFirstPage();
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
        refreshLayout.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });
    }

    private void initData() {
        EventBus.getDefault().register(this);
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        loadFirstPage();
    }

    /**
     * Builds the query for one page: a fixed limit of 20, the image size, an order value, and
     * channel, age level and gender taken from the InstalmentListActivity.
     */
    private Map<String, String> buildRequestParams(String pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.pageKey, pageNum);
        params.put(AppConfig.limitKey, "20");
        params.put(AppConfig.productSizeKey, itemWidth + "x" + itemHeight);
        // With no sortKey, sortType picks both the order value and sortCode. For example, "price"
        // sends AppConfig.sortPriceAsc with code "3". A null or unknown sortType adds no order key
        // and leaves sortCode unchanged.
        if (TextUtils.isEmpty(sortKey)) {
            if ("default".equals(sortType)) {
                params.put(AppConfig.orderKey ,"");
                sortCode = "0";
            } else if ("newest".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.sortTimeDesc);
                sortCode = "2";
            } else if ("price".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.sortPriceAsc);
                sortCode = "3";
            } else if ("discount".equals(sortType)) {
                params.put(AppConfig.orderKey, AppConfig.productDateAsc);
                sortCode = "4";
            }
        }else {
            params.put(AppConfig.orderKey, sortKey);
        }
        if (((InstalmentListActivity)getActivity()) != null && !TextUtils.isEmpty(((InstalmentListActivity)getActivity()).channel)) {
            params.put("yh_channel", ((InstalmentListActivity)getActivity()).channel);
        }

        if (((InstalmentListActivity)getActivity()) != null && !TextUtils.isEmpty(((InstalmentListActivity)getActivity()).ageLevel)) {
            params.put("age_level", ((InstalmentListActivity)getActivity()).ageLevel);
        }

        // With extraParams, a "gender" entry equal to "" is replaced by the activity's gender, or
        // by Utils.getChannelIdsForUser() when that is empty. A non-empty entry is kept, and a
        // missing entry becomes "". Without extraParams, the activity's gender is used, or "" if
        // it is empty.
        if (extraParams != null) {
            params.putAll(extraParams);
            if (extraParams.get("gender") != null) {
                if (TextUtils.equals("", params.get("gender"))) {
                    if (!TextUtils.isEmpty(((InstalmentListActivity)getActivity()).gender)) {
                        params.put("gender", ((InstalmentListActivity)getActivity()).gender);
                    } else {
                        params.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            }else {
                params.put("gender", "");
            }
        } else {
            if (!TextUtils.isEmpty(((InstalmentListActivity)getActivity()).gender)) {
                params.put("gender", ((InstalmentListActivity)getActivity()).gender);
            }else {
                params.put("gender", "");
            }

        }
        return params;
    }

    private void loadFirstPage() {
        // Requests only when the host activity exists and its rightFragment is non-null; otherwise
        // nothing is fetched and the screen keeps its current state.
        if (getActivity() != null && ((InstalmentListActivity)getActivity()).rightFragment != null) {
            // The map given to execute arrives in onInBackground as objects[0].
            new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
                @Override
                public void onResultSuccess(Object response) {
                    handleSuccess((ApiResult) response);
                }

                @Override
                public void onResultFail(Object response) {
                    handleFail((ApiResult) response);
                }

                @Override
                public void onResultExcepiton() {
                    onLoadFailed();
                }

                @Override
                public void onInvalidNetWork() {
                    onLoadFailed();
                }

                @Override
                public Object onInBackground(Object[] objects) {
                    return fetchData(objects);
                }

                public ApiResult fetchData(Object... objects) {
                    return ApiServiceFactory.getUserApi().getInstalmentProductList((Map<String, String>) objects[0]);
                }

                public void handleSuccess(ApiResult response) {
                    // Results that arrive while the activity is finishing are dropped.
                    if (!activity.isFinishing()) {
                        parseResponse(response);
                        if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
                            // toggleEmptyView(true) hides the status view and shows ll_empty. A
                            // new adapter replaces any previous one, so the list restarts at page
                            // 1.
                            toggleEmptyView(true);
                            adapter = new GoodsListAdapter(context, listData.getData(), filterId);
                            adapter.setExposureChannel(sortCode);
                            adapter.setExposureTab(getSortLabel(sortCode));
                            adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                                @Override
                                public void onItemClick(int position, String id, String desc) {

                                }
                                @Override
                                public void onSimilarClick(int position, String id) {

                                }
                            });
                            adapter.setTotal(listData.getTotal());
                            refreshLayout.setAdapter(adapter);
                            updatePagingState();
                            postScreenData();
                            if (needReloadOnSort) {
                                HashMap<String, Object> instalmentListScroll = new HashMap<>();
                                instalmentListScroll.put("instalmentListArrow", sortType);
                                EventBus.getDefault().post(instalmentListScroll);
                                needReloadOnSort = false;
                            }
                        } else {
                            // An empty product list switches to the status view in its no-data
                            // state.
                            toggleEmptyView(false);
                            statusRecyclerView.showNoData();
                        }
                    }
                }

                public void handleFail(ApiResult response) {
                    onLoadFailed();
                }
            }).build().execute(buildRequestParams("1"));
        }
    }

    private void postScreenData() {
        HashMap<String, Object> map = new HashMap<>();
        // Other HashMap subscribers, including this fragment's own onEventMainThread, receive this
        // map; it is told apart only by its key.
        map.put("instalment_screen_data", listData.getScreenData());
        EventBus.getDefault().post(map);
    }

    private void loadNextPage() {
        // Without a first page there is no page number to continue from, so the pull-up spinner is
        // simply stopped.
        if (listData == null) {
            refreshLayout.onRefreshComplete();
            return;
        }
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public void onResultSuccess(Object response) {
                handleSuccess((ApiResult) response);
            }

            @Override
            public void onResultFail(Object response) {
                handleFail((ApiResult) response);
            }

            @Override
            public void onResultNoData(Object response) {
                handleNoData((ApiResult) response);
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }

            @Override
            public Object onInBackground(Object[] objects) {
                return fetchData(objects);
            }

            public ApiResult fetchData(Object... objects) {
                return ApiServiceFactory.getUserApi().getInstalmentProductList((Map<String, String>) objects[0]);
            }

            public void handleSuccess(ApiResult response) {
                if (!activity.isFinishing() && listData != null) {
                    // parseResponse replaces listData only when the body is present and parses. If
                    // the reference is unchanged, the load counts as failed. Otherwise only the
                    // new page's items are appended.
                    BrandGoodsList previous = listData;
                    parseResponse(response);
                    if (listData == previous) {
                        onLoadFailed();
                        return;
                    }
                    adapter.appendItems(listData.getData());
                    updatePagingState();
                } 
            }

            public void handleFail(ApiResult response) {
                onLoadFailed();
            }

            // No data ends in onLoadFailed, which only stops the spinner because an adapter
            // already exists.
            public void handleNoData(ApiResult response) {
                onLoadFailed();
            }
        }).build().execute(buildRequestParams(listData.getPage() + 1 + ""));
    }

    private void toggleEmptyView(boolean toEmptyView) {
        // true hides statusRecyclerView and shows ll_empty; false does the reverse so the status
        // view can show progress, an error or no data.
        if (toEmptyView) {
            statusRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void parseResponse(ApiResult apiResult) {
        // A null response or empty body leaves listData untouched.
        if (apiResult == null || TextUtils.isEmpty(apiResult.getmData())) {
            return;
        }
        ResultInfo<BrandGoodsList> ret = new ResultInfo<BrandGoodsList>();
        if (!TextUtils.isEmpty(apiResult.getmData())) {
            try {
                JSONObject jo = new JSONObject(apiResult.getmData());
                // Each parse builds a new BrandGoodsList with a freshly generated token, then
                // Utils.joinIds runs over its items.
                String token = DeviceUtils.generateToken();
                listData = new BrandGoodsList(jo, token);
                if (listData != null && listData.getData() != null) {
                    Utils.joinIds(listData.getData());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ret.setInfo(listData);
        ret.setSuccess(true);
        ret.setFailInfo(apiResult.getMessage());
    }

    private void updatePagingState() {
        // With 5 total pages, page 4 keeps PULL_FROM_END, while page 5 sets DISABLED, which stops
        // further loadNextPage calls. listData must already be set.
        hasMorePages = listData.getTotalPageNum() > listData.getPage();
        refreshLayout.onRefreshComplete();
        refreshLayout.setMode(hasMorePages ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void onLoadFailed() {
        // Ignored once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        refreshLayout.onRefreshComplete();
        // If a list was already shown it stays visible. Only when nothing has loaded does the
        // status view show its error, whose retry calls loadFirstPage.
        if (adapter != null) {
            toggleEmptyView(true);
            return;
        }
        toggleEmptyView(false);
        statusRecyclerView.showError();
    }

    @Override
    public void onSortChanged(String sortType) {
        // Only stored; it takes effect on the next load, and only while sortKey is empty.
        this.sortType = sortType;
    }

    public void onFilterChanged(String sortKey) {
        this.sortKey = sortKey;
        needReloadOnSort = true;
        // Before the views exist, progress is not shown, but loadFirstPage still runs under its
        // own activity check.
        if (statusRecyclerView != null) {
            showLoading();
        }
        loadFirstPage();
    }

    public void showLoading() {
        toggleEmptyView(false);
        statusRecyclerView.showProgress();
    }

    /**
     * EventBus delivers HashMap events here on the main thread. Only a map containing the host
     * activity's simple class name as a key applies: its value replaces extraParams and page 1
     * reloads.
     */
    public void onEventMainThread(HashMap<String, Object> event) {
        if (event.containsKey(getActivity().getClass().getSimpleName())) {
            extraParams = (Map<String, String>) event.get(getActivity().getClass().getSimpleName());
            showLoading();
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initData, or in onCreateView when the cached view is reused.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private String getSortLabel(String sortType) {
        if (TextUtils.isEmpty(sortType)) {
            return "";
        }
        // Maps "0", "2", "3" and "4" to resource strings; any other code gives "".
        return sortType.equals("0") ? getString(R.string.common_recommend) : sortType.equals("2") ? getString(R.string.global_new_product) : sortType.equals("3") ? getString(R.string.global_price) : sortType.equals("4") ? getString(R.string.common_discount) : "";
    }

}
