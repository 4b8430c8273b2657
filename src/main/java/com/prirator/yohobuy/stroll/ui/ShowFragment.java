/*
 * Shows a paged list of show orders with optional banners. initComponents finds the views,
 * disables pulling and calls initData, which starts loadPage for page 1. Each successful response
 * replaces or extends orders, pushes the whole list into the adapter and forwards the page to
 * HomeDataBridge. The scroll listener requests more pages when the list is within five rows of its
 * end, and pull-down calls refresh to start over at page 1. pageNo, loading and the totals from
 * the last response decide whether another request starts.
 */
package com.prirator.yohobuy.stroll.ui;

import android.widget.AbsListView;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.AdBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ShareOrderListAdapter;
import unnamed.ShareOrderResponse;
import unnamed.ShowOrderModel;

public class ShowFragment extends BaseFragment {

    private NormalStateView stateView;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private ShareOrderListAdapter adapter;
    private int pageNo = 1;
    private int totalPage;
    private int totalCount;
    private StateOptions loadingLayout;
    private boolean loading = false;
    private List<ShowOrderModel.ShowOrderItem> orders;

    public ShowFragment() {
        // The layout is passed as a literal resource id and must contain nsv_show and
        // pull_refresh.
        super(2130969040);
    }

    @Override
    protected void initComponents() {
        stateView = (NormalStateView) findView(R.id.nsv_show);
        pullRefreshList = (PullToRefreshListView) findView(R.id.pull_refresh);
        // setGender is called on the class, not on this list instance.
        PullToRefreshListView.setGender(AppConfig.getPullToRefreshMode());

        // Pulling stays off until the first page succeeds, when handleSuccess enables both
        // directions.
        pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshList.onRefreshComplete();
        listView = pullRefreshList.getRefreshableView();

        setupListeners();
        initData();
    }

    protected void setupListeners() {
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting loading keeps the scroll listener from paging while the refresh runs.
                loading = true;
                refresh();
            }

            // Pull-up does nothing; further pages come only from the scroll listener.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter == null) return;
                int count = adapter.getCount();
                // When scrolling stops on the last row, the adapter count minus one is compared
                // with totalCount: a count of 21 and a total of 20 match and turn pull-up off.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    count -= 1;
                    if (count == totalCount) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        pullRefreshList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter == null) return;
                int count = adapter.getCount();
                // Five-row margin: with 40 rows, first 30 and visible 6 give 36 > 35 and call
                // loadMore, unless every item is in or a request is running.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 5
                        && (count < totalCount) && !loading) {
                    loadMore();
                }
            }
        });
    }

    protected void initData() {
        loadingLayout = new StateOptions.Builder().setTipsText("数据加载失败……")
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude).setShowButton(true).build();
        orders = new ArrayList<>();
        loadPage();
    }

    private void loadPage() {
        // Set here, so both paging and refresh mark a request as running.
        loading = true;
        new HttpStateTask.Builder(context).setStateView(stateView).setOptions(loadingLayout)
                .setRefreshView(pullRefreshList).setAutoLoad(false).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(Object obj) {
                handleFail((ApiResult) obj);
            }

            @Override
            public void onResultNoData(Object obj) {
                handleNoData((ApiResult) obj);
            }

            @Override
            public void onResultSuccess(Object objectResult) {
                handleSuccess((ApiResult) objectResult);
            }

            @Override
            public void onDoSomething() {
                super.onDoSomething();
                // The state view's button restarts from page 1, while onAgainTask below repeats
                // the current page.
                refresh();
            }

            @Override
            public void onAgainTask() {
                super.onAgainTask();
                loadPage();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }

            public ApiResult requestData(Object[] params) {
                // Requests twenty items per page.
                return ApiServiceFactory.getVersionApi().getShowOrderList(pageNo, 20);
            }

            public void handleSuccess(ApiResult objectResult) {
                // handleResponse runs before loading clears, so the totals are current when the
                // scroll listener can page again.
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                ShareOrderResponse response = (ShareOrderResponse) objectResult;
                handleResponse(response);
                loading = false;
            }

            public void handleFail(ApiResult obj) {
                if (pageNo > 1) {
                    // Undoes loadMore's increment; a failed page 1 stays at 1.
                    pageNo--;
                }
                loading = false;
            }

            public void handleNoData(ApiResult obj) {
                super.onResultNoData(obj);
            }
        }).build().executeOnPool();
    }

    private void handleResponse(ShareOrderResponse response) {
        if (response == null || response.getData() == null) return;
        List<ShowOrderModel.ShowOrderItem> result = response.getData().getShareOrderList().getList();
        List<AdBanner.AdBannerItem> banners = response.getData().getShowBannerList().getData();
        // pageNo is overwritten with the page number the server reports.
        pageNo = response.getData().getShareOrderList().getPageNo();
        totalPage = response.getData().getShareOrderList().getTotalPage();
        totalCount = response.getData().getShareOrderList().getTotalCount();
        // Page 1 clears the earlier orders, so a refresh replaces the list; later pages append.
        if (pageNo == 1 && orders != null) {
            orders.clear();
        }
        if (result != null && orders != null) {
            orders.addAll(result);
        }
        // The adapter receives the whole accumulated list each time, not just the new page.
        updateAdapter(orders, banners);

        if (pageNo == 1) {
            HomeDataBridge.showShowOrder(getActivity(), result, banners);
        } else {
            HomeDataBridge.showShowOrder(getActivity(), result, null);
        }
    }

    private void updateAdapter(List<ShowOrderModel.ShowOrderItem> list, List<AdBanner.AdBannerItem> banners) {
        if (adapter == null) {
            // Created once: whether it shows banners depends on the first response, and later
            // banners are not passed in.
            adapter = new ShareOrderListAdapter(context, banners != null, banners);
            if (listView == null && pullRefreshList != null) {
                listView = pullRefreshList.getRefreshableView();
            }
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        }
        // setItems is given the orders list itself.
        adapter.setItems(list);
        adapter.setActivity(getActivity());
    }

    protected void refresh() {
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pageNo = 1;
        loadPage();
    }

    private void loadMore() {
        if (adapter == null) return;
        int count = adapter.getCount();
        // Both the item count and the page number must show that more remain; otherwise pull-up is
        // turned off.
        if (count < totalCount && pageNo < totalPage) {
            pageNo++;
            loadPage();
        } else {
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; each step checks for null because the views or adapter may
        // never have been created.
        if (pullRefreshList != null) {
            pullRefreshList.removeAllViews();
        }
        if (stateView != null) {
            stateView.removeAllViews();
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (orders != null) {
            orders.clear();
        }
        listView = null;
    }

}
