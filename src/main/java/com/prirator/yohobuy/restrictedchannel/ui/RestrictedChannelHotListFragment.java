/*
 * Shows the hot limited-product list with the same paging, row taps and login detour as the other
 * channel list, but fetched through likeComment and tracked as TAB_ID 1. A second counter,
 * loadedPage, remembers the last page that returned rows, and every failure, empty result or
 * exception restores page from it instead of decrementing. Pull-down keeps the old rows on screen
 * and replaces them only when page 1 comes back with data, because showProducts clears the list
 * whenever page 1 succeeds. Setup runs once per inflated view, and the first load starts as soon
 * as the adapter is attached.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.LimitProductListResult;
import unnamed.SaleItemAdapter;

public class RestrictedChannelHotListFragment extends BaseFragment {

    private ListView listView;
    private SaleItemAdapter adapter;
    /**
     * Page to request next, starting at 1; pull-down sets it to 1, pull-up increments it, and the
     * callbacks restore it from loadedPage when a request brings no rows.
     */
    private int page = 1;
    /**
     * Last page whose rows were appended, 0 until the first successful load. Every failure path
     * copies it into page, so after a failed first load page is 0 and the next pull-up asks for
     * page 1 again.
     */
    private int loadedPage = 0;
    /**
     * Rows of every page appended since the last successful page-1 load; click positions index
     * into it.
     */
    private List<LimitProductListResult.Item> products = new ArrayList<LimitProductListResult.Item>();
    private String pageSize = "20";
    private LinearLayout emptyLayout;
    private PullToRefreshListView refreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Because rootView is reused, the views, listeners and adapter are set up only when it is
        // first inflated, so the single-row offset used for clicks stays valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.form_list_fragment, container, false);
            initViews();
            initListeners();
            initAdapter();
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.formlist);
        listView = refreshListView.getRefreshableView();
        // Blank spacer sized from the list item padding dimension, placed above the first product
        // row.
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.business_brief_list_item_padding)));
        // Added without a check because initViews runs only for a newly inflated view, giving
        // exactly one header row.
        listView.addHeaderView(header);
        listView.setSelector(R.drawable.transparent);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);
    }

    private void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page makes the next successful load replace the rows instead of
                // appending them.
                page = 1;
                loadData();
                // Both pull-down and the first load in initAdapter record this page-view event
                // with TAB_ID 1.
                EventTracker.reportEventWithParams(trackingContext, "YB_LP_HOME_PAGE_L",new Object[]{"TAB_ID",1});
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request; a failed request restores the last loaded
                // page.
                page++;
                loadData();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the spacer header
                position = position - 1;
                // Taps on the header (-1 after the shift) or past the loaded rows are ignored.
                if (products != null && position >= 0 && products.size() > position) {
                    EventTracker.reportEventWithParams(trackingContext,
                            "YB_LP_DT", new Object[]{
                                    "CAT_NUM",position,
                                    "LP_ID",products.get(position).getLimitProductCode(),
                                    "TAB_ID",1});
                    if (AppConfig.isLoggedIn()) {
                        Intent intent = new Intent(context, LimitProductDetailActivity.class);
                        intent.putExtra("limit_product_code",
                                products.get(position).getLimitProductCode());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        Intent targetIntent = new Intent(context, LimitProductDetailActivity.class);
                        targetIntent.putExtra("limit_product_code",
                        products.get(position).getLimitProductCode());
                        // For a guest, the detail intent is stored in the application's shared map
                        // under intentLogin, and only the login screen is started.
                        YohoBuyApplicationLike.mHashMap.put("intentLogin",targetIntent);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new SaleItemAdapter(context);
        listView.setAdapter(adapter);
        // page is still 1 from its initializer, so the first request is for page 1, and its
        // success appends the first rows to the empty list.
        loadData();
        EventTracker.reportEventWithParams(trackingContext,
                "YB_LP_HOME_PAGE_L",
                new Object[] {"TAB_ID", 1 });
    }

    /**
     * Each call starts a separate task; its callbacks share page, loadedPage, products and the
     * views with the pull and click listeners.
     */
    private void loadData() {
        new HttpStateTask.Builder(getActivity()).setRefreshView(refreshListView)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchProducts(params);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        showProducts((ApiResult) data);
                    }

                    @Override
                    public void onResultFail(Object error) {
                        showLoadError((ApiResult) error);
                    }

                    @Override
                    public void onResultNoData(Object error) {
                        showNoData((ApiResult) error);
                    }

                    public ApiResult fetchProducts(Object... params) {
                        // Same arguments as the other list's request, through likeComment instead;
                        // page is read when this runs, so it reflects any change made after
                        // loadData was called.
                        return ApiServiceFactory.getCommentApi().likeComment(pageSize,
                                page + "", "aFP_LimitPurchaseChannel");
                    }

                    public void showProducts(ApiResult products) {
                        // Late results after the activity is finishing are dropped, and page is
                        // left as advanced; the failure paths below roll it back before this
                        // check.
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        LimitProductListResult listResult = (LimitProductListResult) products;
                        // An empty or missing page shows the empty layout, except on a pull-up
                        // past loaded rows: those rows stay and pull-up is disabled.
                        if(listResult != null && listResult.getData() != null && listResult.getData().getLimitProductVoList() != null && listResult.getData().getLimitProductVoList().size() > 0){
                            LimitProductListResult.Data data = listResult.getData();
                            // A page-1 success replaces the old rows here, which is what keeps
                            // them visible during a pull-down until fresh data arrive.
                            if (page == 1) {
                                RestrictedChannelHotListFragment.this.products.clear();
                            }
                            // Set only after a non-empty page, so loadedPage never points at a
                            // page that had no rows.
                            loadedPage = page;
                            RestrictedChannelHotListFragment.this.products.addAll(data.getLimitProductVoList());
                            RestrictedChannelHotListFragment.this.adapter.setItems(RestrictedChannelHotListFragment.this.products);
                            // Equal to page_total means the end: page_total 2 with page 2 leaves
                            // pull-down only, while page 1 of 2 allows both pulls.
                            if (page == data.getPage_total()) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            emptyLayout.setVisibility(View.GONE);
                            // Exposure is reported for the new page only, tagged "0" for this
                            // list.
                            HomeExposureReporter.reportLimitProductExposure(context, listResult.getData().getLimitProductVoList(), "YB_SHOW_LIMITPRUCHASE","0");
                        }else{
                            if (page > 1 && !RestrictedChannelHotListFragment.this.products.isEmpty()) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // An empty result restores page. For example, with loadedPage 2, a
                            // pull-up asks for 3, gets no rows, and page returns to 2 with pull-up
                            // disabled.
                            page = loadedPage;
                        }

                    }

                    public void showLoadError(ApiResult result) {
                        // The rollback comes before the activity check, so page is restored even
                        // when the views are left untouched.
                        page = loadedPage;
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        showLongToast(result.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    public void showNoData(ApiResult result) {
                        // Base no-data handling runs before the rollback, the toast and the empty
                        // layout.
                        super.onResultNoData(result);
                        page = loadedPage;
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        showLongToast(result.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResultExcepiton() {
                        // Base exception handling, then the rollback and empty layout; no message
                        // is shown, as none is passed in.
                        super.onResultExcepiton();
                        page = loadedPage;
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        emptyLayout.setVisibility(View.VISIBLE);

                    }

                }).build().executeOnPool();
    }
}
