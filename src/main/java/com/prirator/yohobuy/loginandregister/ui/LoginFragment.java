/*
 * Runs the account/password login screen and the entry points for third-party logins. The password
 * path goes from attemptLogin's validation through startLogin and loginTask into onLoginSuccess.
 * startPhoneLogin, startWechatLogin and alipayLoginTask feed the same onLoginSuccess. That method
 * either starts a phone-binding flow, or stores the session, starts profile, history and
 * phone-association requests, posts EventBus events, finishes the host activity and replays any
 * target intent stashed in YohoBuyApplicationLike.mHashMap. A login error counter kept in shared
 * preferences decides whether the login button logs in directly or opens LoginCheckActivity first.
 * The fragment is registered on EventBus from onCreateView until onDestroyView.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.forgetpassword.ui.GetPsdFromEmailActivity;
import com.prirator.yohobuy.forgetpassword.ui.GetPsdFromPhoneActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.HistoryItem;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.publicmodel.WeChatUserInfo;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.widget.YohoLoginScrollView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BindStatusResponse;
import unnamed.SystemUtils;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.HistoryDbFunction;
import unnamed.MessageDbFunction;
import unnamed.StringUtil;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * Implements the scroll view's size listener so the bottom bar can react in
 * onKeyboardStateChanged.
 */
public class LoginFragment extends BaseFragment implements YohoLoginScrollView.OnSizeChangedListener {
    private YohoBuyEditText accountInput;
    private YohoBuyEditText passwordInput;
    private YohoLoginScrollView scrollView;
    private RelativeLayout bottomLayout;

    private TextView helpView;
    private TextView quickLoginView;
    private TextView bottomPhoneLoginView;

    private TextView resetPasswordView;
    private TextView resetByPhoneView;
    private TextView resetByEmailView;
    private TextView cancelResetView;

    private Button loginButton;

    private ImageButton qqLoginButton;
    private ImageButton weiboLoginButton;
    private ImageButton alipayLoginButton;
    private ImageButton wechatLoginButton;

    private Context appContext;
    /**
     * Filled only by attemptLogin. loginTask reads it on its background thread,
     * checkPhoneRegistered sends it, and onResume writes it back into the account field.
     */
    private String phoneNumber;
    /**
     * Captured with phoneNumber in attemptLogin. loginTask sends it and passes it to
     * onLoginSuccess as "left", and onResume restores it into the password field.
     */
    private String password;
    /**
     * Static, so the value loaded in onAttach is shared by every instance. The password, Alipay
     * and WeChat login requests all send it; it stays null until some instance has attached.
     */
    public static String shoppingKey = null;

    /**
     * Held weakly so the static field does not keep a destroyed fragment alive. onCreateView
     * points it at the fragment that built its view.
     */
    private static WeakReference<LoginFragment> instanceRef;

    /**
     * Local browse history that syncLoginHistory uploads after a login and then clears.
     */
    private MessageDbFunction loginHistory;

