/*
 * Collects and checks a password for a phone-number login or registration, then signs the user in
 * and hands off to the next screen through EventBus events. The phone number, country code and
 * verification code arrive as intent extras in initData, and the text watcher enables the submit
 * button only for a 6 to 20 character password that mixes letters and digits. Submitting either
 * asks the user to accept the service terms or starts the login request. A successful login stores
 * the session, uploads local browse history and refreshes the profile, then either posts a
 * new-user event or fetches a post-registration dialog payload before finishing. The terms
 * checkbox state is shared by the click handlers, the agreement dialog, onResume and incoming
 * events.
 */
package com.prirator.yohobuy.loginandregister.ui;

import com.prirator.R;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.HistoryItem;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BannerData;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HistoryDbFunction;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.MessageDbFunction;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * 登录注册输入密码页面
 */
public class EnterPasswordActivity extends BaseActivity {
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton backButton;
    private EditText passwordEdit;
    private ImageView clearButton;
    private LinearLayout tipLayout;
    private ImageView clauseCheckBox;
    private TextView serviceClauseView;
    private ImageView visibilityButton; //设置密码显示或者隐藏
    private Button submitButton;
    /**
     * Terms acceptance flag; it starts ticked, and submit routes to the agreement dialog instead
     * of the login request while it is false.
     */
    private boolean clauseChecked = true;
    /**
     * Read and flipped only by the visibility button handler, which picks the transformation from
     * the current value before flipping it.
     */
    private boolean passwordHidden = true;
    /**
     * Captured from the edit box on each submit press; the login request and AppConfig.login both
     * read this field rather than the edit box.
     */
    private String password;
    private boolean blocked = false;
    /**
     * Filled from intent extras in initData; when no extras arrive, mobile stays null and submit
     * presses are ignored.
     */
    private String mobile, countryCode, verifyCode, token;
    private boolean quickLogin;
    /**
     * Starts true, so the first onResume ticks the box; an "N" selection event clears it so a
     * later resume keeps the box unticked.
     */
    private boolean fromStroll = true; // 为 true 时 onResume 恢复勾选状态

    /**
     * Local browse records that uploadHistory serializes and clears once the server accepts them.
     */
    private MessageDbFunction historyStore;
    private TextView errorView;
    /**
     * Taken from the login response and forwarded as the value of the new-user and dialog-failure
     * events.
     */
    private String msgDelivery;

