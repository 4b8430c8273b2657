/*
 * Collects a password for linking a phone number to an account, checks it as the user types, and
 * submits it with the bind request data. The request data arrives as a sticky bus event registered
 * in onCreate. The next button copies the typed password into that request and starts a task whose
 * callback logs the user in on success, closing the phone-check screen and then itself. The
 * submitting flag blocks repeat taps until a result arrives, and the success, failure, no-data and
 * exception handlers each clear it and hide the loading dialog.
 */
package com.prirator.yohobuy.loginandregister.ui;

import com.prirator.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.LoadingDialogStyle;
import cn.cyretix.util.Logger;
import de.greenrobot.event.EventBus;

/**
 * 输入密码
 */
public class AssociatePhoneEnterPsdActivity extends BaseActivity {
    private volatile boolean submitting = false;
    private String password;
    /**
     * 后退
     */
    private ImageButton backButton;
    /**
     * 输入密码
     */
    private YohoBuyEditText passwordInput;
    /**
     * 完成
     */
    private Button nextButton;
    /**
     * 修改密码提示
     */
    private TextView hintView;
    /**
     * Filled by onEventMainThread; the next button writes the password into it before submitting.
     */
    private BindRequestMode registerInfo;
    /**
     * Stays null if the stored key lookup in initData throws a ClassCastException.
     */
    private String token = null;

    public AssociatePhoneEnterPsdActivity() {
        super(R.layout.associate_phone_enter_psd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers the last posted BindRequestMode right away, so registerInfo
        // is set before the user can submit.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        passwordInput = (YohoBuyEditText) findViewById(R.id.password_change_1);
        nextButton = (Button) findViewById(R.id.ok_button);
        hintView = (TextView) findView(R.id.tv_hint_get_phone);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        passwordInput.setUserTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Rules by length: 0 shows the default hint, 1 to 5 and over 20 show the length
                // hint, and 6 to 20 then need the letter-and-digit check; only a password passing
                // both enables the button.
                int length = charSequence.length();
                if (length > 0) {
                    if (length < 6) {
                        hintView.setVisibility(View.VISIBLE);
                        hintView.setText(R.string.hint_get_phone_long);
                        nextButton.setBackgroundResource(R.drawable.button_shape_gray);
                        nextButton.setEnabled(false);
                    } else if (isInvalidPassword(charSequence.toString()) || length > 20) {
                        hintView.setVisibility(View.VISIBLE);
                        if (length > 20) {
                            hintView.setText(R.string.hint_get_phone_long);
                        } else {
                            hintView.setText(R.string.hint_get_phone_wrong);
                        }
                        nextButton.setBackgroundResource(R.drawable.button_shape_gray);
                        nextButton.setEnabled(false);
                    } else {
                        hintView.setVisibility(View.GONE);
                        nextButton.setBackgroundColor(getResources().getColor(R.color.color14));
                        nextButton.setBackgroundResource(R.drawable.button_shape);
                        nextButton.setEnabled(true);
                    }
                    // Any non-empty text switches the hint to this color and icon, whichever
                    // branch ran above.
                    hintView.setTextColor(getResources().getColor(R.color.color25));
                    Drawable drawable = getResources().getDrawable(R.drawable.tip_default2);
                    hintView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.hint_get_phone);
                    hintView.setTextColor(getResources().getColor(R.color.color20));
                    Drawable drawable = getResources().getDrawable(R.drawable.tip_default);
                    hintView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    nextButton.setBackgroundResource(R.drawable.button_shape_gray);
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintView.setVisibility(View.VISIBLE);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    password = passwordInput.getText().toString();
                    // 网络是否可用
                    if (!Utils.isNetworkConnected(getApplicationContext())) {
                        ToastHelper.makeTextRes(getApplicationContext(), R.string.app_invalid_network, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A tap during a request shows a toast instead of sending again.
                    if (submitting) {
                        ToastHelper.makeTextRes(mContext, R.string.submit_btn_string, Toast.LENGTH_SHORT).show();
                    } else {
                        if (null != password) {
                            registerInfo.setPassword(password);
                            // Set before the request starts and cleared by the result handlers.
                            submitting = true;
                            submitRegister(registerInfo);
                        }
                    }
                } catch (Throwable e) {
                    // Any exception in the handler, such as registerInfo not yet delivered, is
                    // logged instead of reaching the caller.
                    Logger.log("dev", "null in AssociateEnterPsdActivity");
                }
            }
        });
    }

    private boolean isInvalidPassword(String password) {
        // Matches only strings of ASCII letters and digits holding at least one of each; the
        // anchors make find() test the whole string.
        String inValidPassword = "^(?=.*[0-9]+)(?=.*[A-Za-z]+)[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(inValidPassword);
        Matcher m = p.matcher(password);
        boolean b = m.find();
        // Inverted, so true means the password breaks the rule: "abc12!" has a symbol and returns
        // true.
        return !b;
    }

    @Override
    protected void initData() {
        try {
            // A ClassCastException from the lookup is printed and leaves token null.
            token = AppConfig.getShoppingKey(mContext);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void submitRegister(BindRequestMode requestInfo) {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        // execute passes requestInfo as the first task parameter, which requestVerifyCode reads
        // back.
        new HttpStateTask.Builder(mContext)
                .setListener(verifyCallback)
                .build()
                .execute(requestInfo);
    }

    private AbstractTaskCallback<ApiResult> verifyCallback = new AbstractTaskCallback() {

        // Kept so the success handler can pass the password, open id and nick name to the login
        // step.
        private BindRequestMode requestInfo;

        @Override
        public Object onInBackground(final Object[] param) {
            return requestVerifyCode(param);
        }

        @Override
        public void onResultFail(Object object) {
            onVerifyFailed((ApiResult) object);
        }

        @Override
        public void onResultNoData(Object object) {
            onVerifyNoData((ApiResult) object);
        }

        @Override
        public void onResultSuccess(Object object) {
            onVerifySuccess((ApiResult) object);
        }

        /**
         * 提交密码关联手机号
         */
        public ApiResult requestVerifyCode(Object... params) {
            requestInfo = (BindRequestMode) params[0];
            // Sends the bind request together with the token read in initData.
            return ApiServiceFactory.getOrderApi().createOrderWithAddress(requestInfo, "aFP_NVerifiCodeView", token);
        }

        public void onVerifySuccess(ApiResult result) {
            submitting = false;
            hideLoading();
            // The success result is cast to the user info response that the login step needs.
            UserInfoResponse loginResult = (UserInfoResponse) result;
            LoginFragment.getInstance().onLoginSuccess(loginResult, mContext, null, requestInfo.getPassword(), requestInfo.getOpen_id(), requestInfo.getNick_name());
            // Closes the earlier phone-check screen if its static instance is still set.
            if (CheckPhoneNumActivity.instance != null) {
                CheckPhoneNumActivity.instance.finish();
            }
            finish();
        }

        public void onVerifyFailed(ApiResult result) {
            // Failure clears submitting, so the button can resend after an error.
            submitting = false;
            hideLoading();
            showLongToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            submitting = false;
            hideLoading();
            showLongToast("\u8fd4\u56de\u7ed3\u679c\u5f02\u5e38");
        }

        public void onVerifyNoData(ApiResult result) {
            // Base no-data handling runs first, then the same reset and toast as the failure path.
            super.onResultNoData(result);
            submitting = false;
            hideLoading();
            showLongToast(result.getMessage());
        }
    };

    /**
     * Receives the sticky event; a later post replaces the stored request.
     */
    public void onEventMainThread(BindRequestMode apiParams) {
        registerInfo = apiParams;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the sticky registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
