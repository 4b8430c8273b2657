/*
 * Shows the success page after a password change or a registration and counts down from three
 * before moving on. The "update_new_pwd" extra sets the mode. With "update_pwd", the page shows
 * the password-change texts and at zero opens the main container with "to_mine" 4; any other value
 * shows the registration text and opens the login screen. initData starts a Handler that reruns
 * countdownRunnable every second, and the finish button cancels it and navigates at once. Each
 * navigation method ends in finishPasswordPages, which closes the earlier flow screens held in
 * static instance fields.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import de.greenrobot.event.EventBus;

/**
 * <密码重置成功 页面>
 */
public class UpdatePwdSuccessActivitiy extends BaseActivity {

    private Button finishButton;
    private TextView countdownText;
    private TextView titleText;
    /**
     * Starts at 3 and each run of countdownRunnable lowers it by one; navigation happens when it
     * reaches 0.
     */
    private int countdown = 3;// 三秒倒计时
    /**
     * Starts empty, so with no extras the page acts as the registration variant; getStringExtra
     * may also set it to null, which the equals checks handle.
     */
    private String updateFlag = "";

    public UpdatePwdSuccessActivitiy() {
        super(R.layout.updatepwd_success_layout);
    }

    @Override
    protected void initViews() {
        finishButton = (Button) findView(R.id.finish_btn);
        countdownText = (TextView) findView(R.id.tx_countdown);
        titleText = (TextView) findView(R.id.title_text);
    }

    @Override
    protected void bindListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels the pending tick so the countdown cannot navigate again after the button
                // does.
                handler.removeCallbacks(countdownRunnable);
                // In update mode the button returns home; otherwise it opens the login screen.
                if ("update_pwd".equals(updateFlag)) {
                    returnHome();
                } else {
                    goToLogin();
                }

            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            updateFlag = intent.getStringExtra("update_new_pwd");
        }
        // Example: an extra of "update_pwd" with countdown 3 formats the update text with "3" and
        // relabels the button; otherwise only the registration text is set.
        if ("update_pwd".equals(updateFlag)) {
            titleText.setText(getString(R.string.chg_psw_title));
            countdownText.setText(String.format(getString(R.string.update_password_success), String.valueOf(countdown)));
            finishButton.setText(getString(R.string.btn_login));
        } else {
            countdownText.setText(String.format(getString(R.string.register_success), String.valueOf(countdown)));
        }
        // The first tick comes one second later, and each tick schedules the next.
        handler.postDelayed(countdownRunnable, 1000);

    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginAndRegisterActivity.class);
        startActivity(intent);
        finishPasswordPages();
    }

    private void goToMainTab(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The "to_mine" extra picks the tab NewTabMainContainerActivity opens; the countdown
        // passes 4.
        bundle.putInt("to_mine", position);
        intent.putExtras(bundle);
        intent.setClass(this, NewTabMainContainerActivity.class);
        startActivity(intent);
        finishPasswordPages();
    }

    private void returnHome() {
        Intent intent = new Intent();
        // The event is posted before the main container starts.
        EventBus.getDefault().post("action_return_home");
        intent.setClass(this, NewTabMainContainerActivity.class);
        startActivity(intent);
        finishPasswordPages();
    }

    @Override
    protected void onDestroy() {
        // Removes queued ticks and drops the handler so no callback touches the views after
        // destroy.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
            handler = null;
        }

        if (countdownRunnable != null) {
            countdownRunnable = null;
        }
        super.onDestroy();
    }

    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {

            // Example: 3 becomes 2 on the first tick and is shown in the text; on the third tick
            // it reaches 0 and navigation starts.
            countdown--;
            if ("update_pwd".equals(updateFlag)) {
                countdownText.setText(String.format(getString(R.string.update_password_success), String.valueOf(countdown)));
            } else {
                countdownText.setText(String.format(getString(R.string.register_success), String.valueOf(countdown)));
            }


            if (countdown == 0) {
                if ("update_pwd".equals(updateFlag)) {
                    goToMainTab(4);
                } else {
                    goToLogin();
                }
            }
            // The next tick is scheduled on every run; onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private void finishPasswordPages() {
        // Each earlier flow screen is closed through its static instance when that instance is
        // non-null, and this page finishes last.
        if (GetPsdFromPhoneActivity.instance != null) {
            GetPsdFromPhoneActivity.instance.finish();
        }
        if (VerificationCodeActivity.instance != null) {
            VerificationCodeActivity.instance.finish();
        }
        if (SetNewPasswordActivity.instance != null) {
            SetNewPasswordActivity.instance.finish();
        }
        finish();
    }
}