    public EnterPasswordActivity() {
        // Hands the layout to BaseActivity; initViews must run before bindListeners and initData,
        // since both use the views it looks up.
        super(R.layout.ac_enter_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onEventMainThread receive posted events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.titleView_enterPwd);
        subtitleView = (TextView) findViewById(R.id.subtitleView_enterPwd);
        backButton = (ImageButton) findViewById(R.id.backButton_enterPwd);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit_enterPwd);
        clearButton = (ImageView) findViewById(R.id.clearButton_enterPwd);
        tipLayout = (LinearLayout) findViewById(R.id.tipLayout_enterPwd);
        clauseCheckBox = (ImageView) findViewById(R.id.clauseCheckBox_enterPwd);
        serviceClauseView = (TextView) findViewById(R.id.serviceClauseView_enterPwd);
        visibilityButton = (ImageView) findViewById(R.id.visibilityButton_enterPwd);
        submitButton = (Button) findViewById(R.id.submitButton_enterPwd);
        errorView = findView(R.id.tv_error_tips);
        historyStore = new HistoryDbFunction(activityContext);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 清除密码
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText(null);
            }
        });

        // 设置密码输入框监听器
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation order: empty shows the yellow hint, 1 to 5 characters shows the
                // length error, more than 20 characters or a non-conforming pattern shows an
                // error, and only the remaining case enables submit.
                int length = s.length();
                if (length > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (length < 6) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.string_wrong_password1);
                        submitButton.setBackgroundResource(R.drawable.register_button_unable);
                        submitButton.setEnabled(false);
                    } else if (isIllegalPassword(s.toString()) || length > 20) {
                        errorView.setVisibility(View.VISIBLE);
                        if (length > 20) {
                            errorView.setText(R.string.string_wrong_password1);
                        } else {
                            errorView.setText(R.string.string_wrong_password2);
                        }
                        submitButton.setBackgroundResource(R.drawable.register_button_unable);
                        submitButton.setEnabled(false);
                    }else {
                        errorView.setVisibility(View.GONE);
                        submitButton.setBackgroundColor(EnterPasswordActivity.this.getResources().getColor(R.color.boss_base));
                        submitButton.setBackgroundResource(R.drawable.common_btn_base_bg);
                        submitButton.setEnabled(true);
                    }
                    // Red text and the warning icon are applied for every non-empty length, even
                    // when the error view has just been hidden, so the style is ready for the next
                    // error.
                    errorView.setTextColor(EnterPasswordActivity.this.getResources().getColor(R.color.goingredBg));
                    Drawable warningDrawable = EnterPasswordActivity.this.getResources().getDrawable(R.drawable.ic_warning);
                    errorView.setCompoundDrawablesWithIntrinsicBounds(warningDrawable, null, null, null);
                } else {
                    // Clearing the box swaps to the yellow info style and disables submit, so an
                    // empty password can never be sent from the button.
                    clearButton.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.string_wrong_password);
                    errorView.setTextColor(EnterPasswordActivity.this.getResources().getColor(R.color.yellowBg));
                    Drawable infoDrawable = EnterPasswordActivity.this.getResources().getDrawable(R.drawable.ic_info);
                    errorView.setCompoundDrawablesWithIntrinsicBounds(infoDrawable, null, null, null);
                    submitButton.setBackgroundResource(R.drawable.register_button_unable);
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.VISIBLE);
            }
        });

        // 设置密码显示或隐藏
        visibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transformation is picked from the flag's current value and the flag is then
                // flipped, so each press alternates between the two methods and their icons.
                if (passwordHidden) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    visibilityButton.setImageResource(R.drawable.ic_info_pw_hide);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visibilityButton.setImageResource(R.drawable.ic_info_pw_display);
                }
                passwordHidden = !passwordHidden;

                // Changing the transformation method moves the cursor, so the selection is put
                // back at the end of the text to let typing continue where it left off.
                CharSequence text = passwordEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });

        // 勾选服务条款
        clauseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick is toggled locally only; onResume or an agreement-page event can
                // overwrite it later.
                clauseChecked = !clauseChecked;
                if (clauseChecked) {
                    clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked_tabletitile);
                }
            }
        });

        // 服务条款
        serviceClauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceClause();
            }
        });

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at press time so the background login request uses exactly what was on
                // screen when submit was pressed.
                password = passwordEdit.getText().toString();

                // Checks run in order: no network, then the blocked flag, then present mobile and
                // password; the first failing check shows its toast and nothing is sent.
                if (!Utils.isNetworkConnected(getApplicationContext())) {
                    ToastHelper.makeTextRes(getApplicationContext(), R.string.error_no_net, Toast.LENGTH_SHORT).show();
                } else if (blocked) {
                    ToastHelper.makeTextRes(activityContext, R.string.register_blocked, Toast.LENGTH_SHORT).show();
                } else if (mobile != null && password != null) {
                    if (quickLogin) {
                        EventTracker.reportEvent(activityContext, "YB_SET_PASSWORD_ENSURE_C");
                    }

                    // 未勾选服务条款
                    if (!clauseChecked) {
                        initReceivers();
                    } else {
                        EnterPasswordActivity.this.onPageShown();
                    }
                }
            }
        });
    }


    /**
     * 未勾选服务条款时弹出提示
     */
    private void initReceivers() {
        // Builds the agreement prompt: the left button opens the terms page, and the right button
        // accepts the terms and logs in with the password already captured by submit.
        final ConfirmDialog5 dialog = new ConfirmDialog5(this, null,
                getResources().getString(R.string.read_xieyi), getResources().getString(R.string.read),
                getResources().getString(R.string.iknow));

        // 查看协议
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openServiceClause();
            }
        });

        // 阅读并同意
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clauseChecked = true;
                clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
                EnterPasswordActivity.this.onPageShown();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Button colors and content gravity are set after show(), which the dialog is given before
        // any styling.
        dialog.setButtonTextColors(getResources().getColor(R.color.BaseBoss), getResources().getColor(R.color.BaseBoss));
        dialog.setContentGravity(Gravity.CENTER);
    }

    /**
     * 服务条款
     */
    private void openServiceClause() {
        // Set so that returning from the terms page goes through onResume, which ticks the
        // checkbox again.
        fromStroll = true;

        Intent intent = new Intent(activityContext, StrollLabelActivity.class);

        HashMap<String, Object> bannerData = new HashMap<String, Object>();
        // The terms page receives the agreement URL inside a serializable map under the
        // "banner_map" key.
        bannerData.put("url", ApiConfig.Endpoints.agreementUrl);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("banner_map", bannerData);

        ListConstants.SourceKeys sourceKeys = null;
        String h5 = "h5";
        mBundle.putString(sourceKeys.whereFrom, h5);
        intent.putExtras(mBundle);
        this.startActivity(intent);
    }

    /**
     * 密码验证规则
     */
    private boolean isIllegalPassword(String password) {
        // 只能由数字、字母组成，且须同时包含数字和字母
        String regex = "^(?=.*[0-9]+)(?=.*[A-Za-z]+)[A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        // find() on an anchored pattern has to match the whole input, so it behaves like a full
        // match here.
        if (!matcher.find()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 登录
     */
    public void onPageShown() {
        // The loading view shown here is cleared by the login failure and exception hooks, or
        // later by the dialog callback or the no-data branch on success.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(this)
                .setListener(loginCallback)
                .build().executeOnPool();
    }

    /**
     * Login callback: the request uses the fields set by initData and the submit press, and its
     * success chains into the profile fetch, the history upload and the registration dialog
     * request.
     */
    private AbstractTaskCallback<ApiResult> loginCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return request(params);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleLoginSuccess(data);
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleLoginFailure(data);
        }

        @Override
        public void onResultExcepiton() {
            // On exception only the loading view is cleared; the activity stays open so the user
            // can submit again.
            hideLoading();
        }

        public ApiResult request(Object... params) {
            // The device key goes with the phone number, password, country code and verification
            // code in a single call.
            String deviceId = AppConfig.getShoppingKey(getApplicationContext());
            return ApiServiceFactory.getOrderApi().getOrderPrice(mobile, password, countryCode, deviceId, verifyCode);
        }

        public void handleLoginSuccess(ApiResult data) {
            UserInfoResponse userInfo = (UserInfoResponse) data;
            // The session is stored before anything else, so the listeners, the history upload and
            // the profile fetch that follow all run against a logged-in state.
            AppConfig.login(getApplicationContext(), userInfo.getData(), password, null, null, null);
            showShortToastRes(R.string.login_success);
            ListenerRegistry.getInstance().notifyListeners("userLogined");

            // 上传历史记录
            uploadHistory();

            AppUtils.createAppDirs();
            EventBus.getDefault().post("login");
            EventTracker.reportEvent(activityContext, "YB_REGISTER_SUCCESS");
            if (quickLogin) {
                Utils.trackLoginType("quick");
            } else {
                Utils.trackLoginType("general");
            }
            if (Utils.isNetworkConnected(activityContext)) {
                fetchUserInfo(userInfo);
            }

            // Closes the earlier phone-number screen through its static instance, if one is still
            // alive, so the login flow does not remain on the back stack.
            if (CheckPhoneNumActivity.instance != null) {
                CheckPhoneNumActivity.instance.finish();
            }

            // On quick login the hosting activity of the login fragment is also closed, but only
            // if it exists and is not already finishing.
            if (quickLogin && LoginFragment.getInstance() != null
                    && LoginFragment.getInstance().getActivity() != null
                    && !LoginFragment.getInstance().getActivity().isFinishing()) {
                LoginFragment.getInstance().getActivity().finish();
            }

            if (userInfo != null && userInfo.getData() != null) {
                if (quickLogin) {
                    // Quick login remembers the returned profile value as the last used number and
                    // records login type 1 in the "quick_login_phone_num" preferences.
                    SharedPrefUtil sp = new SharedPrefUtil(activityContext, "quick_login_phone_num");
                    sp.putStringAndCommit("quick_login_last_num", userInfo.getData().getProfile());
                    sp.putIntAndCommit("last_login_type", 1);
                }
                msgDelivery = userInfo.getData().getMsgDelivery();

                // New users trigger an event carrying msgDelivery and the page closes at once;
                // other users go on to fetch the registration dialog data, which closes the page
                // when it completes.
                if (userInfo.getData().isNewUserPage()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("enter_to_new_user_page", msgDelivery);
                    EventBus.getDefault().post(map);
                    finish();
                } else {
                    onPageShownRegister();
                }
            } else {
                // Without user data no follow-up request starts, so the loading view is cleared
                // here and the page stays open.
                dismissLoading();
            }
        }

        public void handleLoginFailure(ApiResult data) {
            hideLoading();
            // The server's message is shown as is, and the loading view is cleared so the user can
            // retry.
            showShortToast(data.getMessage());
        }
    };

    /**
     * 注册后获取弹窗信息
     */
    private void onPageShownRegister() {
        new HttpStateTask.Builder(this)
                .setListener(registerDialogCallback)
                .build().executeOnPool();
    }

    /**
     * Every outcome of this request, whether success, failure or exception, clears the loading
     * view, posts one event and finishes the activity.
     */
    private AbstractTaskCallback<ApiResult> registerDialogCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return request(params);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleDialogInfo(data);
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleDialogFailure(data);
        }

        @Override
        public void onResultExcepiton() {
            dismissLoading();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("get_register_dialog_info_failed", msgDelivery);
            EventBus.getDefault().post(map);
            finish();
        }

        public ApiResult request(Object... params) {
            // The content code comes from the cache under "REGISTER_SUC_CODE" and falls back to
            // the built-in default when nothing is cached.
            String id = ContentCodeStore.getCachedString("REGISTER_SUC_CODE", "b618d6dee43bdaade222752fdf0c154f");
            return ApiServiceFactory.getOrderApi().deleteOrder(id);
        }

        public void handleDialogInfo(ApiResult data) {
            dismissLoading();
            BannerData info = (BannerData) data;

            // Only a non-empty data list counts as success; a null or empty payload is reported
            // the same way as a failed request, carrying msgDelivery.
            if (info != null && info.getData() != null && info.getData().size() > 0) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("get_register_dialog_info_success", info);
                EventBus.getDefault().post(map);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("get_register_dialog_info_failed", msgDelivery);
                EventBus.getDefault().post(map);
            }
            finish();
        }


        public void handleDialogFailure(ApiResult data) {
            dismissLoading();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("get_register_dialog_info_failed", msgDelivery);
            EventBus.getDefault().post(map);
            finish();
        }

    };

    /**
     * 拉取用户信息
     */
    private void fetchUserInfo(UserInfoResponse userInfo) {
        // Nothing is fetched when the response has no user data; otherwise the uid is passed to
        // execute and read back as params[0] in request.
        if (userInfo.getData() != null) {
            String uid = userInfo.getData().getUid();
            new HttpStateTask.Builder(this)
                    .setListener(new AbstractTaskCallback<ApiResult>() {

                        @Override
                        public ApiResult onInBackground(Object... params) {
                            return request(params);
                        }

                        @Override
                        public void onResultSuccess(ApiResult data) {
                            handleUserInfo(data);
                        }

                        @Override
                        public void onResultFail(ApiResult data) {
                            handleUserInfoFailure(data);
                        }

                        public ApiResult request(Object... params) {
                            return ApiServiceFactory.getCouponApi().fetch(params[0].toString(), "aFP_EnterPassword");
                        }

                        public void handleUserInfo(ApiResult data) {
                            // Any error while casting or storing the profile is swallowed, so a
                            // bad profile response never interrupts the login flow;
                            // "finishUserInfo" is posted only when storing succeeds.
                            try {
                                ProfilesInfo userProfile = (ProfilesInfo) data;
                                AppConfig.updateUserProfile(userProfile);
                                EventBus.getDefault().post("finishUserInfo");
                            } catch (Throwable thr) {

                            }

                        }

                        // A failed profile fetch is ignored, and the login still counts as
                        // complete.
                        public void handleUserInfoFailure(ApiResult data) {

                        }
                    })
                    .build().execute(uid);
        }
    }

    /**
     * 上传历史记录
     */
    private void uploadHistory() {
        final Gson gson = new Gson();
        // The stored list is reversed before it is serialized, so the server receives the records
        // in the opposite order from the one the store returns.
        List<HistoryItem> historyList = historyStore.loadMessages();
        Collections.reverse(historyList);
        // Serialized once on the calling thread, and the final string is then captured by the
        // background request.
        final String json = gson.toJson(historyList);
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback<ApiResult>() {

                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return request(params);
                    }

                    @Override
                    public void onResultSuccess(ApiResult data) {
                        // Local records are cleared only after a successful or no-data response;
                        // after a failure they stay in the store.
                        handleClearHistory(data);
                    }

                    @Override
                    public void onResultFail(ApiResult data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onResultNoData(ApiResult data) {
                        super.onResultNoData(data);
                        handleNoData(data);
                    }

                    public ApiResult request(Object... params) {
                        return ApiServiceFactory.getSearchApi().uploadBrowseRecords(json);
                    }

                    public void handleClearHistory(ApiResult data) {
                        historyStore.clearMessages();
                    }

                    public void handleFailure(ApiResult data) {

                    }

                    public void handleNoData(ApiResult data) {
                        historyStore.clearMessages();
                    }
                }).build().executeOnPool();
    }

    @Override
    protected void initData() {
        // getBoolean returns false when the key is missing, so a missing flag means a general
        // login; without any extras all the string fields remain null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            countryCode = bundle.getString("countryCode");
            verifyCode = bundle.getString("verifyCode");
            token = bundle.getString("token");
            quickLogin = bundle.getBoolean("quickLoginByPhoneNum");
        }

        // Quick login changes only the title, shows the subtitle and relabels the button;
        // validation and the request stay the same.
        if (quickLogin) {

            titleView.setText(getResources().getString(R.string.quick_login));

            subtitleView.setVisibility(View.VISIBLE);

            submitButton.setText(getResources().getString(R.string.login));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-ticks the box on the first resume and after the terms page is opened; an "N" event
        // has cleared the flag to keep it unticked.
        if (fromStroll) {
            clauseChecked = true;
            clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
        }
    }

    /**
     * Receives every event posted on the default bus, including this activity's own "login" string
     * and maps; only a HashMap that holds the clause key changes anything.
     */
    public void onEventMainThread(Object o) {
        if (o instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) o;
            if (map.containsKey("service_clause_selected_statue")) {
                String isSelected = (String) map.get("service_clause_selected_statue");
                // 除 "N" 外均视为选中
                if (!TextUtils.isEmpty(isSelected)) {
                    if ("N".equals(isSelected)) {
                        fromStroll = false;
                        clauseChecked = false;
                        clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked_tabletitile);
                    } else {
                        clauseChecked = true;
                        clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
                    }
                } else {
                    clauseChecked = true;
                    clauseCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to an activity that has already been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
