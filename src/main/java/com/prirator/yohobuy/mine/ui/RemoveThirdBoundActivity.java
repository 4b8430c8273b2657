/*
 * Screen that removes one linked third-party account, chosen by the integer extra
 * third_source_type. initData reads that extra in onPageShown and then, in initReceivers, turns it
 * into a display name for the action bar title. That order matters because initReceivers switches
 * on the value onPageShown stores. The button maps the same integer to an account key and shows a
 * confirm dialog. Confirming runs unbindCallback through HttpStateTask with that key; on success
 * the screen posts a ThirdBoundEvent on the default EventBus and closes.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;

/**
 * 解除第三方绑定
 */

public class RemoveThirdBoundActivity extends BaseActivity{

    private YohoBuyActionBar actionBar;

    private Button removeButton;

    private NormalStateView stateView;

    /**
     * Dialog-style loading options that HttpStateTask shows while the request runs; built in
     * initData before any click can use them.
     */
    private StateOptions loadingDialog4;

    /**
     * 1 means QQ, 2 Sina Weibo, 3 Alipay and 4 WeChat, both for the title and for the account key.
     */
    private int thirdSourceType;

    private String thirdSourceName;

    public RemoveThirdBoundActivity(){
        super(R.layout.activity_third_unbound);
    }

    @Override
    protected void initViews() {
        actionBar = findView(R.id.third_bound_titleBar);
        removeButton = findView(R.id.third_remove_btn);
        stateView = findView(R.id.state_view);
    }

    @Override
    protected void bindListeners() {

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type outside 1 to 4 leaves account null, and that null is passed on to the
                // dialog and the request as it is.
                String account = null;
                switch (thirdSourceType){
                    case 1:
                        account = "qq";
                        break;
                    case 4:
                        account = "wechat";
                        break;
                    case 2:
                        account = "sina";
                        break;
                    case 3:
                        account = "alipay";
                        break;
                }
                showUnbindConfirm(account);
            }
        });
    }

    @Override
    protected void initData() {
        loadingDialog4 = new StateOptions.Builder()
                .setTitle(getString(R.string.loading_dialog_1)).setTipsText(getString(R.string.loading_dialog3))
                .setDisplayMode(StateOptions.DisplayMode.dialog).setHasMargin(true).setShowDefault(true).build();
        onPageShown();
        initReceivers();
    }

    private void onPageShown(){
        if(getIntent() != null){
            // Defaults to 0 when the extra is missing; with a null intent the field keeps its
            // initial 0.
            thirdSourceType = getIntent().getIntExtra("third_source_type", 0);
        }
    }

    private void initReceivers(){
        // A type outside 1 to 4 leaves thirdSourceName null, and that value also feeds the confirm
        // and success messages.
        switch (thirdSourceType){
            case 1:
                thirdSourceName = getResources().getString(R.string.tencent_qq);
                break;
            case 4:
                thirdSourceName = getResources().getString(R.string.wechat);
                break;
            case 2:
                thirdSourceName = getResources().getString(R.string.sina_weibo);
                break;
            case 3:
                thirdSourceName = getResources().getString(R.string.alipay);
                break;
        }
        actionBar.getTitleTextView().setText(thirdSourceName);
    }

    private void showUnbindConfirm(final String account){
        // The tip string is formatted with the display name; the left button reads yes and sends
        // the request, while the right reads no and only dismisses.
        final ConfirmDialog5 dialog = new ConfirmDialog5(activityContext, String.format(getResources().getString(R.string.unbind_third_tip), thirdSourceName),
                getResources().getString(R.string.yes), getResources().getString(R.string.no)
        );
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the dialog stays open and nothing is sent.
                if (isNetworkAvailable()) {
                    unbindAccount(account);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        dialog.setButtonTextColors(getResources().getColor(R.color.color_39a6d5), getResources().getColor(R.color.color_39a6d5));
    }

    /**
     * A single callback instance serves every request. onInBackground stores account from the
     * execute argument and handleSuccess reads it back, so it holds the key of the latest request.
     */
    private AbstractTaskCallback<ApiResult> unbindCallback = new AbstractTaskCallback<ApiResult>() {
        private String account;
        @Override
        public ApiResult onInBackground(Object... args) {
            // args[0] is the string passed to execute in unbindAccount.
            account = (String)args[0];
            return ApiServiceFactory.getOrderApi().getOrderDetail(account);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
           handleNoData(result);
        }

        protected void handleSuccess(ApiResult result){
            // A null result does nothing: no event, no toast and no finish.
            if(result != null){
                ThirdBoundEvent thirdBoundEvent = new ThirdBoundEvent();
                thirdBoundEvent.setAccount(account);
                // Subscribers receive the key that was sent, for example wechat for type 4.
                EventBus.getDefault().post(thirdBoundEvent);
                ToastHelper.makeText(activityContext, String.format(getResources().getString(R.string.unbind_success_tip), thirdSourceName),
                        Toast.LENGTH_LONG).show();
                // The screen closes only after the event is posted and the toast is shown.
                finish();
            }
        }

        protected void handleFailure(ApiResult result){
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();

        }

        protected void handleNoData(ApiResult result){
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private void unbindAccount(String account){
        // Uses execute rather than executeOnPool, with stateView and loadingDialog4 as the loading
        // display.
        new HttpStateTask.Builder(this)
                .setStateView(stateView)
                .setListener(unbindCallback)
                .setOptions(loadingDialog4)
                .build().execute(account);
    }

    /**
     * Event posted on the default EventBus after a successful request, carrying an account key
     * such as qq or alipay.
     */
    public static class ThirdBoundEvent{
        private String account;
        public void setAccount(String account){
            this.account = account;
        }

        public String getAccount(){
            return account;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
