/*
 * Shows a paged, pull-to-refresh list of limited products, appending each page to the products
 * list that backs the SaleItemAdapter. Pull-down resets page to 1 and empties the list before
 * loading. Pull-up advances page, and every failing or empty outcome steps it back so the next
 * pull repeats the same request. loadData builds one HttpStateTask per request. Its callback reads
 * the shared page field when it fetches and again when results arrive, and it stops pull-up once
 * the last page is reached. Tapping a row opens that product's detail screen, or the login screen
 * first when no user is logged in.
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

public class RestrictedChannelAlreadyListFragment extends BaseFragment {

    private ListView listView;
    private SaleItemAdapter adapter;
    /**
     * 1-based index of the page to request next; the request reads it, and the result callbacks
     * compare it with the server's page total.
     */
    private int page = 1;
    /**
     * Rows from every page loaded so far, in order; the adapter is handed this same list after
     * each change, and click positions index into it.
     */
    private List<LimitProductListResult.Item> products = new ArrayList<LimitProductListResult.Item>();
    /**
     * Page size, passed to the API as a string rather than an int.
     */
    private String pageSize = "20";
    private LinearLayout emptyLayout;
    /**
     * Receives both pull callbacks; loadData passes it to each task, and showProducts switches its
     * mode to allow or block pull-up.
     */
    private PullToRefreshListView refreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView is kept across view recreation, so initViews below runs again on the same tree.
        // The spacer header is added only once, keeping the one-row offset assumed in onItemClick.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.form_list_fragment, container, false);
        }
        // These three run on every onCreateView, so each new view gets a fresh adapter and an
        // immediate reload of page 1.
        initViews();
        initListeners();
        initAdapter();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.formlist);
        listView = refreshListView.getRefreshableView();
        // A blank view as tall as the list item padding, used as spacing above the first product
        // row.
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.business_brief_list_item_padding)));
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(header);
        }
        // A transparent selector drawable keeps tapped rows from showing the default highlight.
        listView.setSelector(R.drawable.transparent);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);
    }

    private void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // The list is emptied and pushed to the adapter before the request, so old rows
                // disappear while page 1 loads instead of having page 1 appended after them.
                if (products != null && products.size() > 0) {
                    products.clear();
                    adapter.setItems(products);
                }
                loadData();
                // Refresh events from this list are tracked with TAB_ID 3.
                EventTracker.reportEventWithParams(trackingContext, "YB_LP_HOME_PAGE_L",new Object[]{"TAB_ID",3});
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is built. If the load fails, page is
                // stepped back, so the next pull-up asks for the same page again.
                page++;
                loadData();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the spacer header
                position = position - 1;
                // The bounds check drops taps on the header (position -1 after the shift) and any
                // position beyond the loaded rows.
                if (products != null && position >= 0 && products.size() > position) {
                    EventTracker.reportEventWithParams(trackingContext,
                            "YB_LP_DT", new Object[]{
                                    "CAT_NUM",position,
                                    "LP_ID",products.get(position).getLimitProductCode(),
                                    "TAB_ID",3});
                    // A logged-in user goes straight to the detail screen, keyed by the product's
                    // limit code.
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
                        // For a guest, the intended detail intent is stored in the application's
                        // shared map under the key intentLogin, and only the login screen is
                        // started here.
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
        // The first page loads as soon as the adapter is attached, with page reset to 1.
        page = 1;
        products.clear();
        loadData();
    }

    /**
     * Each call starts its own task, so overlapping pulls run separate requests whose callbacks
     * all read and write the same page, products and view fields.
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

                    // Sends the page size, the current page as a string (page 2 becomes "2") and a
                    // fixed channel key; page is read when this runs, not when loadData was
                    // called.
                    public ApiResult fetchProducts(Object... params) {
                        return ApiServiceFactory.getCommentApi().updateComment(pageSize,
                                page + "", "aFP_LimitPurchaseChannel");
                    }

                    public void showProducts(ApiResult products) {
                        // Results that arrive after the activity is gone or finishing are dropped
                        // without touching the views or page.
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        LimitProductListResult listResult = (LimitProductListResult) products;
                        // A null result, null data, or an empty list show the empty layout when
                        // no rows are loaded; otherwise the loaded rows stay and pull-up is disabled.
                        if(listResult != null && listResult.getData() != null && listResult.getData().getLimitProductVoList() != null && listResult.getData().getLimitProductVoList().size() > 0){
                            LimitProductListResult.Data data = listResult.getData();
                            // Rows are always appended here; a return to page 1 depends on the
                            // earlier clear in pull-down or initAdapter.
                            RestrictedChannelAlreadyListFragment.this.products.addAll(data.getLimitProductVoList());
                            RestrictedChannelAlreadyListFragment.this.adapter.setItems(RestrictedChannelAlreadyListFragment.this.products);
                            // Reaching the page total turns pull-up off: with page_total 3, page 3
                            // leaves only pull-down, while page 2 keeps both directions.
                            if (page == data.getPage_total()) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            emptyLayout.setVisibility(View.GONE);
                            // Only the newly received page is reported for exposure, tagged "1"
                            // for this list.
                            HomeExposureReporter.reportLimitProductExposure(context, listResult.getData().getLimitProductVoList(), "YB_SHOW_LIMITPRUCHASE","1");
                        }else{
                            if (RestrictedChannelAlreadyListFragment.this.products.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Undoes the pull-up that found nothing, so page again names the
                                // last page that had rows, and further pull-ups are blocked.
                                if (page > 1) {
                                    page--;
                                }
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }

                    }

                    // Page is stepped back before the activity check, so it stays consistent even
                    // when the views are not touched. For example, a failed pull-up from page 2 to
                    // 3 leaves page at 2, while page 1 never drops below 1.
                    public void showLoadError(ApiResult result) {
                        if (page > 1) {
                            page--;
                        }
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        // The server message is shown and the empty layout made visible, whether
                        // or not rows are already loaded.
                        showLongToast(result.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    public void showNoData(ApiResult result) {
                        // The base callback's no-data handling runs first, followed by the same
                        // rollback, message and empty layout as a failure.
                        super.onResultNoData(result);
                        if (page > 1) {
                            page--;
                        }
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        showLongToast(result.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResultExcepiton() {
                        // Base exception handling, then the page rollback and the empty layout; no
                        // toast, as no result is passed in.
                        super.onResultExcepiton();
                        if (page > 1) {
                            page--;
                        }
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        emptyLayout.setVisibility(View.VISIBLE);

                    }

                }).build().executeOnPool();
    }
}
