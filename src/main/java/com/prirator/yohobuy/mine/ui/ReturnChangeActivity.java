/*
 * Screen that lists the user's return and exchange orders ten at a time in a pull-to-refresh list,
 * and lets the user cancel one. onPageShown fetches the page held in pageNo. Pull-down, a
 * successful cancel and a RefreshOrder event on the default EventBus all reset to page 1 with
 * isLoadingMore false. Pull-up advances pageNo and sets isLoadingMore, so handleOrderResult
 * appends rows instead of replacing them. handleOrderResult also narrows the pull mode once the
 * totals are reached. Tapping a row opens ReturnsStatusActivity, and the row button leads through
 * a confirm dialog to cancelOrder, which reloads the list on success.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.ui.ReturnsStatusActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog3;

import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.OrderListAdapter3;
import com.prirator.yohobuy.mine.model.RefundMode;

/**
 * 退货换货
 */

public class ReturnChangeActivity extends BaseActivity implements View.OnClickListener{
    private View rootView;
    private ImageButton backButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private OrderListAdapter3 adapter;
    /**
     * The 1-based page requested next; the page size is fixed at 10 in onPageShown.
     */
    private int pageNo = 1;
    /**
     * False means the next result replaces the list and true means it is appended; it also decides
     * whether a failed request rolls pageNo back.
     */
    private boolean isLoadingMore;
    /**
     * Updated only from a non-empty page; both start at 0.
     */
    private int totalCount, totalPage;
    private NormalStateView stateView;
    /**
     * Dialog-mode empty state with a tips image and a shop-now button, handed to each list
     * request.
     */
    private StateOptions emptyStateDialog;

    public ReturnChangeActivity(){
        super(R.layout.activity_return_change);
    }

