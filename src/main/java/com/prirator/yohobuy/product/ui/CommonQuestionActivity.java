/*
 * Shows one unpaged list of common consult entries and opens the consult-writing screen for the
 * product id from the launching intent. initViews binds the widgets, and initData reads the
 * ProductID extra, attaches the adapter and starts a single HttpStateTask whose callback appends
 * the returned entries. initData uses views bound in initViews, so it must run after them. Writing
 * needs a logged-in user: a tap while logged out sets pendingLogin and opens login, and onResume
 * opens the writer once a user is present.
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
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import com.prirator.yohobuy.product.adpter.ConsultAdapter;
import unnamed.HttpStateTask;

/**
 * 商品常见问题页面
 *
 */
public class CommonQuestionActivity extends BaseActivity {
    
    private ConsultAdapter consultAdapter;
    private PullToRefreshListView scrollView;
    private ListView listView;
    protected NormalStateView stateView;
    private TextView titleView;
    private ImageView rightIcon;  // 发布咨询的按钮
    private ImageButton backButton;
    private View titleBar;
    /**
     * Stays null when the intent has no ProductID extra, and is then passed on as null to
     * WriteConsultActivity.
     */
    private String productId = null;
    /**
     * Set only by a logged-out tap on the write icon and cleared in onResume once a login user
     * exists, so the writer opens at most once for each such tap.
     */
    private boolean pendingLogin = false;

    public CommonQuestionActivity() {
        super(2130968633);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        // Both conditions are needed. A resume while logged in without a pending tap opens
        // nothing, and a return from login without logging in keeps the flag for a later resume.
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
        titleView = (TextView) findView(R.id.title);
        rightIcon = (ImageView) findView(R.id.title_right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        backButton = (ImageButton) findView(R.id.goback_from_detail);
        titleBar = findView(R.id.title_bar);
    }
    
    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        titleBar.setBackgroundResource(Utils.getChannelIconRes());
        titleView.setText(2131296792);
        if(bundle != null && bundle.containsKey("ProductID")){
            productId = bundle.getString("ProductID");
        }
        // Pulling is turned off because the whole list comes from one request; this overrides the
        // PULL_FROM_END mode set in initViews.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(consultAdapter);
        loadCommonQuestions();
    }
    
    @Override
    protected void bindListeners() {
        rightIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppConfig.getLoginUser() == null){
                    pendingLogin = true;
                    ToastHelper.makeText(activityContext, "请登陆！",Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(CommonQuestionActivity.this, LoginAndRegisterActivity.class);
                    startActivity(i);
                    return;
                }
                // Builds the same ProductID bundle that onResume builds after a login.
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", productId);
                i.putExtras(bundle);
                i.setClass(CommonQuestionActivity.this, WriteConsultActivity.class);
                startActivity(i);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }
    
    //　加载常见问题
    private void loadCommonQuestions() {

        new HttpStateTask.Builder(this).setStateView(stateView).setListener(commonCallback).setOptions(stateOptions)
                .setRefreshView(scrollView).build().executeOnPool();
    }

    /**
     * Created when the activity is constructed, as is stateOptions below, so both exist before
     * initData starts the first load.
     */
    private AbstractTaskCallback<ApiResult> commonCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            // Only a fixed channel string is sent and productId is not used, so every product gets
            // the same common list.
            return ApiServiceFactory.getUserApi().getCommonConsults("aFP_ProductConsult");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            ConsultListResult commonResult = (ConsultListResult) result;
            // An empty list leaves the adapter and the refresh view untouched. Only the first
            // entry is flagged common before the whole list is appended.
            if (commonResult != null && commonResult.getData().size() > 0) {
                List<Consult> commonItems = commonResult.getData();
                commonItems.get(0).setIsCommon(true);
                consultAdapter.isCommon(false);
                consultAdapter.appendToList(commonItems);
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                scrollView.onRefreshComplete();
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            // Shows the server message; entries already in the list stay.
            ToastHelper.makeText(activityContext, result.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAgainTask() {
            // Repeats the same request with this same callback.
            loadCommonQuestions();
        }
    };
    
    //　加载常见问题结束
    
    protected StateOptions stateOptions = new StateOptions.Builder().build();

}
