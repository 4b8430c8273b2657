/*
 * Finishes a QR-code login on the web site. The code is read from the launch extras, and the user
 * then either confirms, which sends the code in a background HttpStateTask, or leaves by the back
 * button, the cancel text or the back key, which sends a cancel request. The overridden initViews,
 * bindListeners and initData find the views, wire the three controls and read codeStr. The
 * confirmed flag links the two paths so that a cancel is not sent after a successful confirm.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;

import java.io.Serializable;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * Confirms a login on the web site from a scanned QR code. The code comes in the "banner_map"
 * extra ("codeStr"; "isConfrim" "0" for a code not yet confirmed). Confirming sends the code with
 * the logged-in user (app.twoDimen.phoneScan); cancelling or leaving tells the server the scan is
 * cancelled (app.twoDimen.cancelScan).
 */
public class LoginPcActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView messageText;
    private Button confirmButton;
    private TextView cancelText;

    /**
     * Null when the extra is missing, is not a Map, or has no codeStr; cancelLogin then sends
     * nothing.
     */
    private String codeStr;
    /**
     * Set only by a successful confirm; cancelLogin checks it so leaving after that sends no
     * cancel request.
     */
    private boolean confirmed;

    public LoginPcActivity() {
        super(R.layout.activity_login_pc);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.login_pc_back);
        messageText = (TextView) findView(R.id.login_pc_message);
        confirmButton = (Button) findView(R.id.login_pc_confirm);
        cancelText = (TextView) findView(R.id.login_pc_cancel);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the loading state is shown, so a tap while offline only shows a
                // toast and leaves the screen open.
                if (!isNetworkAvailable()) {
                    showShortToastRes(R.string.network_requeset_error);
                    return;
                }
                confirmLogin();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        Serializable map = extras == null ? null : extras.getSerializable("banner_map");
        // Any Map is accepted, and the value is turned into text with toString, so a code stored
        // as a number is kept too.
        if (map instanceof Map) {
            Object code = ((Map) map).get("codeStr");
            codeStr = code == null ? null : code.toString();
        }
    }

    private void confirmLogin() {
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return ApiServiceFactory.getOrderApi().getOrderInvoice(codeStr);
            }

            @Override
            public void onResultSuccess(Object result) {
                hideLoading();
                // Set before finish so that the cancel path cannot fire for this code.
                confirmed = true;
                if (result != null) {
                    showShortToast(((ApiResult) result).getMessage());
                }
                finish();
            }

            @Override
            public void onResultFail(Object result) {
                // On failure the screen stays open and shows the server's message in place of the
                // prompt, so the user can try again or cancel.
                hideLoading();
                if (result != null) {
                    messageText.setText(((ApiResult) result).getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
            }
        }).build().execute();
    }

    private void cancelLogin() {
        // A cancel is sent only for an unconfirmed code, and its reply is ignored; the screen
        // closes whether or not a request is sent.
        if (!confirmed && codeStr != null) {
            new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object... params) {
                    return ApiServiceFactory.getOrderApi().getOrderCoupons(codeStr);
                }

                @Override
                public void onResultSuccess(Object result) {
                }

                @Override
                public void onResultFail(Object result) {
                }
            }).build().execute();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelLogin();
    }
}