    private ImageView logoView;
    private TextView tipView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the lookup throws ClassCastException, the stack trace is printed and shoppingKey
        // keeps whatever value it had before, because the assignment never happens.
        try {
            shoppingKey = AppConfig.getShoppingKey(activity.getApplicationContext());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Returns the instance still referenced, or creates and stores a new one when the reference
     * was never set or has been cleared.
     */
    public static LoginFragment getInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<LoginFragment>(new LoginFragment());
        }
        return instanceRef.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2130968684, container, false);
        accountInput = (YohoBuyEditText) view.findViewById(R.id.login_id_ed);
        passwordInput = (YohoBuyEditText) view.findViewById(R.id.login_password_ed);
        loginButton = (Button) view.findViewById(R.id.login_btn);
        qqLoginButton = (ImageButton) view.findViewById(R.id.btn_login_qq);
        weiboLoginButton = (ImageButton) view.findViewById(R.id.btn_login_weibo);
        wechatLoginButton = (ImageButton) view.findViewById(R.id.btn_login_wechat);
        alipayLoginButton = (ImageButton) view.findViewById(R.id.btn_login_alipay);
        resetPasswordView = (TextView) view.findViewById(R.id.login_top_forgot_psd);
        helpView = (TextView) view.findViewById(R.id.login_top_help);
        quickLoginView = (TextView) view.findViewById(R.id.login_top_phone_login);
        bottomPhoneLoginView = (TextView) view.findViewById(R.id.login_bottom_phone_login);
        scrollView = (YohoLoginScrollView) view.findViewById(R.id.login_scroll_view);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.login_bottom_layout);

        logoView = (ImageView) view.findViewById(R.id.login_logo_view);
        tipView = (TextView) view.findViewById(R.id.login_tip_view);

        // The application context stays usable after the host activity finishes, which matters for
        // callbacks that run after onLoginSuccess has called finish().
        appContext = getActivity().getApplicationContext();

        // Must run after every findViewById above, because bindListeners dereferences those views
        // immediately.
        bindListeners();
        // Re-pointing the reference here makes getInstance return the fragment that is actually
        // showing, even when the system recreated it rather than getInstance.
        instanceRef = new WeakReference<LoginFragment>(this);
        loginHistory = new HistoryDbFunction(appContext);

        // A tap on any empty area of the root view closes the soft keyboard.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                hideKeyboard();
            }
        });
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers again without unregistering, so the two must stay balanced across view
        // recreation.
        EventBus.getDefault().register(this);
        EventTracker.reportEvent(appContext, "YB_LOGIN_L");

        return view;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final String event){
        if ("login_check_success".equals(event)){
            attemptLogin(appContext);
        }
    }

    /**
     * Called only after the profile fetch succeeds. If is_student is anything other than "0",
     * retryCount becomes 1 and the held intent stays unlaunched. For "0", retryCount becomes 0 and
     * any intent that onLoginSuccess held back in pendingIntent is started. Does nothing when user
     * info, its data or vip_info is null.
     */
    private void refreshVipStatus() {
        if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getData() != null && AppConfig.getUserInfo().getData().getVip_info() != null) {
            if (!TextUtils.equals(("0"), AppConfig.getUserInfo().getData().getVip_info().getIs_student())) {
                AppConfig.retryCount = 1;
            } else {
                AppConfig.retryCount = 0;
                if(pendingIntent != null) {
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This runs asynchronously after onLoginSuccess has already called finish(),
                    // so it starts the intent from the application context.
                    appContext.startActivity(pendingIntent);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slots 0, 1 and 3 of the saved account are tried in that order, and the first non-null,
        // non-empty one fills the account field. Slot 2 is never used here.
        String[] accountArr = AppConfig.getSavedAccount(getActivity().getApplicationContext());
        if (accountArr != null) {
            SharedPrefUtil shared = new SharedPrefUtil(appContext, "quick_login_phone_num");
            // The value is written by onLoginSuccess: 1 after a login made in quick-login mode, 0
            // otherwise. It defaults to 0 when never written.
            int lastLoginType = shared.getInt("last_login_type", 0);
            if(lastLoginType == 1) { //手机快捷登录
                accountInput.setText("");
            } else { //普通登录
                if (accountArr[0] != null && !"".equals(accountArr[0])) {
                    accountInput.setText(accountArr[0]);
                } else if (accountArr[1] != null && !"".equals(accountArr[1])) {
                    accountInput.setText(accountArr[1]);
                } else if (accountArr[3] != null && !"".equals(accountArr[3])) {
                    accountInput.setText(accountArr[3]);
                }
            }
        }
        // These fields are set only by attemptLogin. When they are non-empty, the values typed at
        // the most recent attempt override the saved account just applied.
        if(!TextUtils.isEmpty(phoneNumber)) {
            accountInput.setText(phoneNumber);
        }
        if(!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }
    }

    public void hideKeyboard() {
        // Needs the fragment to be attached, since getActivity() supplies the system service.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
    }

    /**
     * Checks run in a fixed order, and only the first failing one acts: both fields empty, account
     * empty, account contains whitespace, password empty, password length outside 6 to 20. For
     * example, account "ab" with password "12345" passes the first four checks and stops at the
     * length check. Only input passing all five reaches startLogin. Without network, only the
     * no-network toast is shown.
     */
    private void attemptLogin(Context context) {
        phoneNumber = accountInput.getText();
        password = passwordInput.getText().toString();
        if (Utils.isNetworkConnected(context)) {
            if (StringUtil.isEmpty(phoneNumber) && StringUtil.isEmpty(password)) {
                showToast("账号信息不能为空，请重新输入！");
                accountInput.requestEditFocus();
                accountInput.setCursorVisible(true);
                accountInput.setSelection(phoneNumber.length());
            } else if (StringUtil.isEmpty(phoneNumber)) {
                accountInput.requestEditFocus();
                accountInput.setCursorVisible(true);
                accountInput.setSelection(phoneNumber.length());
                showToast("账号信息不能为空，请重新输入！");

            } else if (phoneNumber.matches("^(\\s|.*\\s+.*)$")) {
                accountInput.requestEditFocus();

                showToast("你填写的账号格式不正确");
            } else if (StringUtil.isEmpty(password)) {
                passwordInput.requestFocus();
                passwordInput.setCursorVisible(true);
                passwordInput.setSelection(password.length());


                showToast("密码不能为空，请重新输入！");
            } else if (password.length() < 6 || password.length() > 20) {
                passwordInput.requestFocus();
                passwordInput.setCursorVisible(true);
                passwordInput.setSelection(password.length());
                showToast("密码长度6-20位，请重新输入！");
            } else {
                // A failure while hiding the keyboard is ignored so it cannot block the login.
                try {
                    SystemUtils.hideSoftInput(accountInput);
                } catch (Throwable e) {
                }
                // Connectivity is checked a second time. If it dropped since the outer check,
                // nothing happens and no toast is shown.
                if (Utils.isNetworkConnected(appContext)) {
                    // The typed credentials stay stored until loginTask succeeds and overwrites
                    // them with empty strings. After a failure they remain saved.
                    AppConfig.saveUserCredentials(appContext, phoneNumber, password);
                    // The activity passed here becomes loginTask's context, which its failure
                    // toasts use.
                    startLogin(getActivity());
                }
            }
        } else {
           // The same string resource id is used by every no-network branch in this class.
           showToastRes(2131297630);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void bindListeners() {
        scrollView.setOnSizeChangedListenner(this);
        accountInput.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The button is enabled only while both fields are non-empty. Each watcher checks
                // its own new text plus the other field, so clearing either field disables the
                // button. The two background drawables are swapped to match.
                if (s.length() > 0
                        && passwordInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(2130841006);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(2130841296);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordInput.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0
                        && accountInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(2130841006);
                } else {
                    loginButton.setBackgroundResource(2130841296);
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        helpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        // Quick login is a separate activity. It does not go through attemptLogin or the error
        // counter.
        quickLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(appContext, "YB_MOBILE_QUICK_LOGIN_C");
                Intent intent = new Intent(getActivity(), QuickLoginByPhoneNumActivity.class);
                startActivity(intent);
            }
        });

        bottomPhoneLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the other phone-login screen with a custom enter/exit animation pair,
                // which must be set right after startActivity to apply.
                Intent intent = new Intent(getActivity(), InternationLoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(2131034182, 2131034183);
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After one or more failed password logins, a tap opens LoginCheckActivity instead
                // of logging in. For example, a count of 1 from a rejected password routes there,
                // and only a successful login resets it to 0. From that state, this fragment
                // itself reaches attemptLogin through the "login_check_success" event.
                if (Utils.isNetworkConnected(appContext)) {
                    int count = getLoginErrorCount();
                    if (count >= 1) {
                        startActivity(new Intent(getActivity(), LoginCheckActivity.class));
                    } else {
                        com.prirator.AppConfig.loadCount = 1;
                        attemptLogin(appContext);
                    }

                } else {
                    showToastRes(2131297630);
                }

            }
        });
        passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // IME_NULL is what a hardware Enter key reports. Returning true consumes
                        // the action. Neither keyboard path checks the login error count.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                                || actionId == EditorInfo.IME_NULL) {
                            if(Utils.isNetworkConnected(appContext)) {
                                attemptLogin(appContext);
                            } else {
                                showToastRes(2131297630);
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
        passwordInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps the matching key-up from firing a second
                // attempt. Returning true stops further Enter handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if(Utils.isNetworkConnected(appContext)) {
                            attemptLogin(appContext);
                        } else {
                            showToastRes(2131297630);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        weiboLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isNetworkConnected(appContext)) {
                    // The web-view screen is told to run the "sina" flow and is given the
                    // authorize URL to load. The intent is built on the application context but
                    // started through the activity.
                    if (appContext != null) {
                        Bundle extras = new Bundle();
                        extras.putString("type", "sina");
                        extras.putString("url", "https://open.weibo.cn/oauth2/authorize?display=mobile&client_id=WEIBO_APP_KEY&redirect_uri=http://shop.example&response_type=code");
                        Intent intent = new Intent(appContext, LoginWebviewActivity.class);
                        intent.putExtras(extras);
                        getActivity().startActivity(intent);
                    }
                } else {
                    showToastRes(2131297630);
                }
            }
        });

        qqLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isNetworkConnected(appContext)) {
                    // Opens the QQ SDK's auth view, passing a client id, a comma-separated scope
                    // list and a target extra as string extras.
                    Intent intent = new Intent(appContext, TAuthView.class);
                    intent.putExtra("client_id", "QQ_APP_ID");
                    String scopes = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
                    intent.putExtra("scope", scopes);
                    intent.putExtra("target", "_slef");
                    getActivity().startActivity(intent);
                } else {
                    showToastRes(2131297630);
                }
            }
        });
        alipayLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isNetworkConnected(appContext)) {
                    Intent intent = new Intent(appContext, LoginWebviewActivity.class);

                    Bundle extras = new Bundle();
                    extras.putString("type", "alipay");
                    intent.putExtras(extras);
                    // Activity.startActivityForResult delivers the result, request code 1, to the
                    // host activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 1);
                } else {
                    showToastRes(2131297630);
                }
            }
        });
        wechatLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isNetworkConnected(appContext)) {
                    // No login request is made here. The WeChat client is asked for authorization
                    // with the userinfo scope, and shareWXFlag is set to 3 first on the shared
                    // application object.
                    if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {
                        YohoBuyApplicationLike.shareWXFlag = 3;
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "DemoShop";
                        YohoBuyApplicationLike.mWXApi.sendReq(req);
                    } else {
                        showToast("未检测到微信客户端,请安装");
                    }
                } else {
                    showToastRes(2131297630);
                }
            }
        });

        resetPasswordView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showResetPasswordDialog();
            }
        });

        tipView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Sent to whatever subscribers handle LoginStateEvent, with mode 1 and visible
                // true.
                LoginStateEvent mEvent = new LoginStateEvent();
                mEvent.mode = 1;
                mEvent.visible = true;
                EventBus.getDefault().post(mEvent);
            }
        });
    }

    private void showHelpDialog() {
        if (getActivity() != null) {
            // The dialog is shown before setContentView because AlertDialog builds its own content
            // when first shown and would replace a layout set earlier. findViewById on the window
            // only works after that.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .create();
            dialog.show();
            final Window window = dialog.getWindow();
            window.setContentView(2130969248);
            TextView showAttentionView = (TextView) window
                    .findViewById(R.id.dialog_btn);
            showAttentionView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void showResetPasswordDialog() {
        if (getActivity() != null) {
            // Same show-then-setContentView order as the help dialog. The three option views are
            // looked up inside this custom layout and kept in fields.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .create();
            dialog.show();
            final Window window = dialog.getWindow();
            window.setContentView(2130968643);
            resetByPhoneView = (TextView) window
                    .findViewById(R.id.dialog_btn_phone);
            resetByEmailView = (TextView) window
                    .findViewById(R.id.dialog_btn_mail);
            cancelResetView = (TextView) window
                    .findViewById(R.id.dialog_btn_cancel);

            resetByPhoneView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog can outlive the fragment's attachment, so the activity is checked
                    // before starting the reset screen. The dialog is dismissed either way.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity()
                                .getApplicationContext(),
                                GetPsdFromPhoneActivity.class);
                        startActivity(intent);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            resetByEmailView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity()
                                .getApplicationContext(),
                                GetPsdFromEmailActivity.class);
                        startActivity(intent);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            cancelResetView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Read only by onLoginSuccess. When true, the profile value is saved as the last quick-login
     * number and the login type is recorded as 1.
     */
    private boolean quickLoginMode = false;

    public void setQuickLogin(boolean quickLogin) {
        quickLoginMode = quickLogin;
    }

    /**
     * Shared by every login path. Nothing happens unless data, its payload and context are all
     * non-null. "left" is the password for password login and null for the third-party paths, and
     * otherId/otherName are the third-party identifiers. Paths that return early skip session
     * storage, finishing the activity, createAppDirs and the listener notification.
     */
    public void onLoginSuccess(UserInfoResponse data, Context context,
                               String sourceType, String left, String otherId, String otherName) {
        if (data != null && data.getData() != null && context != null) {
            // A "phonenum" entry marks a bind request rather than a plain login. It is always
            // consumed here, and the method returns after either a toast (already bound) or a bind
            // request.
            if (YohoBuyApplicationLike.mHashMap.containsKey("phonenum")) {
                String phonenum = (String) YohoBuyApplicationLike.mHashMap.get("phonenum");
                YohoBuyApplicationLike.mHashMap.remove("phonenum");
                if ("Y".equalsIgnoreCase(data.getData().getIs_bind())) {
                    ToastHelper.makeTextRes(context, 2131298505, Toast.LENGTH_LONG).show();
                } else {
                    BindRequestMode apiParams = new BindRequestMode();
                    apiParams.setSource_type(sourceType);
                    apiParams.setEmail(data.getData().getEmail());
                    apiParams.setOpen_id(otherId);
                    apiParams.setNick_name(otherName);
                    // A value with a dash is split as area-mobile. For example, "44-12345" gives
                    // area "44" and mobile "12345", and with more dashes only the first two parts
                    // are used. Without a dash the whole value is the mobile.
                    if (phonenum != null && phonenum.contains("-")) {
                        String[] temps = phonenum.split("-");
                        apiParams.setMobile(temps[1]);
                        apiParams.setArea(temps[0]);
                    } else if (phonenum != null) {
                        apiParams.setMobile(phonenum);
                    }
                    CheckPhoneNumActivity checkPhoneNumActivity = new CheckPhoneNumActivity();
                    // A CheckPhoneNumActivity object is constructed directly and used only to call
                    // startThirdPartyBindNoCheck with the given context.
                    checkPhoneNumActivity.startThirdPartyBindNoCheck(apiParams, context);
                }
                return;
            }
            if (data.getData() != null) {
                UserInfoResponse.UserInfo2 userInfo = data.getData();
                userInfo.setOtherID(otherId);
                userInfo.setOtherName(otherName);
                userInfo.setSourceType(sourceType);
                // Sticky, so subscribers that register after this post still receive the latest
                // user info, including the third-party id, name and source type set just above.
                EventBus.getDefault().postSticky(userInfo);
            }

            // Any Throwable in this block is swallowed. A failure midway silently skips the
            // remaining steps, but createAppDirs and the listener notification after the catch
            // still run.
            try {
                // An unbound account ("N") goes to the phone-binding screen and returns from the
                // method before the session is stored.
                if (data.getData() != null && "N".equalsIgnoreCase(data.getData().getIs_bind())) {
                    Intent intent = new Intent(context, AssociatePhoneActivity.class);
                    intent.putExtra("change_num_or_bind", "bind_num");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    getActivity().overridePendingTransition(2131034188, 2131034196);
                    return;
                }
                // AppConfig.login is skipped for third-party-bound results, and a different
                // success toast is shown below.
                if (!data.getData().isThirdBind()) {
                    AppConfig.login(context, data.getData(), left, sourceType, otherId, otherName);
                }

                // The association check runs regardless of connectivity. The profile fetch and
                // history upload run only when connected.
                checkAssociatePhone();
                if (Utils.isNetworkConnected(context)) {
                    fetchUserInfo(data, context);
                    syncLoginHistory();
                } else {
                    ToastHelper.makeTextRes(context, 2131297630, Toast.LENGTH_LONG).show();
                }
                try {
                    SystemUtils.hideSoftInput(accountInput);
                } catch (Throwable e) {
                    ;//ignore
                }
                if (data.getData().isThirdBind()) {
                    ToastHelper.makeTextRes(context, 2131296620, Toast.LENGTH_LONG).show();
                } else ToastHelper.makeTextRes(context, 2131297452, Toast.LENGTH_LONG).show();

                SharedPrefUtil util = new SharedPrefUtil(appContext, "quick_login_phone_num");
                if(quickLoginMode) {
                    if(data != null && data.getData() != null) {
                        //保存手机号
                        util.putString("quick_login_last_num", data.getData().getProfile());
                        util.putInt("last_login_type", 1);
                    }
                } else {
                    util.putInt("last_login_type", 0);
                }
                // The host must be a LoginAndRegisterActivity. Any other host throws a
                // ClassCastException that the catch swallows, skipping the "login" post, the
                // finish and the intent replay.
                if (getActivity() != null && ((LoginAndRegisterActivity) getActivity()).showAttention) {
                    EventBus.getDefault().post("RefreshAttention");
                }
                // Also reaches this fragment's own String handler, which ignores it.
                EventBus.getDefault().post("login");
                if (getActivity() != null) {
                    // getActivity() still returns the activity right after finish(), so the
                    // following steps can keep using it.
                    getActivity().finish();
                }
                // The stashed target intent is consumed here. When retryCount is not 1 it starts
                // immediately and pendingIntent is cleared. When retryCount is 1 it is held in
                // pendingIntent until refreshVipStatus either starts it (is_student "0") or leaves
                // it unlaunched.
                if (getActivity() != null && YohoBuyApplicationLike.mHashMap.containsKey("intentLogin")) {
                    Intent intent = (Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin");
                    pendingIntent = intent;
                    YohoBuyApplicationLike.mHashMap.remove("intentLogin");
                    if (AppConfig.retryCount != 1) {
                        pendingIntent = null;
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }

                // An ad target stashed before login is consumed and opened. buildEventIntent may
                // return null, in which case nothing starts.
                if (YohoBuyApplicationLike.mHashMap.containsKey("adinfo")) {
                    ADInfo info = (ADInfo) YohoBuyApplicationLike.mHashMap.get("adinfo");
                    YohoBuyApplicationLike.mHashMap.remove("adinfo");
                    Intent intent = AppUtils.buildEventIntent(getActivity(), info.getmAdTitle(), info.getmAdAction(), info.getmAdOption(), info.getmActivityID(), info.isNeedLogin());
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable ex) {

            }
            // Runs on every path that reaches the end of the method, even when the try block above
            // failed.
            AppUtils.createAppDirs();
            ListenerRegistry.getInstance().notifyListeners("userLogined");
        }
    }

    /**
     * Does nothing when the payload or its uid is null. The uid travels to the background call as
     * params[0]. On success the result is treated as ProfilesInfo, stored, announced with
     * "finishUserInfo", and then used for the VIP check. Failures and exceptions are ignored.
     */
    private void fetchUserInfo(UserInfoResponse data, Context context) {
        String uid = null;
        if (data.getData() != null) {
            uid = data.getData().getUid();
            if (uid != null) {
                HttpStateTask.Builder builder1 = new HttpStateTask.Builder(context);
                HttpStateTask httpStateTask = builder1.setListener(new AbstractTaskCallback<ApiResult>() {

                    @Override
                    public void onResultSuccess(ApiResult data) {
                        try {
                            AppConfig.updateUserProfile((ProfilesInfo) data);
                            EventBus.getDefault().post("finishUserInfo");
                            refreshVipStatus();
                        } catch (Throwable ex) {
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult data) {
                    }

                    @Override
                    public ApiResult onInBackground(Object[] params) {
                        ApiResult info = ApiServiceFactory
                                .getCouponApi().fetch(params[0].toString(), "aFP_Login");
                        return info;
                    }
                }).build();

                httpStateTask.execute(uid);
            }
        }
    }

    /**
     * loginTask is one shared callback object, and each run overwrites its context field with the
     * context passed here as params[0].
     */
    private void startLogin(Context context) {
        if (context != null) {
            showLoadingDialog(LoadingDialogStyle.SPECIAL_BG);
            HttpStateTask.Builder builder1 = new HttpStateTask.Builder(context);
            HttpStateTask httpStateTask = builder1.setListener(loginTask).build();
            httpStateTask.execute(context);
        }
    }

    /**
     * 验证手机号是否已注册
     */
    private void checkPhoneRegistered() {
        // Reached from loginTask when the server answers 4189. Only a successful check opens
        // CheckPhoneNumActivity, pre-filled with the typed account and country code "86". Every
        // other outcome just hides the loading indicator.
        showLoading();
        HttpStateTask.Builder builder = new HttpStateTask.Builder(getActivity());
        HttpStateTask httpStateTask = builder.setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object[] params) {
                return ApiServiceFactory.getOrderApi().getOrderStatus(phoneNumber, "86");
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                hideLoading();
                Intent intent1 = new Intent(getActivity(), CheckPhoneNumActivity.class);
                intent1.putExtra("mobile", phoneNumber);
                intent1.putExtra("countryCode","86");
                intent1.putExtra("change_num_or_bind", "login_and_register");
                startActivity(intent1);
            }

            @Override
            public void onResultFail(ApiResult data) {

                hideLoading();
            }

            @Override
            public void onResultNoData(ApiResult data) {
                hideLoading();
            }

            @Override
            public void onInvalidNetWork() {
                hideLoading();
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
            }
        }).build();
        httpStateTask.executeOnPool();
    }

    /**
     * params must hold at least four strings (open id, nick name, source type, and a fourth value
     * sent unchanged). The context is appended as the fifth task argument, and fewer than four
     * elements throws ArrayIndexOutOfBoundsException.
     */
    public void startPhoneLogin(String[] params, Context context) {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(context);
        HttpStateTask httpStateTask = builder.setListener(phoneLoginTask).build();
        httpStateTask.execute(params[0], params[1], params[2], params[3], context);
    }

    /**
     * The values captured in onInBackground are read later by the result callbacks. Because the
     * callback object is shared, a second run started before the first finishes overwrites them.
     */
    private AbstractTaskCallback<ApiResult> phoneLoginTask = new AbstractTaskCallback<ApiResult>() {

        Context context;
        String openId;
        String nickName;
        String sourceType;

        @Override
        public ApiResult onInBackground(Object[] params) {
            openId = (String) params[0];
            nickName = (String) params[1];
            sourceType = (String) params[2];
            context = (Context) params[4];

            ApiResult line = ApiServiceFactory.getOrderApi().getOrderReview(openId, nickName, sourceType, (String) params[3], "aFP_Login");
            return line;
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            Utils.trackLoginType(sourceType);
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            UserInfoResponse info = (UserInfoResponse) data;
            // Passes the open id and nick name as the third-party identity, with no password.
            onLoginSuccess(info, context, sourceType, null, openId, nickName);
        }

        @Override
        public void onResultFail(ApiResult data) {
            try {
                SystemUtils.hideSoftInput(accountInput);
            } catch (Throwable e) {
            }
            // Each failure path drops "phonenum" so that a later successful login is not mistaken
            // for a bind request.
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultNoData(ApiResult data) {
            super.onResultNoData(data);
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            ToastHelper.makeTextRes(context, 2131297454, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultExcepiton() {
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            ToastHelper.makeTextRes(context, 2131297454, Toast.LENGTH_LONG)
                    .show();
        }

    };

    /**
     * Reads the phoneNumber, password and shoppingKey fields at the moment the background call
     * runs, not when startLogin was called.
     */
    private AbstractTaskCallback<ApiResult> loginTask = new AbstractTaskCallback<ApiResult>() {
        private Context context;

        @Override
        public ApiResult onInBackground(Object[] params) {
            context = (Context) params[0];
            ApiResult api = ApiServiceFactory.getOrderApi().loginWithPassword(phoneNumber,
                    password, shoppingKey, "aFP_Login", "N");
            return api;
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            // The credentials saved by attemptLogin are wiped once the server accepts them.
            AppConfig.saveUserCredentials(appContext, "", "");
            dismissLoadingDialog();
            // Resetting the count lets the next button tap log in directly instead of opening
            // LoginCheckActivity.
            setLoginErrorCount(0);
            UserInfoResponse info = (UserInfoResponse) data;
            onLoginSuccess(info, context, null, password, null, null);
            Utils.trackLoginType("general");
        }

        @Override
        public void onInvalidNetWork() {
            dismissLoadingDialog();
            try {
                SystemUtils.hideSoftInput(accountInput);
                ToastHelper.makeTextRes(context, 2131297630,
                        Toast.LENGTH_LONG).show();
            } catch (Throwable e) {
            }
            // Every failure outcome except code 4189 adds one to the persisted count. For example,
            // a timeout followed by a wrong password leaves it at 2, and any count of 1 or more
            // reroutes the login button.
            setLoginErrorCount(getLoginErrorCount() + 1);
        }

        @Override
        public void onResultFail(ApiResult data) {
            dismissLoadingDialog();
            try {
                SystemUtils.hideSoftInput(accountInput);
                int code = data.getCode();
                // Code 4189 hands off to the phone check and returns before the count is
                // incremented. Code 510 closes the host activity without a toast. Any other code
                // shows the server's message.
                if (4189 == code) {
                    checkPhoneRegistered();
                    return;
                } else if (code == 510) {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
                }
            } catch(Throwable e) {

            }
            setLoginErrorCount(getLoginErrorCount() + 1);
        }

        @Override
        public void onResultExcepiton() {
            dismissLoadingDialog();
            if (context != null) {
                ToastHelper
                        .makeTextRes(context, 2131297454, Toast.LENGTH_LONG)
                        .show();
            }
            setLoginErrorCount(getLoginErrorCount() + 1);
        }

    };
    /**
     * Expects the Alipay user id, a token and the context as params[0..2]. The success path has no
     * nick name, so onLoginSuccess gets null for it.
     */
    private AbstractTaskCallback<ApiResult> alipayLoginTask = new AbstractTaskCallback<ApiResult>() {

        Context context;
        String openId;
        String sourceType;

        @Override
        public ApiResult onInBackground(Object[] params) {
            openId = (String) params[0];
            sourceType = "alipay";
            context = (Context) params[2];
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("alipay_user_id", (String) params[0]);
            params1.put("source_type", "alipay");
            params1.put("token", (String) params[1]);
            params1.put("shoppingKey", shoppingKey);
            // The request map carries the user id, the fixed source type, the token and the shared
            // shoppingKey.
            ApiResult line = ApiServiceFactory.getOrderApi().submitOrder(params1, "aFP_Login");
            return line;
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            dismissLoadingDialog();
            UserInfoResponse info = (UserInfoResponse) data;
            onLoginSuccess(info, context, sourceType, null, openId, null);
        }

        @Override
        public void onResultFail(ApiResult data) {
            dismissLoadingDialog();
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
            try {
                SystemUtils.hideSoftInput(accountInput);
            } catch (Throwable e) {
            }
        }

        @Override
        public void onResultNoData(ApiResult data) {
            super.onResultNoData(data);
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
        }

        @Override
        public void onResultExcepiton() {
            dismissLoadingDialog();
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            ToastHelper.makeTextRes(context, 2131297454, Toast.LENGTH_LONG).show();
        }

    };
    /**
     * Passes the value and the context as params[0] and params[1] to wechatLoginTask. A failure
     * while showing the loading dialog is ignored and the request still runs.
     */
    public void startWechatLogin(String left, Context context) {
        if (context != null) {
            try {
                showLoadingDialog(LoadingDialogStyle.SPECIAL_BG);
            } catch (Exception e) {
            }
            HttpStateTask.Builder builder = new HttpStateTask.Builder(context);
            HttpStateTask httpStateTask = builder.setListener(wechatLoginTask).build();
            httpStateTask.execute(left, context);
        }
    }
    /**
     * Exchanges the given value for an openid/access_token map, then for union info, and only then
     * logs in. If either lookup lacks its required fields, an ApiResult with code 5 and an
     * authorization-failure message is built locally, and "phonenum" is cleared.
     */
    private AbstractTaskCallback<ApiResult> wechatLoginTask = new AbstractTaskCallback<ApiResult>() {
        String openId;
        String unionId;
        String nickName;
        String sourceType;
        Context context;

        @Override
        public ApiResult onInBackground(Object[] params) {
            ApiResult line = null;
            context = (Context) params[1];
            HashMap<String, String> data = ApiServiceFactory.getSearchApi().getWeixinOpenId((String) params[0]);
            // Both openid and access_token must be non-empty before the union-info request is
            // made.
            if (data != null && !TextUtils.isEmpty(data.get("openid")) && !TextUtils.isEmpty(data.get("access_token"))) {
                WeChatUserInfo weChatUserInfo = ApiServiceFactory.getSearchApi().getWeixinUnionInfo(data);
                if (weChatUserInfo != null && !TextUtils.isEmpty(weChatUserInfo.getUnionid())) {
                    unionId = weChatUserInfo.getUnionid();
                    openId = weChatUserInfo.getOpenid();
                    nickName = weChatUserInfo.getNickname();
                    sourceType = "wechat";
                    line = ApiServiceFactory.getOrderApi().getOrderPayInfo(openId, unionId, nickName, sourceType, shoppingKey, "aFP_Login");
                } else {
                    YohoBuyApplicationLike.mHashMap.remove("phonenum");
                    line = new ApiResult();
                    line.setMessage("授权失败");
                    line.setCode(5);
                }
            } else {
                YohoBuyApplicationLike.mHashMap.remove("phonenum");
                line = new ApiResult();
                line.setMessage("授权失败");
                line.setCode(5);
            }
            return line;
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            UserInfoResponse info = (UserInfoResponse) data;
            // The union id, not the open id, is passed as the third-party id.
            onLoginSuccess(info, context, sourceType, null, unionId, nickName);
            // Runs after onLoginSuccess, including when that method returned early for a bind or
            // an unbound account.
            ListenerRegistry.getInstance().notifyListeners("userLogined");
            Utils.trackLoginType("wechat");
        }

        @Override
        public void onResultFail(ApiResult data) {
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
            dismissLoadingDialog();
            ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
        }

        @Override
        public void onResultNoData(ApiResult data) {
            ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
            YohoBuyApplicationLike.mHashMap.remove("phonenum");
            EventBus.getDefault().post("dismiss_login_dialog");
        }
    };

    /**
     * The local records are loaded, reversed in place (which needs a modifiable list) and
     * serialized on the calling thread, so the upload sends a fixed snapshot. Success or a no-data
     * answer clears the local store. A failure keeps the records for the next login.
     */
    private void syncLoginHistory() {
        Gson gson = new Gson();
        List<HistoryItem> messages = loginHistory.loadMessages();
        Collections.reverse(messages);
        final String json = gson.toJson(messages);
        HttpStateTask.Builder builder = new HttpStateTask.Builder(
                appContext);
        HttpStateTask task = builder.setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object[] params) {
                return ApiServiceFactory.getSearchApi().uploadBrowseRecords(json);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                loginHistory.clearMessages();
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

            @Override
            public void onResultNoData(ApiResult data) {
                super.onResultNoData(data);
                loginHistory.clearMessages();
            }
        }).build();
        task.executeOnPool();
    }


    /**
     * Runs after every login that reaches the session-storing steps. On success with
     * IsNeedPopupRelated equal to "Y", it opens the association screen in "certification" mode.
     * Nothing opens if the activity is null or finishing, or if the response lacks data.
     */
    private void checkAssociatePhone() {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(activity);
        HttpStateTask httpStateTask = builder.setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object[] params) {
                return ApiServiceFactory.getSearchApi().getRealNameLayoutStatus();
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                if (activity != null
                        && !activity.isFinishing()) {
                    if (data != null) {
                        BindStatusResponse response = (BindStatusResponse) data;
                        if (response != null && response.getData() != null && TextUtils.equals("Y", response.getData().getIsNeedPopupRelated())) {
                            Intent intent = new Intent(appContext, AssociatePhoneActivity.class);
                            intent.putExtra("change_num_or_bind", "certification");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(2131034196, 2131034188);
                        }
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }
        }).build();
        httpStateTask.executeOnPool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any stashed target intent once the fragment is destroyed, so a later login
        // elsewhere does not replay it.
        YohoBuyApplicationLike.mHashMap.remove("intentLogin");
    }

    /**
     * Holds the target intent that onLoginSuccess deferred because retryCount was 1.
     * refreshVipStatus starts it when the profile says is_student "0".
     */
    private Intent pendingIntent = null;

    @Override
    public void onKeyboardStateChanged(boolean down, int newVerticalPos, int newHorizontalPos) {
        // When the scroll view reports down as true, the bottom bar is set to GONE, which also
        // frees its layout space. Otherwise it is shown again.
        if (down) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count lives under "login_error_count" in the "yoho_sharedpreferences" file, so it
     * survives restarts. When the fragment is detached it reads as 0.
     */
    private int getLoginErrorCount() {
        if (getActivity() != null) {
            SharedPrefUtil prefUtil = new SharedPrefUtil(getActivity(), "yoho_sharedpreferences");
            return prefUtil.getInt("login_error_count", 0);
        } else return 0;
    }

    /**
     * Does nothing while detached, so a login result that arrives after the fragment has left its
     * activity leaves the stored count unchanged.
     */
    private void setLoginErrorCount(int value) {
        if (getActivity() != null) {
            SharedPrefUtil prefUtil = new SharedPrefUtil(getActivity(), "yoho_sharedpreferences");
            prefUtil.putInt("login_error_count", value);
        }
    }

    boolean flagEnabled = true;

    /**
     * Posted through EventBus by the tip view with mode 1 and visible true. The fields are
     * package-private, so only same-package subscribers can read them.
     */
    public static class LoginStateEvent {
        int mode;
        boolean visible;
    }

}
