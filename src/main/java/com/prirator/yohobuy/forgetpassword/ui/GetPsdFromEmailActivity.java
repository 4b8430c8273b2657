/*
 * Lets the user start a password reset from an e-mail address. The next button checks the trimmed
 * address and the network, then one background request through HttpStateTask carries the address.
 * Success opens SendedEmailActivity with the address under "email" and closes this screen. Failure
 * shows the server message and leaves the form open for another try.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Intent;
import android.text.TextUtils;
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
 * Resetting the password by e-mail: the typed address gets the reset mail, then
 * SendedEmailActivity ("email") tells the user to check it.
 */
public class GetPsdFromEmailActivity extends BaseActivity {

    private ImageButton backButton;
    private EditText emailEdit;
    private Button nextButton;
    /**
     * True while a request is pending. It is set before the task starts and cleared in each of the
     * three result callbacks, so repeated taps on next start no second request.
     */
    private boolean sending;

    public GetPsdFromEmailActivity() {
        super(R.layout.activity_get_psd_from_email);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.get_psd_email_back);
        emailEdit = (EditText) findView(R.id.get_psd_email_address);
        nextButton = (Button) findView(R.id.get_psd_email_next);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces around the text are trimmed before the empty check, so an address of only
                // blanks counts as empty and shows the hint.
                String email = emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showShortToastRes(R.string.get_psd_email_hint);
                    return;
                }
                if (!isNetworkAvailable()) {
                    showShortToastRes(R.string.network_requeset_error);
                    return;
                }
                // A tap while a request is pending is dropped silently, with no toast.
                if (!sending) {
                    sendResetMail(email);
                }
            }
        });
    }

    private void sendResetMail(final String email) {
        sending = true;
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                // The address and a fixed tag go to logEvent of the log API. The task hands the
                // returned object to one of the callbacks below.
                return ApiServiceFactory.getLogApi().logEvent(email, "aFP_GetPsdFromEmail");
            }

            @Override
            public void onResultSuccess(Object result) {
                sending = false;
                hideLoading();
                Intent intent = new Intent(getApplicationContext(), SendedEmailActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
                // Because this screen finishes here, back from the next screen does not return to
                // the address form.
                finish();
            }

            @Override
            public void onResultFail(Object result) {
                sending = false;
                hideLoading();
                showShortToast(((ApiResult) result).getMessage());
            }

            // On an exception the user sees no message; only the flag and the loading view are
            // reset, so the button works again.
            @Override
            public void onResultExcepiton() {
                sending = false;
                hideLoading();
            }
        }).build().execute();
    }
}
