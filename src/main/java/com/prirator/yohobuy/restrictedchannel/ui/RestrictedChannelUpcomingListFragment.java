/*
 * Shows upcoming restricted-purchase products as a paged, pull-to-refresh list. Pull-down resets
 * to page 1 and clears the rows, pull-up advances pageNumber, and both call loadProducts. Its
 * callback appends the page to productList, picks the refresh mode by comparing the page with the
 * total, and posts an UpcomingMd5Event so the host activity can update the upcoming tab's red dot.
 * pageNumber and productList are shared by the listeners and the callbacks, and failure paths roll
 * pageNumber back so a retry asks for the same page. Item clicks open the product detail, going
 * through login first when the user is signed out.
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
import unnamed.EventTracker;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.LimitProductListResult;
import unnamed.SaleItemAdapter;
import unnamed.UpcomingMd5Event;

public class RestrictedChannelUpcomingListFragment extends BaseFragment {
    private PullToRefreshListView refreshLayout;
    private ListView listView;
    private SaleItemAdapter listAdapter;
    private LinearLayout emptyView;

    /**
     * One-based index of the page being requested. Pull-down and setupAdapter reset it to 1.
     */
    private int pageNumber = 1;
    /**
     * Rows collected across pages. The adapter is handed this same list after each change.
     */
    private List<LimitProductListResult.Item> productList = new ArrayList<LimitProductListResult.Item>();
    /**
     * Sent as a string, like the page number, because the API call takes strings for both.
     */
    private String pageSize = "20";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls. The views, listeners and adapter are still
        // rebuilt, and the first page reloaded, every time this runs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_limit_brand_list,
                    container, false);
        }
        initViews();
        setListeners();
        setupAdapter();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initViews() {
        refreshLayout = (PullToRefreshListView) rootView
                .findViewById(R.id.frag_limit_brand_refresh);
        listView = refreshLayout.getRefreshableView();
        // A blank header reserves banner space at the top of the list. It shifts list positions by
        // one, which the click handler undoes.
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(
                        R.dimen.limit_banner_hold_space)));
        // Prevents a second header when onCreateView runs again on the kept rootView.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(header);
        }
        listView.setSelector(R.drawable.item_selector);
        emptyView = (LinearLayout) rootView.findViewById(R.id.limit_brand_view_empty);
    }

    private void setListeners() {
        refreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Resetting to 1 makes the load request the first page. Clearing the
                        // adapter removes the old rows before the new page arrives.
                        pageNumber = 1;
                        if (productList != null && productList.size() > 0) {
                            productList.clear();
                            listAdapter.setItems(productList);
                        }
                        loadProducts();
                        // TAB_ID 2 is the upcoming tab's one-based id, the same value the host
                        // activity reports for its tab click.
                        EventTracker.reportEventWithParams(trackingContext, "YB_LP_HOME_PAGE_L", "TAB_ID", 2);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page index is advanced before the request; a failed load rolls it
                        // back, so the next pull-up requests the same page again.
                        pageNumber++;
                        loadProducts();
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> getView, View clickedView, int position, long arg3) {
                // Position 0 is the header view.
                int pos = position - 1;
                if (pos < 0 || productList == null || productList.size() <= pos) {
                    return;
                }
                EventTracker.reportEventWithParams(trackingContext, "YB_LP_DT", "CAT_NUM", pos, "LP_ID", productList.get(pos).getLimitProductCode(), "TAB_ID", 2);
                // Signed-out users go to login with the detail intent stored under "intentLogin",
                // the same key the host activity uses for its login redirects.
                if (AppConfig.isLoggedIn()) {
                    Intent detailIntent = new Intent(context, LimitProductDetailActivity.class);
                    detailIntent.putExtra("limit_product_code", productList.get(pos).getLimitProductCode());
                    startActivity(detailIntent);
                } else {
                    Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                    Intent details = new Intent(context, LimitProductDetailActivity.class);
                    details.putExtra("limit_product_code", productList.get(pos).getLimitProductCode());
                    YohoBuyApplicationLike.mHashMap.put("intentLogin", details);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupAdapter() {
        listAdapter = new SaleItemAdapter(context);
        listView.setAdapter(listAdapter);

        // Each view creation starts from page 1 with an empty list, so rows are not duplicated
        // when the kept rootView is reused.
        pageNumber = 1;
        productList.clear();
        loadProducts();
    }

    private void loadProducts() {
        HttpStateTask task = new HttpStateTask.Builder(getActivity()).setRefreshView(refreshLayout)
                .setListener(new AbstractTaskCallback() {

                    // Untyped task callbacks forward to the typed handlers below.
                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchData(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    public ApiResult fetchData(Object... params) {
                        // pageNumber is read when the background call runs, so the page requested
                        // is the value the listener set just before loadProducts.
                        return ApiServiceFactory.getCommentApi().getReplies(pageSize, "" + pageNumber, "aFP_LimitPurchaseChannel");
                    }

                    public void handleSuccess(ApiResult result) {
                        // Once the fragment has no activity, or the activity is finishing, every
                        // update is skipped, including the MD5 post.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Posted after every successful page, not only page 1, so the activity
                        // re-checks the dot after each load.
                        UpcomingMd5Event event = new UpcomingMd5Event();
                        event.setMd5(result.getMd5());
                        EventBus.getDefault().post(event);
                        LimitProductListResult listResult = (LimitProductListResult) result;
                        if (listResult != null && listResult.getData() != null && listResult.getData().getLimitProductVoList() != null && listResult.getData().getLimitProductVoList().size() > 0) {
                            LimitProductListResult.Data dataResult = listResult.getData();
                            productList.addAll(dataResult.getLimitProductVoList());
                            listAdapter.setItems(productList);
                            int totalPage = dataResult.getPage_total();
                            // Example: with page_total 3, pages 1 and 2 keep both directions on,
                            // and after page 3 only pull-down remains. The test is equality, so a
                            // pageNumber past the total keeps BOTH.
                            if (pageNumber == totalPage) {
                                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            emptyView.setVisibility(View.GONE);

                            // Exposure is reported only for this page's rows, not the whole
                            // collected list.
                            HomeExposureReporter.reportLimitProductExposure(context, listResult.getData().getLimitProductVoList(),"YB_SHOW_LIMITPRUCHASE","2");
                        } else if (productList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page keeps the loaded rows and ends pull-up.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    public void handleFail(ApiResult result) {
                        // Rolled back before the activity check, so the index stays right even
                        // when the view is gone.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        stopRefresh();
                        showMessage(result.getMessage());
                        // The empty view is shown on failure even when earlier pages are still
                        // listed.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    public void handleNoData(ApiResult apiResult) {
                        super.onResultNoData(apiResult);
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        stopRefresh();
                        showMessage(apiResult.getMessage());
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        // Rolled back here as in handleFail, so an exception during a pull-up load
                        // retries the same page next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        stopRefresh();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }).build();
        task.executeOnPool();
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }
}
