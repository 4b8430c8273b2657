/*
 * Shows the user's coin total and an optional notice, above a content panel built by SignInfoView
 * inside the pull-to-refresh scroll view. initData shows loading, starts loadCoinInfo, gives the
 * panel a content code from ContentCodeStore (with a built-in default) and asks it to fetch. The
 * total is reloaded whenever the string "BroseProduct" is posted on EventBus while the screen is
 * registered, from initViews until onDestroy. The action bar's right button opens a help page by
 * code, and the help icon opens YohoCoinActivity.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.SignInfoView;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.YohoCoinResponse;

public class TotalYohoCoinActivity extends BaseActivity {
    private LinearLayout container;
    private PullToRefreshScrollView scrollView;
    private SignInfoView coinContentView;
    private TextView coinNumText;
    private TextView noticeText;
    private ImageView helpIcon;
    private YohoBuyActionBar actionBar;
    /**
     * Set just before openHelp and otherwise unused.
     */
    private String helpId;

    public TotalYohoCoinActivity() {
        super(R.layout.activity_total_yohocoin);
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so reload events are received only while
        // the screen exists.
        EventBus.getDefault().register(this);
        container = (LinearLayout) findView(R.id.yohocoin_info_layout);
        scrollView = (PullToRefreshScrollView)findView(R.id.total_yohocoin_scrollview);
        actionBar = (YohoBuyActionBar) findView(R.id.action_bar);
        coinNumText = (TextView) findView(R.id.coin_num);
        noticeText = (TextView) findView(R.id.yohocoin_notice);
        helpIcon = (ImageView) findView(R.id.help_icon);
        // The panel receives the scroll view and is added to the container here, and its data load
        // is started from initData.
        coinContentView = new SignInfoView(activityContext, scrollView,true,
                "100009");
        container.addView(coinContentView);
    }

    @Override
    protected void bindListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                helpId = "20151230-102233";
                openHelp(helpId);
            }
        });
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, YohoCoinActivity.class);
                startActivity(intent);
            }
        });
    }
    public void onEventMainThread(Object obj){
        // Calling equals on the literal lets any posted object, including null, be compared
        // without error.
        if ("BroseProduct".equals(obj)) {
            loadCoinInfo();
        }
    }

    @Override
    protected void initData() {
        showLoading();
        actionBar.setRightBg(R.drawable.ic_question_circular);
        loadCoinInfo();
        // Uses the cached string under "YOHOCOIN_CODE", falling back to the fixed default when
        // nothing is cached.
        coinContentView.setContentCode(ContentCodeStore.getCachedString("YOHOCOIN_CODE",
                "05afedf76886d732573f10f7451a1703"));
        coinContentView.setWechatPublicNumListData(true);
        coinContentView.getdata();
    }
    private void loadCoinInfo(){
        HttpStateTask.Builder builder = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return runInBackground(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public void handleSuccess(ApiResult result) {
                // Loading is dismissed first. A null response or null data leaves the previous
                // text unchanged.
                dismissLoading();
                YohoCoinResponse response = (YohoCoinResponse) result;
                if (response != null && response.getData() != null) {
                    coinNumText.setText(response.getData().getYohocoin_num());
                    // The notice row is shown only when the notice text is non-empty, and hidden
                    // otherwise.
                    if (!TextUtils.isEmpty(response.getData().getNotice())) {
                        noticeText.setText(response.getData().getNotice());
                        noticeText.setVisibility(View.VISIBLE);
                    }else{
                        noticeText.setVisibility(View.GONE);
                    }
                }
            }

            public void handleFail(ApiResult result) {
                dismissLoading();
                // The toast is skipped while the activity is finishing, so no message appears
                // after the user has left.
                if (!isFinishing()) {
                    showLongToast(result.getMessage());
                }
            }

            public ApiResult runInBackground(Object... params) {
                return ApiServiceFactory.getMessageApi().getYohoCoinTotal();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }
        });
        builder.build().executeOnPool();
    }
    private void openHelp(String code){
        if(activityContext != null){
            String helpTitle = getString(R.string.help);
            // The help URL is built from the "code" key and the given code, then passed with the
            // title in the extras.
            String helpUrl = ApiServiceFactory.getSearchApi().getHelpDetailHtml("code", code);
            Bundle bundle = new Bundle();
            bundle.putString("helpTitle", helpTitle);
            bundle.putString("helpUrl", helpUrl);
            bundle.putBoolean("HELP_URL_FROMAPI", true);

            Intent intent = new Intent(this, HelpInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister call is wrapped so that any error is only logged and does not escape
        // onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            Logger.error(logTag, "onDestroyView error");
        }
    }
}
