/*
 * Lets a user set a new password using a uid, token, skip flag and tips that arrive as intent
 * extras, or log in at once with the saved account. Submit checks the confirm entry's format and
 * requires uid, token and both entries. submitNewPassword then sends them in a background task,
 * and on success the success page opens and this one finishes. Quick login reads u_account and
 * u_pwd from the "user_config" preferences; on success handleLoginResult stores the login, posts
 * EventBus events, starts follow-up requests and finishes, possibly starting a saved intent. The
 * fields account, password, deviceId, loginFlag and newPassword carry values from onClick to the
 * background callbacks, so they must be set before a task is executed.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.publicmodel.HistoryItem;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import java.util.Collections;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BindStatusResponse;
import unnamed.SystemUtils;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.MessageDbFunction;
import unnamed.HistoryDbFunction;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * <修改密码 设置新的密码>
 */
public class UpdatePwdActivitiy extends BaseActivity implements View.OnClickListener {

    private YohoBuyEditText newPwdEditText;
    private YohoBuyEditText confirmPwdEditText;
    private Button submitButton;
    private TextView quickLoginView;
    private ImageButton backButton;
    private TextView clearPwdView;
    private String account;
    /**
     * Holds the saved account password for quick login, or the new-password field's text on
     * submit; the background callbacks read whichever was written last.
     */
    private String password;
    private String deviceId;
    private String loginFlag;
    private boolean submitEnabled = false;
    private String newPassword;
    private String weekPwdUid;
    private String weekPwdToken;
    private String weekPwdTips;
    private String updatePwdTag = "update_pwd";
    private MessageDbFunction searchHistory;
    /**
     * Holds the intent taken from the "intentLogin" map entry when AppConfig.retryCount is 1, so
     * updateStudentStatus can start it later.
     */
    private Intent pendingIntent;

    public UpdatePwdActivitiy() {
        super(R.layout.updatepwd_normal_layout);
    }

    @Override
    protected void initViews() {
        newPwdEditText = (YohoBuyEditText) findView(R.id.new_pwd);
        confirmPwdEditText = (YohoBuyEditText) findView(R.id.confirm_pwd);
        submitButton = (Button) findView(R.id.submit_btn);
        quickLoginView = (TextView) findView(R.id.weekpwd_quickstart_login);
        backButton = (ImageButton) findView(R.id.ib_title_back);
        clearPwdView = (TextView) findView(R.id.clearpwd);
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        quickLoginView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        newPwdEditText.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the text of newPwdEditText itself, so either check catches an empty field;
                // emptying it disables the button and switches to the disabled background.
                if ((s.length() <= 0) || (newPwdEditText.getText().length() <= 0)) {
                    submitButton.setBackgroundResource(R.drawable.selector_btn_bg_disable);
                    submitButton.setEnabled(false);
                    submitEnabled = false;
                } else if (arePasswordsFilled()) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.shopcart_btn_small_bg_selector);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPwdEditText.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((s.length() <= 0) || (confirmPwdEditText.getText().length() <= 0)) {
                    submitButton.setBackgroundResource(R.drawable.selector_btn_bg_disable);
                    submitButton.setEnabled(false);
                    submitEnabled = false;
                    // The clear-password view follows the confirm field only: it is hidden when
                    // that field empties and shown once both fields are filled.
                    clearPwdView.setVisibility(View.GONE);
                } else if (arePasswordsFilled()) {
                    clearPwdView.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.shopcart_btn_small_bg_selector);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

        // Created here because uploadSearchHistory reads and clears this store after a successful
        // login.
        searchHistory = new HistoryDbFunction(activityContext);

