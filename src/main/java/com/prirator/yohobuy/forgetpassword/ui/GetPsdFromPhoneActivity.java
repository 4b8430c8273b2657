/*
 * Lets the user start a password reset from a phone number. The country label opens
 * CountriesAndAreasActivity, and its result replaces the code, which starts as "86". The next
 * button checks the trimmed number and the network, then a background request carries the number
 * and country code. Success opens VerificationCodeActivity with "phoneNum", "contryCode" and
 * "update_new_pwd" and keeps this screen open. Failure shows the server message. The sending flag
 * stops a second request while one is pending.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.CountriesAndAreasActivity;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * First step of resetting the password by phone: the user picks the country code and types the
 * number, the reset code is sent to it, and VerificationCodeActivity takes over ("phoneNum",
 * "contryCode", and "update_new_pwd" passed on from the caller). The static instance lets the
 * success screen close the whole flow.
 */
public class GetPsdFromPhoneActivity extends BaseActivity {

    /**
     * Holds the screen created most recently; initData sets it and onDestroy clears it.
     */
    public static GetPsdFromPhoneActivity instance;

    private ImageButton backButton;
    private TextView countryCodeText;
    private EditText phoneEdit;
    private Button nextButton;

    /**
     * The country code is kept without the plus sign; the label adds "+" whenever it is shown.
     */
    private String countryCode = "86";
    /**
     * Passed on unchanged to VerificationCodeActivity; it stays empty when the caller gave no
     * "update_new_pwd" extra.
     */
    private String updateNewPwd = "";
    private boolean sending;

    public GetPsdFromPhoneActivity() {
        super(R.layout.activity_get_psd_from_phone);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.get_psd_phone_back);
        countryCodeText = (TextView) findView(R.id.get_psd_phone_country);
        phoneEdit = (EditText) findView(R.id.get_psd_phone_number);
        nextButton = (Button) findView(R.id.get_psd_phone_next);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult only accepts a country picked under request code 1.
                startActivityForResult(new Intent(getApplicationContext(), CountriesAndAreasActivity.class), 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding blanks are trimmed, so a number of only spaces shows the hint
                // instead of being sent.
                String phoneNum = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showShortToastRes(R.string.get_psd_phone_hint);
                    return;
                }
                if (!isNetworkAvailable()) {
                    showShortToastRes(R.string.network_requeset_error);
                    return;
                }
                if (!sending) {
                    sendCode(phoneNum);
                }
            }
        });
    }

    @Override
    protected void initData() {
        instance = this;
        // Only a non-null extra replaces the empty default.
        if (getIntent() != null && getIntent().getStringExtra("update_new_pwd") != null) {
            updateNewPwd = getIntent().getStringExtra("update_new_pwd");
        }
        countryCodeText.setText("+" + countryCode);
    }

    private void sendCode(final String phoneNum) {
        sending = true;
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                // The number, the current country code and a fixed tag go to logPage of the log
                // API on the background thread.
                return ApiServiceFactory.getLogApi().logPage(phoneNum, countryCode, "aFP_GetPsdFromPhone");
            }

            @Override
            public void onResultSuccess(Object result) {
                sending = false;
                hideLoading();
                Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phoneNum);
                bundle.putString("contryCode", countryCode);
                bundle.putString("update_new_pwd", updateNewPwd);
                intent.putExtras(bundle);
                // This screen is not finished, unlike the e-mail screen, so back from the code
                // screen returns here with the number still typed.
                startActivity(intent);
            }

            @Override
            public void onResultFail(Object result) {
                sending = false;
                hideLoading();
                showShortToast(((ApiResult) result).getMessage());
            }

            @Override
            public void onResultExcepiton() {
                sending = false;
                hideLoading();
            }
        }).build().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a cancelled pick without data, or a result lacking
        // "countryCode" leaves the code unchanged. For example, a pick returning "852" sets the
        // label to "+852".
        if (requestCode == 1 && data != null && data.getExtras() != null
                && data.getExtras().getString("countryCode") != null) {
            countryCode = data.getExtras().getString("countryCode");
            countryCodeText.setText("+" + countryCode);
        }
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