    @Override
    protected void initViews() {
        rootView = findView(R.id.layout_main);
        backButton = findView(R.id.back_btn);
        stateView = (NormalStateView)findView(R.id.state_view);
        refreshListView = (PullToRefreshListView) findView(R.id.pulltosearchQuiresult_listview);
        listView = refreshListView.getRefreshableView();
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posted
        // strings only during the screen's lifetime.
        EventBus.getDefault().register(this);
        rootView.setBackgroundResource(Utils.getChannelIconRes());
        listView.setDivider(getResources().getDrawable(R.drawable.color_f0f0f0));
        // onRefreshComplete() completes the pull-to-refresh state; here it clears any refresh indicator before the
        // first load.
        refreshListView.onRefreshComplete();
        // BOTH allows a pull-down refresh and a pull-up load of the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyStateDialog = new StateOptions.Builder()
                .setTipsText("\u672a\u83b7\u53d6\u5230\u8ba2\u5355\u4fe1\u606f")
                .setDisplayMode(StateOptions.DisplayMode.dialog).setShowButton(true).setShowTitle(true).setTipsImageRes(R.drawable.ic_no_data)
                .setBtnTextRes(R.string.button_shopnow).build();
        refreshListView.setPullToRefreshOverScrollEnabled(false);
        adapter = new OrderListAdapter3(activityContext, new OrderListAdapter3.OrderActionListener() {
            @Override
            public void onOrderClick(String ordercode,int parserType) {
                Intent mIntent = new Intent();
                mIntent.setClass(activityContext, ReturnsStatusActivity.class);
                mIntent.putExtra("order_code", ordercode);
                // The parser type goes under the key order_tyle, and the status screen must read
                // it by that exact spelling.
                mIntent.putExtra("order_tyle", parserType);
                startActivity(mIntent);
            }

            @Override
            public void onOrderButtonClick(String ordercode, int parserType) {
                // The row button doesn't cancel at once; it goes through a confirm dialog first.
                showCancelConfirm(ordercode, parserType);
            }
        });
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and restores BOTH, since handleOrderResult may
                // have narrowed the mode.
                pageNo = 1;
                isLoadingMore = false;
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                onPageShown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo moves ahead before the request; a failed page is rolled back, an empty
                // page is not, so the next pull-up then asks for the page after it.
                pageNo++;
                isLoadingMore = true;
                onPageShown();
            }
        });

        // First load of page 1, made after the adapter and refresh listener are in place.
        onPageShown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.go_shop:
                ActionIntentUtil.getInstance().openActionWithParams(this,"go.new",new HashMap<String, String>(),false);
                break;
        }
    }


    private void onPageShown(){
        new HttpStateTask.Builder(activityContext)
                .setRefreshView(refreshListView).setStateView(stateView).setOptions(emptyStateDialog)
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... args) {
                        // pageNo is read when the background work runs, so the request uses the
                        // value the caller set just before.
                        return ApiServiceFactory.getSearchApi().getRefundList(10, pageNo, "aFP_MineOrderChangeGoods");
                    }
                    @Override
                    public void onResultSuccess(ApiResult result) {
                        handleSuccess(result);
                    }

                    protected void handleSuccess(ApiResult result) {
                        handleOrderResult(result);
                    }
                    @Override
                    public void onResultFail(ApiResult result) {
                        handleFailure(result);
                    }


                    protected void handleFailure(ApiResult result) {
                        // Only a load-more request past page 1 rolls back: for example, if page 3
                        // fails, pageNo drops to 2, so the next pull-up asks for page 3 again; a
                        // refresh stays on page 1.
                        if (isLoadingMore && pageNo > 1) {
                            pageNo--;
                        }
                        showShortToast(result.getMessage());
                    }

                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        if (isLoadingMore && pageNo > 1) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onInvalidNetWork() {
                        super.onInvalidNetWork();
                        if (isLoadingMore && pageNo > 1) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onResultNoData(ApiResult result) {
                        handleNoData(result);
                    }

                    protected void handleNoData(ApiResult result){
                        super.onResultNoData(result);
                    }

                    @Override
                    public void onAgainTask() {
                        super.onAgainTask();
                        // Retry runs the same request again with the current pageNo.
                        onPageShown();
                    }

                    @Override
                    public void onDoSomething() {
                        super.onDoSomething();
                        // Opens the go.new action with empty parameters, the same target as the
                        // go_shop click.
                        ActionIntentUtil.getInstance().openActionWithParams(ReturnChangeActivity.this,"go.new",new HashMap<String, String>(),false);
                    }
                }).build().executeOnPool();
    }

    private void handleOrderResult(ApiResult result) {
        // Expects the search API to return a RefundMode; getTotal is a string parsed with
        // Integer.parseInt, which throws NumberFormatException on text that is not a number.
        RefundMode.RefundInfo orderListData = ((RefundMode)result).getData();
        List<RefundMode.RefundData> list = orderListData.getList();

        if (list != null && list.size() > 0) {
            if(!isLoadingMore){
                //刷新状态
                adapter.clearItems();
                // Scrolls to the top so the replaced list starts at its first row.
                listView.setSelection(0);
            }
            adapter.addItems(list);
            totalCount = Integer.parseInt(orderListData.getTotal());
            totalPage = orderListData.getTotal_page();
        }
        else {
            // A refresh that comes back empty clears the rows it replaces.
            if (!isLoadingMore) {
                adapter.clearItems();
            }
            // When the first page comes back empty, pulling is turned off entirely and the empty
            // view shows.
            if (adapter.getCount() == 0) {
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                stateView.showNoData();
            }
        }

        // Stops load-more once the list holds every order or the last page was fetched. For
        // example, with 23 orders over 3 pages, page 1 adds 10 rows; since 10 < 23 and 1 < 3, the
        // mode stays BOTH. Page 3 brings the count to 23, so the mode drops to PULL_FROM_START and
        // only pull-down refresh remains.
        if (adapter.getCount() >= totalCount || pageNo >= totalPage) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.onRefreshComplete();
        }
    }

    private void showCancelConfirm(final String ordercode,final int parserType) {
        // The right button, labelled with the cancel-order text, performs the cancel; the left,
        // labelled okey, only closes the dialog.
        final ConfirmDialog3 dialog = new ConfirmDialog3(activityContext, R.style.loadingDialogStyle_1);
        dialog.setTitleText(getResources().getString(R.string.cancle_order_string));
        dialog.setMessageText(getResources().getString(R.string.cancle_change_tip));
        dialog.setCancelable(true);
        dialog.getRightButton().setText(getResources().getString(R.string.cancle_order));
        dialog.getLeftButton().setText(getResources().getString(R.string.okey));
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginStateChanged(getResources().getString(R.string.submitting_order));
                dialog.dismiss();
                cancelOrder(ordercode, parserType);
            }
        });

        dialog.show();
    }

    /**
     * Sends the order code and parser type in the background. On success it shows the server
     * message and reloads page 1 with BOTH restored, so the list reflects the cancel. Failure, no
     * data and an exception each dismiss the loading indicator.
     */
    private void cancelOrder(final String ordercode,final int parserType){
        // Called on the main thread before the request starts.
        showLoading();
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... args) {
                        return ApiServiceFactory.getSearchApi().cancelRefundOrExchange(ordercode ,parserType, "aFP_MineOrderChangeGoods");
                    }
                    @Override
                    public void onResultSuccess(ApiResult result) {
                        handleSuccess(result);
                    }


                    protected void handleSuccess(ApiResult result) {
                        dismissLoading();
                        showShortToast(result.getMessage());
                        pageNo = 1;
                        isLoadingMore = false;
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        onPageShown();
                    }
                    @Override
                    public void onResultFail(ApiResult result) {
                        handleFailure(result);
                    }

                    protected void handleFailure(ApiResult result) {
                        dismissLoading();
                        showShortToast(result.getMessage());
                    }

                    @Override
                    public void onResultNoData(ApiResult result) {
                        handleNoData(result);
                    }

                    protected void handleNoData(ApiResult result){
                        super.onResultNoData(result);
                        dismissLoading();
                    }
                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoading();
                    }
                }).build().executeOnPool();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread; only RefreshOrder
     * acts, and it reloads page 1 the same way a pull-down does.
     */
    public void onEventMainThread(String event) {
        if(event.equals("RefreshOrder")){
            pageNo = 1;
            isLoadingMore = false;
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            onPageShown();
        }
    }
}
