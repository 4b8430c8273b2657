/*
 * Shows the page telling the user that a reset email was sent, with buttons to go back, open the
 * login screen, or resend. initData reads the address from the launching intent's "email" extra.
 * Tapping the resend text checks the network, a non-empty address and the isSending flag before
 * sendEmail starts a background HttpStateTask. Each result path of the callback hides the loading
 * dialog and clears isSending, so a later resend can start.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;

/**
 * <修改密码发送email给用户，用于让用户去查看邮箱>
 */
public class SendedEmailActivity extends BaseActivity {

    private ImageButton backButton;
    private Button loginButton;
    private TextView resendText;
    /**
     * Read from the intent's "email" extra; it stays null if the intent had no extras, and then
     * tapping resend does nothing.
     */
    private String email;
    /**
     * Blocks overlapping resend requests; sendEmail sets it, and initData and each callback
     * outcome reset it.
     */
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sended_email_notice);
        super.onCreate(savedInstanceState);
    }

    public SendedEmailActivity() {
        super(R.layout.sended_email_notice);
    }

    @Override
    protected void initViews() {
        loginButton = (Button) findViewById(R.id.login_button);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        resendText = (TextView) findViewById(R.id.resend_email_text);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginAndRegisterActivity.class);
                startActivity(intent);
                // The login screen slides in downward; this activity is not finished, so back
                // returns here.
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // A missing or empty address ignores the tap without any toast.
                    if (email != null && !"".equals(email)) {
                        if (!isSending) {
                            sendEmail(email);
                        } else {
                            // While a send is in flight, a second tap only shows a toast and
                            // starts no new task.
                            showShortToastRes(R.string.resendA_goto_login_text);
                        }
                    }
                } else {
                    showShortToastRes(R.string.none_network);
                }
            }
        });
    }

    private void sendEmail(String email) {
        // The flag is set before the task starts, so a quick second tap is caught by the isSending
        // check.
        isSending = true;
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        // The address passed to execute reaches onInBackground as params[0].
        new HttpStateTask.Builder(activityContext).setListener(sendEmailCallback).build().execute(email);
    }

    private AbstractTaskCallback<ApiResult> sendEmailCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            // Runs on the background thread and sends the address from params[0] with a fixed
            // event tag through the log API's logEvent.
            return ApiServiceFactory.getLogApi().logEvent((String) params[0], "aFP_SendedEmail");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            hideLoading();
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_LONG).show();
            isSending = false;
        }

        @Override
        public void onResultFail(ApiResult result) {
            hideLoading();
            isSending = false;
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultExcepiton() {
            // super runs first and then the dialog is hidden; unlike the other paths, this
            // override shows no toast.
            super.onResultExcepiton();
            hideLoading();
            isSending = false;
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            hideLoading();
            isSending = false;
            ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void initData() {
        // Reset here so the page starts with resends allowed.
        isSending = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
