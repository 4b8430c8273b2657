/*
 * Shows a single-column, paged list of top products for one tab, fetched from the live API by
 * category and tab id. setTabInfo supplies the category, tab and sort mode, and initComponents
 * builds the views and adapter and starts the first load. Every request reuses one callback
 * object, which reads the page and tab fields when it runs. Successful pages accumulate in the
 * products list, which the adapter is given again after each page; failures roll the page counter
 * back and show an error only if nothing has loaded yet.
 */
package com.prirator.yohobuy.sale.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ProductTabsResponse;
import unnamed.Top100Adapter;

public class TopHundredFragment extends BaseFragment{

    /**
     * The accumulated list shared with the adapter; it is cleared only when page 1 succeeds.
     */
    private List<Product> products = new ArrayList<>();

    private StatusRecyclerView statusView;

    private PullToRefreshRecyclerView refreshView;

    private RelativeLayout loadingLayout;

    private Top100Adapter adapter;

    private ProductTabsResponse.ProductTabData pageInfo;

    /**
     * page is 1-based and advanced before each pull-up request; every request also sends pageSize
     * 10.
     */
    private int page = 1;

    private int pageSize = 10;

    private String categoryId;

    private String tabId;

    private boolean hasMore;

    private int sortMode = 0;

    public TopHundredFragment() {
        super(R.layout.include_refresh_list);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        statusView = (StatusRecyclerView) findView(R.id.recycler_status);
        loadingLayout = (RelativeLayout) findView(R.id.status_loading);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.recycler_list);
        // One column with pull-up only; updatePaging disables pulling once the last page arrives.
        GridLayoutManager gglm = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        refreshView.setLayoutManager(gglm);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        initAdapter();
    }

    private void initAdapter() {
        // The adapter gets the current sortMode and tabId, so setTabInfo must be called before
        // this runs for them to reach the adapter; categoryId and tabId are still read again for
        // each request.
        adapter = new Top100Adapter(getActivity(), products, sortMode, tabId);
        refreshView.setAdapter(adapter);
        bindListeners();
        loadData();
    }

    private void bindListeners() {
        statusView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshing();
                loadData();
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // The page is advanced before the request, and handleFail rolls it back if the
                // request fails.
                page++;
                loadData();
            }
        });

    }

    public void setTabInfo(String categoryId, String tabId, int sortMode) {
        this.categoryId = categoryId;
        this.tabId = tabId;
        this.sortMode = sortMode;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadData() {
        // All loads share the taskCallback field, so a retry and a pull-up use the same handlers.
        new HttpStateTask.Builder(context)
                .setListener(taskCallback)
                .build()
                .executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback() {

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

        public ApiResult requestData(Object[] ps) {
            // page, categoryId and tabId are read on the background thread when the request runs.
            return ApiServiceFactory.getLiveApi().getTopHundredProducts(pageSize, page, categoryId, tabId);
        }

        public void handleSuccess(ApiResult apiResult) {
            ProductTabsResponse response = (ProductTabsResponse)apiResult ;
            pageInfo = response.getData();
            if (pageInfo != null) {
                List<Product> dateList = pageInfo.getProduct_list();
                if (dateList != null) {
                    updatePaging();

                    // A successful page 1, such as after a retry, replaces the list instead of
                    // appending to it.
                    if (page == 1) {
                        products.clear();
                    }

                    // the list holds at most the top 100 products
                    if (products.size() < 100) {
                        products.addAll(dateList);
                        if (products.size() < 1) {
                            setLoadingState(false);
                        } else {
                            String product_ids = Utils.joinProductIds(products);
                            // The tracking event sends the whole accumulated list each time, not
                            // just the new page.
                            EventTracker.reportEventWithParams(TopHundredFragment.this.context, "YB_NEW_PRODUCT_TOP_GOODS_LIST_L",
                                    new Object[]{"TAB_ID", tabId, "PRD_NUM", products.size(), "PRD_ID", product_ids});
                            setLoadingState(true);
                            adapter.setItems(products);
                        }
                    }

                } else {
                    // A missing product list or missing page data shows the status view without
                    // setting its progress or error state.
                    setLoadingState(false);
                }
            } else {
                setLoadingState(false);
            }
        }



        public void handleFail(ApiResult apiResult) {
            endFailedLoad();
            showMessage(apiResult.getMessage());
        }

        // Rolling back only above page 1 keeps the counter at 1 or more. Example: a failed pull-up
        // from page 2 to 3 returns it to 2, so the next pull asks for page 3 again.
        private void endFailedLoad() {
            if (page > 1) {
                page--;
            }
            refreshView.onRefreshComplete();
            if (products.isEmpty()) {
                setLoadingState(false);
                statusView.showError();
            }
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
            // A network failure rolls back the page like other failures but shows no message.
            endFailedLoad();
        }



        @Override
        public void onDoSomething() {
            super.onDoSomething();
        }

        @Override
        public void onAgainTask() {
            super.onAgainTask();
        }


    };

    private void setLoadingState(boolean prompt) {
        if (prompt) {
            statusView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void updatePaging() {
        // Example: page_total 4 and page 4 give hasMore false and disable pull-up.
        hasMore = pageInfo.getPage_total() > pageInfo.getPage();
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    private void showRefreshing() {
        setLoadingState(false);
        statusView.showProgress();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
