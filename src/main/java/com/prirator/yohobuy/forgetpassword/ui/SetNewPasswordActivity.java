/*
 * Final step of the phone password reset. initData reads the token, phone number, country code and
 * "update_new_pwd" from the extras, each falling back to a default when absent. The done button
 * checks the password length and the network, then sends one background request. Success opens
 * UpdatePwdSuccessActivitiy with "update_new_pwd"; failure shows the server message. The
 * submitting flag blocks a second request until a callback clears it.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * Last step of resetting the password by phone: with the token from the code check ("token",
 * "phoneNum", "contryCode"), the new password (6 to 20 characters) is set, then
 * UpdatePwdSuccessActivitiy shows the result ("update_new_pwd" passed on). The static instance
 * lets the success screen close the whole flow.
 */
public class SetNewPasswordActivity extends BaseActivity {

    /**
     * Holds the screen created most recently; initData sets it and onDestroy clears it.
     */
    public static SetNewPasswordActivity instance;

    private ImageButton backButton;
    private EditText passwordEdit;
    private Button doneButton;

    /**
     * These defaults stand when an extra is missing: empty token and phone number, country code
     * "86", and an empty flag that makes the request send "0".
     */
    private String token = "";
    private String phoneNum = "";
    private String countryCode = "86";
    private String updateNewPwd = "";
    private boolean submitting;

    public SetNewPasswordActivity() {
        super(R.layout.activity_set_new_password);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.set_new_password_back);
        passwordEdit = (EditText) findView(R.id.set_new_password_input);
        doneButton = (Button) findView(R.id.set_new_password_done);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is not trimmed, so spaces count toward its length. "abc12" (5
                // characters) is rejected, 6 to 20 characters pass, and 21 are rejected.
                String password = passwordEdit.getText().toString();
                if (password.length() < 6 || password.length() > 20) {
                    showShortToastRes(R.string.set_new_password_invalid);
                    return;
                }
                if (!isNetworkAvailable()) {
                    showShortToastRes(R.string.network_requeset_error);
                    return;
                }
                if (!submitting) {
                    submit(password);
                }
            }
        });
    }

    @Override
    protected void initData() {
        instance = this;
        // getExtras can be null, so keys are read only from a bundle that is present, and only
        // non-null values replace the defaults.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("token") != null) {
                token = bundle.getString("token");
            }
            if (bundle.getString("phoneNum") != null) {
                phoneNum = bundle.getString("phoneNum");
            }
            if (bundle.getString("contryCode") != null) {
                countryCode = bundle.getString("contryCode");
            }
            if (bundle.getString("update_new_pwd") != null) {
                updateNewPwd = bundle.getString("update_new_pwd");
            }
        }
    }

    private void submit(final String password) {
        submitting = true;
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            // The request sends the phone number, the new password, the token from the code check
            // and the country code to logDetail of the log API.
            @Override
            public Object onInBackground(Object... params) {
                // isModify tells a change from the account page ("update_pwd") from a reset.
                return ApiServiceFactory.getLogApi().logDetail(phoneNum, password, token, countryCode,
                        "update_pwd".equals(updateNewPwd) ? "1" : "0");
            }

            @Override
            public void onResultSuccess(Object result) {
                submitting = false;
                hideLoading();
                Intent intent = new Intent(getApplicationContext(), UpdatePwdSuccessActivitiy.class);
                intent.putExtra("update_new_pwd", updateNewPwd);
                // This screen is not finished here, and submitting is already false, so it is
                // usable again if the user comes back to it.
                startActivity(intent);
            }

            @Override
            public void onResultFail(Object result) {
                submitting = false;
                hideLoading();
                showShortToast(((ApiResult) result).getMessage());
            }

            // On an exception the user sees no message; only the flag and the loading view are
            // reset, so the button works again.
            @Override
            public void onResultExcepiton() {
                submitting = false;
                hideLoading();
            }
        }).build().execute();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points at this object, so destroying an older
        // screen does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
