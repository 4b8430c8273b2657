/*
 * Shows the paged consult list for one product, 30 entries per page, and appends the common
 * consult list once the last page has arrived. Every resume reloads from page 1, pulling up
 * fetches the next page until the adapter holds total entries, and the title shows the larger of
 * the intent's num extra and the server total. The adapter's two per-item actions each send a
 * one-off request, and writing a consult needs a login, with a logged-out tap resumed into the
 * writer after login.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.Consult;
import com.prirator.yohobuy.publicmodel.ConsultListResult;
import com.prirator.yohobuy.publicmodel.ConsultPageResult;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import com.prirator.yohobuy.product.adpter.ConsultAdapter;
import unnamed.HttpStateTask;

/**
 * 商品咨询页面
 *
 */
public class ConsultActivity extends BaseActivity {
    
    protected boolean paused = false;
    protected boolean refreshing = false;

    private ConsultAdapter consultAdapter;
    private PullToRefreshListView scrollView;
    private ListView listView;
    protected NormalStateView stateView;
    private TextView countView;
    private ImageView shareIcon;
    private ImageButton backButton;
    private View titleBar;
    /**
     * The next page to request. It is reset to 1 by onResume and onRefresh and advanced only when
     * a page returns rows.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * The server total from the last non-empty page. It is 0 until one arrives, so an early
     * pull-up always sees count >= total and disables pulling.
     */
    private int total;
    /**
     * Starts from the intent's num extra and only grows, when a server total exceeds it.
     */
    private int totalCount;
    private String productId = null;
    private boolean pendingLogin = false;

    public ConsultActivity() {
        super(2130968633);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// initData only attaches the adapter, so the first load comes from here. Returning from
    	// login or the writer also reloads page 1, and the mode is reset because an earlier end of
    	// list may have disabled pulling.
    	page = 1; //从第一页开始
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        loadPage();
    	
        if (AppConfig.getLoginUser() != null && pendingLogin) {
            pendingLogin = false;
            Intent needLogin = new Intent();
            Bundle need_bd = new Bundle();
            need_bd.putString("ProductID", productId);
            needLogin.putExtras(need_bd);
            needLogin.setClass(this, WriteConsultActivity.class);
            startActivity(needLogin);
        }
    }
    
    @Override
    protected void initViews() {
        consultAdapter = new ConsultAdapter(this);
        scrollView = (PullToRefreshListView) findView(R.id.consult_scrollview);
        stateView = (NormalStateView) findView(R.id.state);
        listView = scrollView.getRefreshableView();
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        countView = (TextView) findView(R.id.title);
        shareIcon = (ImageView) findView(R.id.title_right_icon);
        shareIcon.setVisibility(View.VISIBLE);
        backButton = (ImageButton) findView(R.id.goback_from_detail);
        titleBar = findView(R.id.title_bar);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null && bundle.containsKey("ProductID")){
            productId = bundle.getString("ProductID");
        }
        if(bundle != null && bundle.containsKey("num")){
            totalCount = bundle.getInt("num");
            countView.setText(String.format(getResources().getString(2131298012), totalCount));
        }
        
