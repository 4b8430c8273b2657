/*
 * Shows the user's sign-in state and signs in for today. initData loads the state once, and the
 * sign button reruns the same request with sign set, so both paths end in showSignData. That
 * method rewrites the summary, the button and the day row from the reply. Only a failed sign-in
 * shows a dialog; a failed first load leaves the screen as it was.
 */
package com.prirator.yohobuy.SignIn;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.SignIn.mode.SignData;
import com.prirator.yohobuy.SignIn.mode.SignInfoData;
import com.prirator.yohobuy.SignIn.mode.SignListInfoItem;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.SignStatusView;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;

/**
 * Daily sign-in screen: the days of the sign-in period (signed, missed, today) with the coins
 * each gives, the days signed in a row and the coins gained, and the button that signs in for
 * today (app.sign.userSignInfo / app.sign.userSign). A refused sign-in shows the server's message
 * in a SignInWarnDialog.
 */
public class SignInActivity extends BaseActivity {

    private ImageView backButton;
    private TextView summaryText;
    private LinearLayout daysContainer;
    private Button signButton;

    public SignInActivity() {
        super(R.layout.activity_sign_in);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.sign_in_back);
        summaryText = (TextView) findViewById(R.id.sign_in_summary);
        daysContainer = (LinearLayout) findViewById(R.id.sign_in_days);
        signButton = (Button) findViewById(R.id.sign_in_button);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(true);
            }
        });
    }

    @Override
    protected void initData() {
        request(false);
    }

    /** Loads the sign-in state, or signs in for today when sign is true. */
    private void request(final boolean sign) {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return sign ? ApiServiceFactory.getMessageApi().userSign()
                        : ApiServiceFactory.getMessageApi().getUserSignInfo();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // A reply that is not a SignInfoData gives null. showSignData then returns at
                // once, leaving the screen unchanged.
                SignData data = result instanceof SignInfoData ? ((SignInfoData) result).getData() : null;
                showSignData(data);
                // The toast follows only a sign-in, never the first load, and only when the reply
                // names the coins gained.
                if (sign && data != null && !TextUtils.isEmpty(data.getGainYohoCoinNum())) {
                    showShortToast(getString(R.string.sign_in_gained, data.getGainYohoCoinNum()));
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Failures of the first load stay silent. A refused sign-in whose message is empty
                // also shows nothing.
                if (sign && result != null && !TextUtils.isEmpty(result.getMessage())) {
                    new SignInWarnDialog(SignInActivity.this, null, result.getMessage()).show();
                }
            }
        }).build().execute();
    }

    private void showSignData(SignData data) {
        if (data == null) {
            return;
        }
        summaryText.setText(getString(R.string.sign_in_summary,
                valueOrZero(data.getConstantDay()), valueOrZero(data.getTotalYohoCoinNum())));
        // Only the exact text "true" counts as signed. Any other value, including null, keeps the
        // button enabled.
        boolean signedToday = "true".equals(data.getTodaySigned());
        signButton.setEnabled(!signedToday);
        signButton.setText(signedToday ? R.string.sign_in_done : R.string.sign_in_action);

        // Old day views are removed first, so the reply to a sign-in replaces the row instead of
        // adding a second one.
        daysContainer.removeAllViews();
        List<SignListInfoItem> days = data.getSignInfoList();
        if (days == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Seven days get columns 0,1,1,1,1,1,2. A single day gets 0, because the first-day test is
        // made before the last-day test.
        for (int i = 0; i < days.size(); i++) {
            // bindStatus takes 0 for the first day, 2 for the last and 1 for those between.
            int column = i == 0 ? 0 : (i == days.size() - 1 ? 2 : 1);
            SignStatusView dayView = new SignStatusView(this);
            daysContainer.addView(dayView);
            dayView.bindStatus(column, density, days.get(i));
        }
    }

    /**
     * A null or empty count shows as "0" in the summary text.
     */
    private static String valueOrZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
