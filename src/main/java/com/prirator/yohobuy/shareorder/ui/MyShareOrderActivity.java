/*
 * Shows the logged-in user's share orders as a paged pull-to-refresh list, requesting 20 items per
 * page. Every load goes through initReceivers, which builds a fresh HttpStateTask for the current
 * pageNo. Its callbacks merge results through handleResult and showOrders, then clear loadingMore,
 * the flag that keeps scroll-triggered loads from overlapping. Pull-down, a new intent carrying
 * "refresh" and the state view's action all restart at page 1 through onPageShown. Pull-up and
 * scrolling near the end advance through loadNextPage, and each successful response overwrites
 * pageNo, totalPage and totalCount, so paging follows the server's numbers.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.shareorder.adapter.MyShareOrderAdapter;
import unnamed.ShareOrderModel;
import unnamed.ShareOrderModel.ShareItem;

public class MyShareOrderActivity extends BaseActivity {
    
    private RelativeLayout topBarLayout;

    private ImageButton backButton;

    private NormalStateView stateView;

    private PullToRefreshListView pullToRefreshList;

    private ListView listView;

    private MyShareOrderAdapter orderAdapter;

    private RelativeLayout emptyView;

    private Button publishButton;
    
    private Button evaluateButton;
    
    /**
     * Page to request next. It is set to 1 for a fresh load, incremented by loadNextPage, replaced
     * by the response's page number on success and stepped back on failure.
     */
    private int pageNo;

    private int totalPage;

    /**
     * Item total reported by the server; it is compared with the adapter count to decide whether
     * more pages remain.
     */
    private int totalCount;

    /**
     * True while a request is in flight. It is set at the start of initReceivers and cleared in
     * each result callback, so onScroll does not start a second page load.
     */
    private boolean loadingMore = false;

    private StateOptions loadingConfig;

    /**
     * Items accumulated across pages; the same list instance is handed to the adapter on every
     * update.
     */
    private List<ShareOrderModel.ShareItem> orderList;
    
    public MyShareOrderActivity() {
        super(R.layout.activity_my_share_order);
    }

    @Override
    protected void initViews() {
        topBarLayout = (RelativeLayout) findView(R.id.topbar_layout);
        backButton = (ImageButton) findView(R.id.title_back_btn);
        publishButton = (Button) findView(R.id.myshareorder_list_btn);
        evaluateButton = (Button) findView(R.id.myshareorder_pingjia_btn);
        emptyView = (RelativeLayout) findView(R.id.empty_view);
        stateView = (NormalStateView) findView(R.id.state_view);
        pullToRefreshList = (PullToRefreshListView) findView(R.id.shareorder_list);
        // Static call that applies the app-wide pull-to-refresh mode before this list's own mode
        // is set.
        PullToRefreshListView.setGender(AppConfig.getPullToRefreshMode());
        // Refresh gestures stay off until the first successful response switches the mode to BOTH.
        pullToRefreshList.setMode(Mode.DISABLED);
        pullToRefreshList.onRefreshComplete();
        listView = pullToRefreshList.getRefreshableView();
        topBarLayout.setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publishButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activityContext, "YB_MY_SHOW_POST");
                Intent intent = new Intent();
                intent.setClass(activityContext, ShareOrderEvaluateListActivity.class);
                startActivity(intent);
            }
        });
        
        evaluateButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v){
                Intent intent = new Intent();
                intent.setClass(activityContext, ShareOrderEvaluateListActivity.class);
                startActivity(intent);
            }

        });

        pullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards the loaded pages and starts again from page 1.
                onPageShown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != orderAdapter) {
                    int count = orderAdapter.getCount();
                    // Once scrolling stops on the last row and every item is loaded, pull-up is
                    // turned off and any running refresh indicator is cleared.
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (count == totalCount) {
                            pullToRefreshList.setMode(Mode.PULL_FROM_START);
                            pullToRefreshList.onRefreshComplete();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (null != orderAdapter) {
                    int count = orderAdapter.getCount();
                    // Prefetch trigger that fires when the visible window comes within five rows
                    // of the end. For example, with 20 rows, the first visible at 12 and 5
                    // visible, 17 > 15, so the next page loads if more items remain and no request
                    // is running.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 5) {
                        if (count < totalCount && !loadingMore) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadingConfig = new StateOptions.Builder().setTipsText("数据加载失败……")
                .setDisplayMode(StateOptions.DisplayMode.layoutInclude).setShowButton(true).build();
        orderList = new ArrayList<ShareOrderModel.ShareItem>();
        pageNo = 1;
        initReceivers();
    }

    /**
     * Starts one request for whatever pageNo holds, so callers set pageNo first. Auto-load is off,
     * and the task runs on a pool, reporting to the state view and the refresh list it is given.
     */
    private void initReceivers(){
        loadingMore = true;
        new HttpStateTask.Builder(activityContext).setStateView(stateView)
                .setOptions(loadingConfig).setRefreshView(pullToRefreshList).setAutoLoad(false)
                .setListener(new AbstractTaskCallback(){

                    @Override
                    public Object onInBackground(Object[] params){
                        return loadOrders(params);
                    }
                    
                    @Override
                    public void onResultFail(Object result){
                        handleFail((ApiResult) result);
                    }
                    
                    @Override
                    public void onResultNoData(Object result){
                        handleNoData((ApiResult) result);
                    }
                    
                    @Override
                    public void onResultSuccess(Object result){
                        handleSuccess((ApiResult) result);
                    }

                    public ApiResult loadOrders(Object... params) {
                        // With no logged-in user, the request is sent with an empty uid.
                        String uid = "";
                        if (AppConfig.getLoginUser() != null) {
                            uid = AppConfig.getLoginUser().getUid();
                        }
                        return ApiServiceFactory.getVersionApi().getOwnerShareList(uid, pageNo, 20);
                    }
                    
                    public void handleSuccess(ApiResult result){
                        Log.i("devuser", "onResultSuccess");
                        pullToRefreshList.setMode(Mode.BOTH);
                        ShareOrderModel shareOrderModel = (ShareOrderModel) result;
                        // A page-1 response replaces the list; later pages append to it.
                        handleResult(shareOrderModel);
                        loadingMore = false;
                    }
                    
                    public void handleFail(ApiResult result){
                        Log.i("devuser", "onResultFail");
                        // On failure, pageNo steps back from any value loadNextPage advanced to,
                        // so the failed page is requested again next time.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        loadingMore = false;
                    }
                    
                    @Override
                    public void onInvalidNetWork(){
                        super.onInvalidNetWork();
                        stateView.showInvalidNetwork();
                        loadingMore = false;
                    }
                    
                    public void handleNoData(ApiResult result){
                        // A no-data response shows the empty view regardless of what is already
                        // listed.
                        super.onResultNoData(result);
                        emptyView.setVisibility(View.VISIBLE);
                        loadingMore = false;
                    }
                    
                    @Override
                    public void onDoSomething(){
                        super.onDoSomething();
                        // The state view's action reloads from page 1.
                        onPageShown();
                    }
                    
                    @Override
                    public void onAgainTask(){
                        super.onAgainTask();
                        // Retries with the pageNo current at that moment; it is not reset.
                        initReceivers();
                    }
                    
                }).build().executeOnPool();
    }
    
    /**
     * A null response or a missing data block leaves the list and the paging fields unchanged.
     */
    private void handleResult(ShareOrderModel shareOrderModel) {
        if (null != shareOrderModel && null != shareOrderModel.getData()) {
            List<ShareItem> orders = shareOrderModel.getData().getList();
            // Paging fields come from the response rather than the request. For example, a reply
            // with pageNo 2, totalPage 3 and totalCount 45 lets loadNextPage ask for page 3 while
            // fewer than 45 items are shown.
            pageNo = shareOrderModel.getData().getPageNo();
            totalPage = shareOrderModel.getData().getTotalPage();
            totalCount = shareOrderModel.getData().getTotalCount();
            //to get lastest data
            if (pageNo == 1) {
                orderList.clear();
            }
            if (null != orders) {
                orderList.addAll(orders);
            }
            showOrders(orderList);
        }
    }
    
    private void showOrders(List<ShareItem> orders) {
        // The adapter is created and attached once; later calls only hand it the list again.
        if (null == orderAdapter) {
            orderAdapter = new MyShareOrderAdapter(activityContext);
            listView.setAdapter(orderAdapter);
        }
        orderAdapter.setList(orders);
        orderAdapter.setActivity(this);
        // The empty view follows the adapter count, so an empty page-1 reply shows it.
        if (orderAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    protected void onPageShown() {
        pullToRefreshList.setMode(Mode.BOTH);
        pageNo = 1;
        initReceivers();
    }
    
    /**
     * Does nothing until the first page has produced an adapter.
     */
    private void loadNextPage() {
        if (null == orderAdapter) {
            return;
        }
        // Both limits must allow another page. When either is reached, pull-up is switched off
        // instead of sending a request.
        if (orderAdapter.getCount() < totalCount && pageNo < totalPage) {
            pageNo++;
            initReceivers();
        } else {
            pullToRefreshList.setMode(Mode.PULL_FROM_START);
            pullToRefreshList.onRefreshComplete();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only a "refresh" extra set to true reloads; any other new intent leaves the list as it
        // is.
        if (null != bundle && bundle.getBoolean("refresh")) {
            onPageShown();
        }
    }
}