        titleBar.setBackgroundResource(Utils.getChannelIconRes());
    }
    
    @Override
    protected void bindListeners() {
        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppConfig.getLoginUser() == null){
                    pendingLogin = true;
                    ToastHelper.makeText(activityContext, "请登陆！",Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(ConsultActivity.this, LoginAndRegisterActivity.class);
                    startActivity(i);
                    return;
                }
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", productId);
                i.putExtras(bundle);
                i.setClass(ConsultActivity.this, WriteConsultActivity.class);
                startActivity(i);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Pull-down restarts at page 1 and pull-up loads the next page. Under PULL_FROM_END only
        // the pull-up gesture is offered.
        this.scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh(refreshView);
                
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadMore(refreshView);
            }
        });
        // Each action sends the consult id in its own request; the list is not reloaded
        // afterwards.
        this.consultAdapter.setOnConsultZanClick(new ConsultAdapter.OnConsultZanClick() {

            @Override
            public void onConsultZanClick(String id) {
                loadFilterOne(id);
            }

            @Override
            public void onConsultUsefulClick(String id) {
                loadFilterTwo(id);
            }

        });
    }
    
    @Override
    protected void initData() {
        
        listView.setAdapter(consultAdapter);
    }
    
    protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the page counter is reset here; the old rows stay visible until the page-1 result
        // clears the adapter.
        page = 1;
        loadPage();
    }

    protected void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // With total 45 and 30 rows held, loadPage asks for page 2. At 45 rows or more, or while
        // total is still 0, pulling is disabled instead.
        if (consultAdapter.getCount() >= this.total) {
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            scrollView.onRefreshComplete();
        } else {
            loadPage();
        }
    }
    // 加载分页数据
    private void loadPage() {
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(loadCallback).setOptions(stateOptions)
                .setRefreshView(scrollView).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            // Sends page and pageSize as strings; page is read when this background step runs.
            return ApiServiceFactory.getUserApi().getConsultList(productId, "" + page, "" + pageSize, "aFP_ProductConsult");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            ConsultPageResult pageResult = (ConsultPageResult) result;
            // Clearing only for page 1 makes a reload replace the list, while later pages append
            // to it.
            if(page == 1){
                consultAdapter.clear();
            }
            // The server's page_total and page are compared with equals; when both are 3, for
            // example, the common list is requested. That request starts after this callback, so
            // its entries land after this page's rows.
            if(pageResult != null && pageResult.getData().getPage_total().equals(pageResult.getData().getPage())){
                loadCommonQuestions();
            }
            // A non-empty page is appended, page advances, and total is parsed from a string, so a
            // non-numeric value throws NumberFormatException. A null result or an empty list
            // disables pulling.
            if(pageResult != null && pageResult.getData().getList() != null && pageResult.getData().getList().size() > 0){
                consultAdapter.appendToList(pageResult.getData().getList());
                page++;
                total = Integer.parseInt(pageResult.getData().getTotal());
                
                // The title only grows: with num 12 and total 15 it shows 15, while a total of 10
                // leaves 12.
                if(total > totalCount ){
                    totalCount = total;
                    countView.setText(String.format(getResources().getString(2131298012), totalCount));
                }
            }else{
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                scrollView.onRefreshComplete();
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            // Shows the server message; page is not advanced, so a retry asks for the same page.
            ToastHelper.makeText(activityContext, result.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAgainTask() {
            loadPage();
        }
    };
    
    //　加载分页数据结束
    
    //　加载常见问题
    private void loadCommonQuestions() {

        new HttpStateTask.Builder(this).setStateView(stateView).setListener(taskCallback).setOptions(stateOptions)
                .setRefreshView(scrollView).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            // Only a fixed channel string is sent and productId is not used, so every product gets
            // the same common entries.
            return ApiServiceFactory.getUserApi().getCommonConsults("aFP_ProductConsult");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            ConsultListResult commonResult = (ConsultListResult) result;
            if (commonResult != null && commonResult.getData().size() > 0) {
                List<Consult> commonItems = commonResult.getData();
                commonItems.get(0).setIsCommon(true);
                consultAdapter.appendToList(commonItems);
                // The common entries end the list, so pulling is switched off and no further page
                // is requested.
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                scrollView.onRefreshComplete();
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            ToastHelper.makeText(activityContext, result.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAgainTask() {
            loadCommonQuestions();
        }
    };
    
    //　加载常见问题结束

    private void loadFilterOne(String id) {
        // Built with a listener only. Success changes nothing on screen, and failure shows the
        // server message.
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().consultFirstAction(id, "aFP_ProductConsult");
            }

            @Override
            public void onResultSuccess(ApiResult result) {

            }

            @Override
            public void onResultFail(ApiResult result) {
                ToastHelper.makeText(activityContext, result.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }).build().executeOnPool();
    }

    private void loadFilterTwo(String id) {
        // Same pattern as loadFilterOne, using the second action request.
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().consultSecondAction(id, "aFP_ProductConsult");
            }

            @Override
            public void onResultSuccess(ApiResult result) {

            }

            @Override
            public void onResultFail(ApiResult result) {
                ToastHelper.makeText(activityContext, result.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }).build().executeOnPool();
    }
    
    protected StateOptions stateOptions = new StateOptions.Builder().build();

}