        Intent intent = getIntent();
        if (intent != null) {
            weekPwdUid = intent.getStringExtra("weekpwd_uid");
            weekPwdToken = intent.getStringExtra("weekpwd_token");
            String isSkip = intent.getStringExtra("weekpwd_is_skip");
            weekPwdTips = intent.getStringExtra("weekpwd_tips");
            // Only a skip flag of exactly "N" shows the tips toast; a null flag or any other value
            // stays silent.
            if (TextUtils.equals(isSkip, "N")) {
                showShortToast(weekPwdTips);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weekpwd_quickstart_login:
                // "Y" is sent as the last argument of loginWithPassword in loginCallback.
                loginFlag = "Y";
                // deviceId, account and password are kept in fields so loginCallback's background
                // method can read them.
                deviceId = AppConfig.getShoppingKey(activityContext);
                SharedPrefUtil sp = SharedPrefUtil.getInstance(activityContext, "user_config");
                account = sp.getString("u_account", "");
                password = sp.getString("u_pwd", "");
                // With no saved account or password, the tap does nothing and no request is made.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    quickLogin();
                }
                break;
            case R.id.submit_btn:
                // newPassword comes from the confirm field and password from the new field; both
                // are sent, but only newPassword goes through KeyboardUtil.isValidPassword.
                newPassword = confirmPwdEditText.getText();
                password = newPwdEditText.getText();
                // The format check runs first, so an invalid confirm entry shows the toast even
                // when uid or token is missing.
                if (!KeyboardUtil.isValidPassword(newPassword)) {
                    showShortToastRes(R.string.chg_psw_wrong);
                } else if (TextUtils.isEmpty(weekPwdUid) || TextUtils.isEmpty(weekPwdToken) || TextUtils.isEmpty(password)
                        || TextUtils.isEmpty(newPassword)) {
                    // A missing uid, token or entry ends the click silently, with no toast.
                    return;
                } else {
                    try {
                        // A failure while hiding the keyboard is ignored so the submission still
                        // goes ahead.
                        SystemUtils.hideKeyboard(newPwdEditText);
                    } catch (Throwable e) {

                    }
                    submitNewPassword();
                }
                break;
        }
    }

    private boolean arePasswordsFilled() {
        String newPwd = newPwdEditText.getText();
        String confirmPwd = confirmPwdEditText.getText();
        // Example: new "abc" with confirm "" gives false, and any two non-empty values give true;
        // the entries are not compared with each other.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            return false;
        }
        return true;
    }

    private void quickLogin() {
        if (activityContext != null) {
            showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
            // No params are passed; onInBackground reads the fields set in onClick.
            new HttpStateTask.Builder(activityContext).setListener(loginCallback).build().executeOnPool();
        }
    }

    private AbstractTaskCallback<ApiResult> loginCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return ApiServiceFactory.getOrderApi().loginWithPassword(account, password, deviceId, "aFP_Login", loginFlag);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            hideLoading();
            // The inputs are cleared before the result is handled, so they end up empty even if
            // handleLoginResult returns early.
            clearInputs();
            UserInfoResponse userInfo = (UserInfoResponse) result;

            // loginFlag, authResult and name are passed as null, so AppConfig.login and the posted
            // user data receive null for them.
            handleLoginResult(userInfo, activityContext, null, password, null, null);
        }

        @Override
        public void onResultFail(ApiResult result) {
            // A failed login only hides the dialog; this override shows no message.
            hideLoading();
        }

        @Override
        public void onResultExcepiton() {
            // This path hides the loading dialog, like the other outcomes.
            hideLoading();
            showLongToastRes(R.string.str_request_fail);
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
            // Any Throwable from showing the toast is swallowed.
            try {
                showLongToastRes(R.string.none_network);
            } catch (Throwable e) {

            }
        }
    };

    private void clearInputs() {
        newPwdEditText.setText("");
        confirmPwdEditText.setText("");
    }

    private void submitNewPassword() {
        if (activityContext != null) {
            // Unlike quickLogin, this request shows no loading dialog.
            new HttpStateTask.Builder(activityContext).setListener(updatePwdCallback).build().executeOnPool();
        }
    }

    private AbstractTaskCallback<ApiResult> updatePwdCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            // Sends the new entry, the confirm entry, and the uid and token from the launching
            // intent.
            return ApiServiceFactory.getOrderApi().getOrderItems(password, newPassword, weekPwdUid, weekPwdToken);
        }

        @Override
        public void onJumpToLoginView(ApiResult result) {
            showShortToast(result.getMessage());
            // The server message is shown first, then the base class handles the jump.
            super.onJumpToLoginView(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // The inputs are cleared, the success page starts and this activity finishes, so back
            // does not return to the form.
            clearInputs();
            Intent intent = new Intent();
            intent.setClass(activityContext, UpdatePwdSuccessActivitiy.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onResultFail(ApiResult result) {
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
        }

        @Override
        public void onInvalidNetWork() {
            showLongToastRes(R.string.none_network);
        }
    };

    /**
     * @param userInfo 用户信息
     * @param context 上下文
     * @param loginFlag 登录来源类型
     * @param pwd 密码
     * @param authResult 第三方ID
     * @param name 第三方名称
     */
    public void handleLoginResult(UserInfoResponse userInfo, Context context, String loginFlag, String pwd, String authResult,
            String name) {
        // Does nothing when the response or its data is missing, the context is null, or the
        // shared map holds a "phonenum" entry.
        if (userInfo == null || userInfo.getData() == null || context == null
                || YohoBuyApplicationLike.mHashMap.containsKey("phonenum")) {
            return;
        }
        // The user data is tagged with the third-party id, name and source type before it is
        // posted on the EventBus.
        if (userInfo.getData() != null) {
            UserInfoResponse.UserInfo2 userData = userInfo.getData();
            userData.setOtherID(authResult);
            userData.setOtherName(name);
            userData.setSourceType(loginFlag);
            EventBus.getDefault().post(userData);
        }
        try {
            // 是否绑定手机判断
            if (userInfo.getData() != null && "N".equalsIgnoreCase(userInfo.getData().getIs_bind())) {
                // An is_bind of "N" in any case opens AssociatePhoneActivity in bind mode and
                // returns before the login is stored, so none of the later steps run.
                Intent intent = new Intent(context, AssociatePhoneActivity.class);
                intent.putExtra("change_num_or_bind", "bind_num");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_bottom);
                return;
            } else {
                // Only logins that are not third-party are saved through AppConfig.login here.
                if (!userInfo.getData().isThirdBind()) {
                    AppConfig.login(context, userInfo.getData(), pwd, loginFlag, authResult, name);
                }
                // The bind-status request starts whatever the network state; only fetchUserProfile
                // and uploadSearchHistory depend on the connection check.
                checkAssociatePhone();
                if (Utils.isNetworkConnected(context)) {
                    fetchUserProfile(userInfo, context);

                    uploadSearchHistory();
                } else {
                    showLongToastRes(R.string.none_network);
                }

                if (userInfo.getData().isThirdBind()) {
                    showLongToastRes(R.string.str_login_success);
                } else {
                    showLongToastRes(R.string.str_login_success_yoho);
                }

                // Records login type 0 in the "quick_login_phone_num" preferences.
                new SharedPrefUtil(activityContext, "quick_login_phone_num").putIntAndCommit("last_login_type", 0);

                // A stored "is_attention" of true also posts "RefreshAttention"; false posts
                // nothing extra.
                if (YohoBuyApplicationLike.mHashMap.containsKey("is_attention")) {
                    boolean isAttention = (Boolean) YohoBuyApplicationLike.mHashMap.get("is_attention");
                    if (isAttention) {
                        EventBus.getDefault().post("RefreshAttention");
                    }
                }

                EventBus.getDefault().post("login");
                // finish only marks the activity to close, so the code below still runs and can
                // start further activities.
                finish();

                // The saved intent is removed from the shared map so it is handled only once.
                if (YohoBuyApplicationLike.mHashMap.containsKey("intentLogin")) {
                    Intent intent = (Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin");
                    pendingIntent = intent;
                    YohoBuyApplicationLike.mHashMap.remove("intentLogin");
                    // When retryCount is 1 the saved intent is kept in pendingIntent;
                    // updateStudentStatus starts it later if the profile shows is_student "0". Any
                    // other value starts it at once.
                    if (AppConfig.retryCount != 1) {
                        pendingIntent = null;
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }

                if (YohoBuyApplicationLike.mHashMap.containsKey("adinfo")) {
                    ADInfo adInfo = (ADInfo) YohoBuyApplicationLike.mHashMap.get("adinfo");
                    YohoBuyApplicationLike.mHashMap.remove("adinfo");
                    // The removed ad info is turned into an intent by AppUtils.buildEventIntent; a
                    // null result starts nothing.
                    Intent intent = AppUtils.buildEventIntent(activityContext, adInfo.getmAdTitle(), adInfo.getmAdAction(),
                            adInfo.getmAdOption(), adInfo.getmActivityID(), adInfo.isNeedLogin());
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        } catch (Throwable e) {

        }
        // Runs even when a step above threw, because the catch swallows any Throwable, but not
        // after the early return at the top or the bind redirect.
        AppUtils.createAppDirs();

        // 登录成功后记录该事件
        ListenerRegistry.getInstance().notifyListeners("userLogined");

    }

    private void uploadSearchHistory() {
        Gson gson = new Gson();
        List<HistoryItem> list = searchHistory.loadMessages();
        // The list is reversed before it is serialised, so the uploaded JSON lists the items in
        // the opposite order to loadMessages.
        Collections.reverse(list);
        final String json = gson.toJson(list);

        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getSearchApi().uploadBrowseRecords(json);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The local history is cleared only when the server accepts it or reports no data;
                // after a failure it stays for a later upload.
                searchHistory.clearMessages();
            }

            @Override
            public void onResultFail(ApiResult result) {

            }

            /**
             * 返回无数据时也清空数据库
             */
            @Override
            public void onResultNoData(ApiResult result) {
                super.onResultNoData(result);

                searchHistory.clearMessages();
            }
        }).build().executeOnPool();

    }

    private void fetchUserProfile(UserInfoResponse userInfo, Context context) {
        if (userInfo.getData() != null) {
            String uid = userInfo.getData().getUid();
            // A null uid skips the profile request.
            if (uid != null) {
                new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        // params[0] is the uid passed to execute below.
                        return ApiServiceFactory.getCouponApi().fetch(params[0].toString(), "aFP_Login");
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        try {
                            // The result is cast to ProfilesInfo and stored; any error in this
                            // block, including a failed cast, is swallowed.
                            AppConfig.updateUserProfile((ProfilesInfo) result);
                            EventBus.getDefault().post("finishUserInfo");
                            // 判断是否是学生用户
                            updateStudentStatus();
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                    }
                }).build().execute(uid);
            }
        }
    }

    /**
     * Reads the refreshed profile from AppConfig. An is_student of "0" sets retryCount to 0 and
     * starts pendingIntent if one was saved; any other value sets it to 1. If the user info, data
     * or vip info is missing, nothing changes.
     */
    private void updateStudentStatus() {

        if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getData() != null
                && AppConfig.getUserInfo().getData().getVip_info() != null) {
            if (TextUtils.equals("0", AppConfig.getUserInfo().getData().getVip_info().getIs_student())) {
                AppConfig.retryCount = 0;
                if (pendingIntent != null) {
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(pendingIntent);
                }
            } else {
                AppConfig.retryCount = 1;
            }
        }
    }

    // 判断第三方绑定手机号的状态
    private void checkAssociatePhone() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getSearchApi().getRealNameLayoutStatus();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (result != null) {
                    // Only a getIsNeedPopupRelated value of exactly "Y" opens
                    // AssociatePhoneActivity in certification mode; any other value does nothing.
                    BindStatusResponse bindStatus = (BindStatusResponse) result;
                    if (bindStatus != null && bindStatus.getData() != null
                            && TextUtils.equals("Y", bindStatus.getData().getIsNeedPopupRelated())) {

                        Intent intent = new Intent(activityContext, AssociatePhoneActivity.class);
                        intent.putExtra("change_num_or_bind", "certification");
                        startActivity(intent);
                        // The two animations are the reverse of the pair used for the bind
                        // redirect in handleLoginResult.
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_up);
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
            }
        }).build().executeOnPool();
    }

}
