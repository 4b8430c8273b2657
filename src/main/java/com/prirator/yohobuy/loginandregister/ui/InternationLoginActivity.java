/*
 * Drives a phone-number login for users outside the default region: the user picks a country code,
 * types an account and password, and the login button validates them before starting a background
 * request through loginTask. A successful response goes to handleLoginResult, which stores the
 * session, broadcasts the login and replays any intent or ad parked in the application-wide map;
 * it then closes this screen and the shared LoginAndRegisterActivity. Specific failure codes
 * either start a phone check that opens CheckPhoneNumActivity or close both screens. The fields
 * account, password and countryCode are shared state read by the request callbacks when they run,
 * so they must be set before a task starts.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.SystemUtils;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.StringUtil;

public class InternationLoginActivity extends BaseActivity {

    private ImageButton closeButton;
    private YohoBuyEditText accountEdit;
    private YohoBuyEditText passwordEdit;

    private Button loginButton;

    /**
     * Country code sent with the login and the phone check; it starts as "86" and is replaced only
     * by the country picker's result in onActivityResult.
     */
    private String countryCode = "86";
    /**
     * Snapshots of the two fields taken when login is pressed; the background tasks and onRestart
     * read these copies, not the live text.
     */
    private String account;
    private String password;

    /**
     * Callback for the login HttpStateTask; every outcome hides the loading dialog, and all but
     * success also hide the keyboard.
     */
    private AbstractTaskCallback<ApiResult> loginTask = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... arg) {
            return requestLogin(arg);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleLoginFailure(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleLoginSuccess(result);
        }

        @Override
        public void onResultExcepiton() {
            SystemUtils.hideSoftInput(accountEdit);
            hideLoading();
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
            SystemUtils.hideSoftInput(accountEdit);
            showShortToastRes(R.string.invalid_network);
        }

        // Runs off the main thread; sends account, password, countryCode, the stored shopping key
        // and two fixed strings through refundOrder, and the returned ApiResult decides which
        // callback runs.
        public ApiResult requestLogin(Object... arg) {
            return ApiServiceFactory.getOrderApi().refundOrder(account, password, countryCode, AppConfig.getShoppingKey(getApplicationContext()), "aFP_NInternationalView", "N");
        }

        public void handleLoginSuccess(ApiResult result) {
            hideLoading();
            // Overwrites the credentials saved just before the request with empty strings, so they
            // stay stored only while the request is in flight.
            AppConfig.saveUserCredentials(activityContext, "", "");
            // The cast relies on the API returning a UserInfoResponse on success;
            // handleLoginResult still covers a null response.
            UserInfoResponse response = (UserInfoResponse) result;
            handleLoginResult(response, "International", password, null, null, countryCode);
            // The static instance is null when LoginAndRegisterActivity was never created or is
            // already destroyed, so the check avoids a crash when this screen was opened on its
            // own.
            if (LoginAndRegisterActivity.instance != null) {
                LoginAndRegisterActivity.instance.finish();
            }

        }

        // A null result only hides the keyboard and dialog, with no message shown.
        public void handleLoginFailure(ApiResult result) {
            SystemUtils.hideSoftInput(accountEdit);
            hideLoading();
            if (result != null) {
                // Code 4189 starts goToCheckPhone and code 510 closes this screen and
                // LoginAndRegisterActivity; any other code shows the server's message as a toast.
                if (4189 == result.getCode()) {
                    goToCheckPhone();
                } else if (result.getCode() == 510) {
                    finish();
                    if (LoginAndRegisterActivity.instance != null) {
                        LoginAndRegisterActivity.instance.finish();
                    }
                } else {
                    showShortToast(result.getMessage());
                }
            }
        }
    };

    public InternationLoginActivity() {
        super(R.layout.activity_international_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are looked up here and wired in bindListeners, so this has to run first.
     */
    @Override
    protected void initViews() {
        closeButton = (ImageButton) findViewById(R.id.international_close_btn);
        accountEdit = (YohoBuyEditText) findViewById(R.id.edit_account);
        passwordEdit = (YohoBuyEditText) findViewById(R.id.edit_password);

        loginButton = (Button) findViewById(R.id.login_btn);

    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the account field's head text or its icon opens the country picker with request
        // code 1, which onActivityResult matches.
        accountEdit.setHeadTextClickListeener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(it, 1);
            }
        });

        accountEdit.setIconImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                startActivityForResult(it, 1);
            }
        });
        // Both watchers apply one rule: login is enabled and red only while both fields are
        // non-empty; e.g. typing "a" with an empty password leaves it gray and disabled.
        accountEdit.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && passwordEdit.getText().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.btn_common_red_selector);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.shape_rect_gray_4radius);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && accountEdit.getText().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.btn_common_red_selector);
                } else {
                    loginButton.setBackgroundResource(R.drawable.shape_rect_gray_4radius);
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again inside onPageShown.
                if (isNetworkAvailable()) {
                    onPageShown();
                } else {
                    showLongToast(getResources().getString(R.string.invalid_network));
                }
            }
        });
    }


    @Override
    protected void initData() {
    }

    /**
     * On returning from another activity, such as the phone check, the saved snapshots are put
     * back, and if a login completed meanwhile this screen closes itself.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
        }
        if (AppConfig.isLoggedIn() && !isFinishing())
            finish();
    }

    /**
     * Shows the loading dialog and starts the login task; the task reads the account, password and
     * countryCode fields, so onPageShown sets them first.
     */
    private void initReceivers() {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(activityContext).setCallback(loginTask).build().execute();
    }

    /**
     * 登录按钮
     */
    private void onPageShown() {
        // Validation runs in order and stops at the first failure with a toast and focus on the
        // offending field: empty account, account containing whitespace, empty password, then
        // password length outside 6 to 20.
        account = accountEdit.getText();
        password = passwordEdit.getText().toString();
        if (isNetworkAvailable()) {
            if (StringUtil.isEmpty(account) && StringUtil.isEmpty(password)) {
                showLongToast("账号信息不能为空，请重新输入！");
                accountEdit.requestEditFocus();
                accountEdit.setCursorVisible(true);
                accountEdit.setSelection(account.length());
                return;
            }
            if (StringUtil.isEmpty(account)) {
                accountEdit.requestEditFocus();
                accountEdit.setCursorVisible(true);
                accountEdit.setSelection(account.length());
                showLongToast("账号信息不能为空，请重新输入！");
                return;
            } else if (account.matches("^(\\s|.*\\s+.*)$")) {
                accountEdit.requestEditFocus();
                showLongToast("你填写的账号格式不正确");
                return;
            } else if (StringUtil.isEmpty(password)) {
                passwordEdit.requestFocus();
                passwordEdit.setCursorVisible(true);
                passwordEdit.setSelection(password.length());
                showLongToast("密码不能为空，请重新输入！");
                return;
            } else if (password.length() < 6 || password.length() > 20) {
                passwordEdit.requestFocus();
                passwordEdit.setCursorVisible(true);
                passwordEdit.setSelection(password.length());
                showLongToast("密码6-20位，请重新输入！");
                return;
            }

            SystemUtils.hideSoftInput(accountEdit);
            // If the permission check fails, the method returns silently before credentials are
            // saved or any request is made.
            if (!Utils.checkPermission(activityContext)) {
                return;
            }
            // Credentials are stored before the request; handleLoginSuccess later blanks them.
            AppConfig.saveUserCredentials(activityContext, account, password);
            initReceivers();
        } else {
            showLongToast(getResources().getString(R.string.invalid_network));
        }

    }

    /**
     * 检测手机号
     */
    private void goToCheckPhone() {
        // Checks the account number under the current countryCode; only a successful check opens
        // CheckPhoneNumActivity, and every other outcome just dismisses the dialog.
        showLoading();
        new HttpStateTask.Builder(this).setCallback(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... arg) {
                return requestCheckPhone(arg);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                onCheckPhoneSuccess(result);
            }

            @Override
            public void onResultFail(ApiResult result) {
                onCheckPhoneFailure(result);
            }

            @Override
            public void onResultExcepiton() {
                dismissLoading();
            }

            @Override
            public void onInvalidNetWork() {
                dismissLoading();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                onCheckPhoneNoData(result);
            }

            public ApiResult requestCheckPhone(Object... arg) {
                // The phone check uses the selected countryCode, which the intent below also
                // passes to CheckPhoneNumActivity.
                return ApiServiceFactory.getOrderApi().getOrderStatus(account, countryCode);
            }

            public void onCheckPhoneSuccess(ApiResult result) {
                dismissLoading();
                Intent it = new Intent(InternationLoginActivity.this, CheckPhoneNumActivity.class);
                // The extras carry the account as the mobile number, the chosen country code and a
                // fixed mode string for the target screen.
                it.putExtra("mobile", account);
                it.putExtra("countryCode", countryCode);
                it.putExtra("change_num_or_bind", "login_and_register");
                startActivity(it);
            }

            public void onCheckPhoneFailure(ApiResult result) {
                dismissLoading();
            }

            public void onCheckPhoneNoData(ApiResult result) {
                dismissLoading();
            }
        }).build().execute();
    }

    /**
     * Only request code 1, from the country picker, is handled; a missing intent or missing extras
     * leave the current country unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String countryName = bundle.getString("countryName");
                accountEdit.setHeadText(countryName);
                // Bundle.getString returns null when the key is absent, so countryCode becomes
                // null in that case.
                countryCode = bundle.getString("countryCode");
                break;

            default:
                break;
        }
    }

    /**
     * For a non-null response, stores the full login, shows the success toast, notifies
     * ListenerRegistry listeners and EventBus subscribers, then finishes before starting any
     * deferred screens.
     */
    private void handleLoginResult(UserInfoResponse response, String loginType, String password, String openid, String access_token, String countryCode) {
        if (response != null) {
            AppConfig.loginFull(activityContext, response.getData(), password, loginType, openid, access_token, countryCode);
            showLongToast(getResources().getString(R.string.login_succ));
            ListenerRegistry.getInstance().notifyListeners("userLogined");
            EventBus.getDefault().post("login");
            AppUtils.createAppDirs();
            finish();
            // A pending intent stored under "intentLogin" is removed before it is started, so it
            // is replayed at most once.
            if(YohoBuyApplicationLike.mHashMap.containsKey("intentLogin")){
                Intent it = (Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin");
                YohoBuyApplicationLike.mHashMap.remove("intentLogin");
                if(it!=null){
                    startActivity(it);
                }
            }
            // A pending ad stored under "adinfo" is turned into an intent by
            // AppUtils.buildEventIntent and removed from the map; a null intent is skipped.
            if(YohoBuyApplicationLike.mHashMap.containsKey("adinfo")){
                ADInfo info = (ADInfo) YohoBuyApplicationLike.mHashMap.get("adinfo");
                YohoBuyApplicationLike.mHashMap.remove("adinfo");
                Intent it = AppUtils.buildEventIntent(getApplicationContext(),info.getmAdTitle(),info.getmAdAction(),info.getmAdOption(),info.getmActivityID(),info.isNeedLogin());
                if(it!=null){
                    startActivity(it);
                }
            }
        } else {
            showLongToast(getResources().getString(R.string.login_failed));
        }
    }

}
