/*
 * Verifies a phone number with a code the user types, then routes to one of several flows chosen
 * by the "change_num_or_bind" intent extra: quick login or login-and-register, registration,
 * third-party binding, phone association, or mobile change and certification. initData reads the
 * extras and starts a resend countdown. The next button sends the code to submitPhoneBinding or
 * initReceivers, and the resend button calls one of three code-request methods. Every network step
 * runs an AbstractTaskCallback through HttpStateTask, and a success can start the next request, as
 * initReceivers leads to checkRegistered and then quickLogin. A BindRequestMode received through a
 * sticky EventBus event supplies the binding parameters and registration state, and a Timer
 * feeding timerHandler drives the resend button.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.ReceiveBirthdayCouponsActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import unnamed.CheckResponse;
import unnamed.VerifyResponse;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.LoadingDialogStyle;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.StringUtil;

/**
 * @ClassName:CheckPhoneNumActivity
 * @Description:验证码界面
 */
public class CheckPhoneNumActivity extends BaseActivity {
    private TextView titleText;
    private TextView mobileNumText;
    private YohoBuyEditText codeInput = null;
    private Button nextButton = null;
    private ImageButton backButton = null;
    private Button resendButton = null;
    /**
     * Seconds left before resending is allowed. timerHandler lowers it by one for each tick
     * message it handles, and onPageShown sets it back to 60 whenever a countdown starts.
     */
    private int countdownSeconds = 60;// 倒计时时间
    /**
     * A new Timer is created by each onPageShown call. timerHandler cancels it when the countdown
     * ends, and finish and onDestroy cancel it and set it to null.
     */
    private Timer countdownTimer = null;// 倒计时计时器
    /**
     * Filled in initData and stays null if getShoppingKey throws ClassCastException. Of the
     * requests here, only thirdPartyBindTask sends it.
     */
    private String deviceId = null;
    /**
     * Set in onCreate and cleared in finish and onDestroy, so it is non-null only while this
     * screen exists and has not started finishing.
     */
    public static CheckPhoneNumActivity instance = null;
    private String mobile;
    private String verifyCode;
    private String countryCode;//国际区号
    /**
     * The code returned by the verification call in initReceivers, which quickLogin sends instead
     * of the typed code.
     */
    private String serverCode;// 验证码  快速登录时用
    private boolean isQuickLoginByPhone;// 是否是快速登录
    private boolean isCertification; // 是否是认证过来的～
    /**
     * Drives both button dispatches and the routing after verification. The values compared here
     * are "quickLoginByPhoneNum", "certification", "update_pwd", "login_and_register", "regist",
     * "bind_num" and "change_num". A null value makes both buttons stop after their input checks.
     */
    private String changeNumOrBind;// 进入本页的来源类型
    /**
     * Created in initData on the main thread, so messages the timer thread sends are handled on
     * the UI thread where the button can be changed.
     */
    private Handler timerHandler;
    private boolean isReceiveBirthdayCoupon;// 是否是接受生日礼物绑定手机过来的

    /**
     * Copied from the BindRequestMode event. The bind_num path of submitPhoneBinding compares it
     * with "1" and "3".
     */
    private String isRegistState;// 注册状态
    /**
     * Only onEventMainThread sets this, so it is null until a BindRequestMode event is delivered.
     */
    private BindRequestMode phoneBindInfo;
    private TextView countryCodeText;
    private View regularPanel;
    private LinearLayout containerLayout;
    private TextView serviceLinkText;
    private TextView helpText;
    private TextView mobileText;
    private TextView countryCodeLabel;
    private TextView headerText;
    private View loginAndRegisterPanel;
    private boolean isAssociate; // 是否是关联手机
    public CheckPhoneNumActivity() {
        super(R.layout.checkphonenum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration means a BindRequestMode posted with postSticky before this screen
        // opened is still delivered to onEventMainThread.
        instance = this;
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initViews() {
        headerText = (TextView) findViewById(R.id.title);
        mobileNumText = (TextView) findViewById(R.id.mobile_text);
        codeInput = (YohoBuyEditText) findViewById(R.id.code_input);
        nextButton = (Button) findViewById(R.id.next);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        resendButton = (Button) findViewById(R.id.resend);
        countryCodeText = (TextView) findViewById(R.id.country_code_text);
        regularPanel = findViewById(R.id.regular_panel);
        containerLayout = (LinearLayout) findViewById(R.id.container);

        serviceLinkText = (TextView) findViewById(R.id.service_link_text);
        helpText = (TextView) findViewById(R.id.help_text);
        titleText = (TextView) findViewById(R.id.title_text);
        loginAndRegisterPanel = findViewById(R.id.login_and_register_panel);
        countryCodeLabel = (TextView) findViewById(R.id.country_code_label);
        mobileText = (TextView) findViewById(R.id.mobile_label_text);
    }

    @Override
    protected void initData() {
    	try {
			// A ClassCastException from getShoppingKey is printed and swallowed, so setup
			// continues with deviceId left null.
			deviceId = AppConfig.getShoppingKey(activityContext);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
        Intent intent = this.getIntent();
        // Without an intent, every extra keeps its default of null or false, and a null
        // changeNumOrBind leaves both buttons inactive.
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            countryCode = intent.getStringExtra("countryCode");
            isAssociate = intent.getBooleanExtra("associate", false);
            changeNumOrBind = intent.getStringExtra("change_num_or_bind");
            isReceiveBirthdayCoupon = intent.getBooleanExtra("is_receive_birthday_coupon_bind_phone", false);
        }
        // Calling equals on the literal works even when changeNumOrBind is null.
        if ("quickLoginByPhoneNum".equals(changeNumOrBind)) {
            isQuickLoginByPhone = true;
        }

        // "certification" and "update_pwd" both set isCertification and the same title, so after
        // verification both take the certification branch of submitPhoneBinding. They differ only
        // in changeMobileTask, where "update_pwd" skips the tracking event and the birthday-coupon
        // handling.
        if (changeNumOrBind != null && changeNumOrBind.equals("certification")) {
            isCertification = true;
            titleText.setText(getResources().getString(R.string.captcha_certification_title));
        }

        if (changeNumOrBind != null && changeNumOrBind.equals("update_pwd")) {
            isCertification = true;
            titleText.setText(getResources().getString(R.string.captcha_certification_title));
        }

		// The combined login-and-register flow replaces the regular panel with its own panel and
		// header text.
		if ("login_and_register".equals(changeNumOrBind)) {
			headerText.setText(R.string.login_and_register);
			loginAndRegisterPanel.setVisibility(View.VISIBLE);
			regularPanel.setVisibility(View.GONE);
		}

        // The number and country code are written into both panels so whichever one is visible
        // shows them. The code gets a "+" prefix, so "86" is shown as "+86".
        mobileNumText.setText(mobile);
        countryCodeText.setText("+" + countryCode);
        countryCodeLabel.setText("+" + countryCode);
        mobileText.setText(mobile);
        // Message 1 shows the current count and then lowers it by one. Message 2 ends the
        // countdown by restoring the button and stopping the timer.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    // The shown value is read before the decrement. Starting at 60, the first tick
                    // shows 60 and leaves 59, the sixtieth tick shows 1 and leaves 0, and the next
                    // tick, about a minute after the start, sends message 2.
                    resendButton.setText(getResources().getString(R.string.captcha_resend_code_countdown_seconds, countdownSeconds));
                    resendButton.setTextColor(getResources().getColor(R.color.base_color));
                    countdownSeconds--;
                    break;
                case 2:
                    resendButton.setEnabled(true);
                    resendButton.setText(getResources().getString(R.string.captcha_resend_code));
                    resendButton.setBackgroundResource(R.drawable.orange_shape);
                    resendButton.setTextColor(getResources().getColor(R.color.white));
                    // Cancelling here stops the ticks. Without it the timer would keep sending
                    // message 2 every second, because the count stays at 0.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // The countdown starts as soon as the page opens, so the resend button is disabled for the
        // first minute.
        onPageShown();
        // Without a network only a toast is shown. The page still loads.
        if (!isNetworkAvailable()) {
            showNoNetworkToast();
        }
    }

    /**
     * EventBus calls this on the main thread for each BindRequestMode posted. A later event
     * replaces the earlier one's state and parameters.
     */
    public void onEventMainThread(BindRequestMode info) {
        isRegistState = info.getIsRegist();
        phoneBindInfo = info;
    }

    @Override
    protected void bindListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // 点击下一步 提交验证码
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap into the field that the background calls send, so each request
                // uses the text as it stands at the moment of the tap.
                verifyCode = codeInput.getText().toString();
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                // An empty code shows the hint text and sends nothing.
                if (StringUtil.isEmpty(verifyCode)) {
                    showShortToastRes(R.string.captcha_code_hint);
                    return;
                }
				// The order of checks matters. "regist" is tested first, then the quick-login
				// flag, then "login_and_register". Every other non-null value, including
				// "certification", "update_pwd", "bind_num" and "change_num", verifies through
				// submitPhoneBinding.
				if (changeNumOrBind != null
						&& "regist"
								.equals(changeNumOrBind)) {
					submitPhoneBinding();
				} else if (changeNumOrBind != null && isQuickLoginByPhone) {
					// 是否用手机号快捷登录
					initReceivers();
				} else if (changeNumOrBind != null
						&& "login_and_register"
								.equals(changeNumOrBind)) {
					initReceivers();
				} else if (changeNumOrBind != null) {
					submitPhoneBinding();
				}
            }
        });

        // 重新获取验证码
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
				// For resending, "regist" requests a registration code and quick login uses its
				// own request. Every other non-null value, "login_and_register" included, goes to
				// requestPasswordResetCode.
				if (changeNumOrBind != null
						&& "regist"
								.equals(changeNumOrBind)) {
					requestRegisterCode();
				} else if (changeNumOrBind != null && isQuickLoginByPhone) { // 是用手机快捷登录
					requestQuickLoginCode();
				} else if (changeNumOrBind != null) {
					requestPasswordResetCode();
				}
            }
        });

        serviceLinkText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, ServiceAndFeedbackHomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /** 开始重新获取验证码的倒计时 */
    public void onPageShown() {
        // Set back before scheduling, so a countdown restarted after a resend starts again from
        // 60.
        countdownSeconds = 60;
        // The button stays disabled and gray until timerHandler handles message 2.
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.drawable.gray_shape);
        countdownTimer = new Timer();
        if (countdownSeconds < 0 && countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        } else {
            // The first run is immediate and later runs come every 1000 ms on the Timer's own
            // thread. That is why the task only sends messages and leaves all view changes to
            // timerHandler.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (countdownSeconds == 0) {
                        timerHandler.sendEmptyMessage(2);
                    } else {
                        timerHandler.sendEmptyMessage(1);
                    }
                }
            }, 0, 1000);
        }
    }

    private void requestQuickLoginCode() {
        // Every callback of this task closes the loading dialog again, whatever the result.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        AbstractTaskCallback<ApiResult> sendPhoneCodetask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public void onResultSuccess(ApiResult result) {
                dismissLoading();
                showShortToastRes(R.string.captcha_code_sent);
                // A successful resend restarts the countdown, so the button is locked for another
                // minute.
                onPageShown();
            }

            @Override
            public void onResultFail(ApiResult result) {
                dismissLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                dismissLoading();
                showShortToast(getResources().getString(R.string.check_phone_sent_fail));
            }

            @Override
            public void onInvalidNetWork() {
                dismissLoading();
                showShortToastRes(R.string.not_available);
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                // Sends the number and country code. On success the resend is treated as sent.
                return ApiServiceFactory.getOrderApi().getOrderLogistics(mobile, countryCode);
            }

        };

        HttpStateTask execute = new HttpStateTask.Builder(this)
                .setListener(sendPhoneCodetask).build();
        execute.executeOnPool();
    }

    /**
     * Verification step for the quick-login and login-and-register flows. The loading dialog
     * opened here stays up through checkRegistered and quickLogin, which do not open their own,
     * and each failure point along the chain closes it.
     */
    public void initReceivers() {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);

        AbstractTaskCallback<ApiResult> task = new AbstractTaskCallback<ApiResult>() {

            @Override
            public void onResultSuccess(ApiResult result) {
                VerifyResponse response = (VerifyResponse) result;
                if (response != null && response.getData() != null) {
                    // Only an is_pass of "Y" passes, and any other value shows the wrong-code
                    // message. A null response or null data closes the dialog without any message.
                    if ("Y".equals(response.getData().getIs_pass())) {
                    	
                        // The tracking event is reported only after the code has passed.
                        EventTracker.reportEvent(activityContext, "YB_MOBILE_LOGIN_C");

                        // The code from the server response is kept for quickLogin, which sends it
                        // instead of the typed code.
                        serverCode = response.getData().getCode();
                        checkRegistered();
                    } else {
                        dismissLoading();
                        showShortToast(getResources().getString(R.string.phone_code_error));
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onResultExcepiton() {
                dismissLoading();
                showShortToast(getResources().getString(R.string.check_phone_sent_fail));
            }

            @Override
            public void onResultFail(ApiResult result) {
                dismissLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                // Sends the typed code with the number and country code.
                return ApiServiceFactory.getOrderApi()
                        .getOrderRefund(mobile, verifyCode,countryCode);
            }

        };

        HttpStateTask executeTask = new HttpStateTask.Builder(this)
                .setListener(task).build();
        executeTask.executeOnPool();
    }

    /**
     * Called only after a passed verification, while the loading dialog from initReceivers is
     * still showing.
     */
    private void checkRegistered() {
        AbstractTaskCallback<ApiResult> phoneRegisteredTask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public void onResultSuccess(ApiResult result) {
                CheckResponse response = (CheckResponse) result;
                if (response != null && response.getData() != null) {
                    // A registered number goes straight to quickLogin, which keeps the dialog
                    // open. An unregistered one closes the dialog and opens EnterPasswordActivity.
                    if ("Y".equals(response.getData().getIs_register())) {
                        quickLogin();
                    } else {
                        dismissLoading();
                        // 用户没有注册过
                        EventTracker.reportEvent(activityContext, "YB_SET_PASSWORD_L");
                        Intent intent = new Intent(CheckPhoneNumActivity.this, EnterPasswordActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("quickLoginByPhoneNum", true);
                        // The code passed on is the one from this response, not serverCode or the
                        // typed code.
                        intent.putExtra("verifyCode", response.getData().getCode());
                        // This screen stays open behind the password screen, so going back returns
                        // here.
                        startActivity(intent);
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                dismissLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getOrderApi()
                        .getOrderStatus(mobile,countryCode);
            }

            @Override
            public void onResultExcepiton() {
                dismissLoading();
                showShortToast(getResources().getString(R.string.check_phone_sent_fail));
            }

            @Override
            public void onInvalidNetWork() {
                dismissLoading();
                showShortToastRes(R.string.not_available);

            }
        };

        HttpStateTask getIsRegisteredTask = new HttpStateTask.Builder(
                this).setListener(phoneRegisteredTask).build();
        getIsRegisteredTask.executeOnPool();
    }

    /**
     * Last step of the quick-login chain. It closes the dialog that initReceivers opened.
     */
    private void quickLogin() {
        AbstractTaskCallback<ApiResult> quickLoginTask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public void onResultSuccess(ApiResult result) {
                dismissLoading();
                UserInfoResponse response = (UserInfoResponse) result;
                // The quick-login flag is set on the LoginFragment instance before onLoginSuccess
                // runs.
                LoginFragment.getInstance().setQuickLogin(true);
                LoginFragment.getInstance().onLoginSuccess(response, CheckPhoneNumActivity.this, null, null, null, null);
                // This screen finishes only after the login has been handed to LoginFragment and
                // tracked.
                Utils.trackLoginType("quick");
                CheckPhoneNumActivity.this.finish();
            }

            @Override
            public void onResultFail(ApiResult result) {
                dismissLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                // Reads the shopping key again here instead of using deviceId, so a
                // ClassCastException in initData does not affect this request.
                return ApiServiceFactory.getOrderApi().confirmOrder(mobile, countryCode,
                        serverCode, AppConfig.getShoppingKey(getApplicationContext()));
            }

            @Override
            public void onResultExcepiton() {
                dismissLoading();
                showShortToast(getResources().getString(R.string.check_phone_failed));
            }

            @Override
            public void onInvalidNetWork() {
                dismissLoading();
                showShortToastRes(R.string.not_available);
            }

        };

        HttpStateTask quickLoginHttpExecuteTask = new HttpStateTask.Builder(
                this).setListener(quickLoginTask).build();
        quickLoginHttpExecuteTask.executeOnPool();
    }

    /** 提交 绑定手机号 **/
    public void submitPhoneBinding() {
        // Verifies the typed code. On success, the routing depends on isCertification,
        // changeNumOrBind and isRegistState.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        AbstractTaskCallback<ApiResult> task = new AbstractTaskCallback<ApiResult>() {

            @Override
            public void onResultSuccess(ApiResult result) {
                hideLoading();
                // In the certification path, phoneBindInfo gets the typed code and, when a user is
                // logged in, that user's profile as the email. It then goes to association when
                // the "associate" extra was true and to a mobile change otherwise.
                if (isCertification) {
                	if (phoneBindInfo != null) {
                		phoneBindInfo.setSmsCode(verifyCode);
                		if (AppConfig.getLoginUser() != null) {
                			phoneBindInfo.setEmail(AppConfig.getLoginUser().getProfile());
						}
					}
                   if(isAssociate) {
                       startAssociatePhone(phoneBindInfo, activityContext,false);
                   } else {
                	   startChangeMobile(phoneBindInfo);
                   }
                } else if ("bind_num".equals(changeNumOrBind)) {
                    // isRegistState comes from the BindRequestMode event. "1" starts a third-party
                    // bind, "3" starts phone association, and any other value, null included,
                    // opens AssociatePhoneEnterPsdActivity.
                    if ("1".equals(isRegistState)) {
                        startThirdPartyBind(phoneBindInfo, activityContext, false);
                    } else if ("3".equals(isRegistState)) {
                        startAssociatePhone(phoneBindInfo, activityContext,false);
                    } else {
                        Intent intent = new Intent(CheckPhoneNumActivity.this, AssociatePhoneEnterPsdActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("countryCode", countryCode);
                        startActivity(intent);
                    }
                } else if ("change_num".equals(changeNumOrBind)) {
                    startChangeMobile(phoneBindInfo);
                } else {
                    Intent intent = new Intent(CheckPhoneNumActivity.this, EnterPasswordActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("verifyCode", verifyCode);

                    startActivity(intent);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                hideLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                // Sends the typed code with the number and country code.
                return ApiServiceFactory.getOrderApi()
                        .verifyRegCode(mobile, verifyCode,countryCode);
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                // A fixed Chinese message is shown for exceptions instead of a string resource.
                showShortToast("服务器君挂了。");
            }
        };

        HttpStateTask task2 = new HttpStateTask.Builder(this)
                .setListener(task)
                .build();
        task2.executeOnPool();
    }

    /** 注册手机号获取验证码 */
    public void requestRegisterCode() {
        // Code request for the "regist" flow. On success it shows the sent toast and restarts the
        // countdown.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        AbstractTaskCallback<ApiResult> task = new AbstractTaskCallback<ApiResult>() {

            @Override
            public void onResultSuccess(ApiResult result) {
                hideLoading();
                showShortToastRes(R.string.captcha_code_sent);
                onPageShown();
            }

            @Override
            public void _onInvalidNetWork() {
                // The base class handler runs first, then the dialog is closed and the offline
                // message is shown.
                super._onInvalidNetWork();
                hideLoading();
                showShortToastRes(R.string.not_available);
            }

            @Override
            public void onResultFail(ApiResult result) {
                hideLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                // The request carries the fixed string also used by requestPasswordResetCode and
                // the third-party bind tasks.
                return ApiServiceFactory.getOrderApi().getOrderTrack(mobile, countryCode,"aFP_NSetPasswordView");
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                showShortToast("服务器君挂了。");
            }

        };

        HttpStateTask task2 = new HttpStateTask.Builder(this)
                .setListener(task)
                .build();
        task2.executeOnPool();
    }

    /**
     * Resend path for every flow other than "regist" and quick login. Its callbacks mirror
     * requestRegisterCode, and it differs only in the API call.
     */
    private void requestPasswordResetCode() {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        AbstractTaskCallback<ApiResult> task = new AbstractTaskCallback<ApiResult>() {

            @Override
            public void onResultSuccess(ApiResult result) {
                hideLoading();
                showShortToastRes(R.string.captcha_code_sent);
                onPageShown();
            }

            @Override
            public void _onInvalidNetWork() {
                super._onInvalidNetWork();
                hideLoading();
                showShortToastRes(R.string.not_available);
            }

            @Override
            public void onResultFail(ApiResult result) {
                hideLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public ApiResult onInBackground(Object... arg0) {
                return ApiServiceFactory.getOrderApi().getOrderSummary(mobile, countryCode,"aFP_NSetPasswordView");
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                showShortToast("服务器君挂了。");
            }

        };

        HttpStateTask task2 = new HttpStateTask.Builder(this).setListener(task).build();
        task2.executeOnPool();
    }

    /**
     * 第三方登陆
     *
     * @param params
     * @param context
     * @param isThirdBind
     */
    public void startThirdPartyBind(BindRequestMode params, final Context context, boolean isThirdBind) {
        // Any exception from showing the dialog is swallowed, so the bind request still starts.
        try {
            showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        } catch (Exception e) {
        }
        // The argument order must match the indices read in thirdPartyBindTask.onInBackground: the
        // BindRequestMode, then the boolean autoboxed to Boolean, then the Context.
        new HttpStateTask.Builder(context).setListener(thirdPartyBindTask)
                .build().execute(params, isThirdBind, context);
    }

	/**
	 * @Description: 第三方 不需要校验短信验证
	 * @param params
	 * @param context
	 * @return void
	 */
	public void startThirdPartyBindNoCheck(BindRequestMode params, final Context context) {
		try {
			showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
		} catch (Exception e) {
		}
		// Only two arguments are passed, matching thirdPartyBindNoCheckTask, which reads the
		// BindRequestMode at index 0 and the Context at index 1.
		new HttpStateTask.Builder(context).setListener(thirdPartyBindNoCheckTask)
				.build().execute(params, context);
	}
	
    /**
     * One callback instance serves every startThirdPartyBind call. It stores its arguments in its
     * own fields during onInBackground and reads them in the result callbacks, so each run
     * overwrites the values of the run before.
     */
    @SuppressWarnings("rawtypes")
    private AbstractTaskCallback thirdPartyBindTask = new AbstractTaskCallback<ApiResult>() {
        private BindRequestMode params;
        private boolean isThirdBind;
        private Context context;

        @Override
        public ApiResult onInBackground(Object... arg0) {
            // Wrong argument order or types from a caller fail here with a ClassCastException on
            // the background thread.
            params = (BindRequestMode) arg0[0];
            isThirdBind = (Boolean) arg0[1];
            context = (Context) arg0[2];
            return ApiServiceFactory.getOrderApi().createOrderWithAddress(params,"aFP_NSetPasswordView",deviceId);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            dismissLoading();
            UserInfoResponse userInfoResponse = (UserInfoResponse) result;
            // The third-party flag is set only when the response carries data.
            if(userInfoResponse.getData()!=null)
            {
            	userInfoResponse.getData().setIsThirdBind(isThirdBind);
            }
            // Login completes with the password, open id and nickname from the stored
            // BindRequestMode, and the email argument is passed as null.
            LoginFragment.getInstance().onLoginSuccess(userInfoResponse, context, null, params.getPassword(), params.getOpen_id(), params.getNick_name());
            try {
                CheckPhoneNumActivity.this.finish();
            } catch (Exception e) {
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            dismissLoading();
            ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            dismissLoading();
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            dismissLoading();
            ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    };

	/**
	 * Same pattern as thirdPartyBindTask, but it uses another API call, sends no deviceId, and
	 * always marks the user as third-party bound.
	 */
	@SuppressWarnings("rawtypes")
	private AbstractTaskCallback thirdPartyBindNoCheckTask = new AbstractTaskCallback<ApiResult>() {
		private BindRequestMode params;
		private Context context;

		@Override
		public ApiResult onInBackground(Object... arg0) {
			params = (BindRequestMode) arg0[0];
			context = (Context) arg0[1];
			return ApiServiceFactory.getOrderApi().createOrderWithCoupon(params,"aFP_NSetPasswordView");
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			dismissLoading();
			UserInfoResponse userInfoResponse = (UserInfoResponse) result;
			if(userInfoResponse.getData()!=null)
			{
				userInfoResponse.getData().setIsThirdBind(true);
			}
			LoginFragment.getInstance().onLoginSuccess(userInfoResponse, context, null, params.getPassword(), params.getOpen_id(), params.getNick_name());
			try {
				CheckPhoneNumActivity.this.finish();
			} catch (Exception e) {
			}
		}

		@Override
		public void onResultFail(ApiResult result) {
			dismissLoading();
			ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			dismissLoading();
		}

		@Override
		public void onResultNoData(ApiResult result) {
			super.onResultNoData(result);
			dismissLoading();
			ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	};

    public void startAssociatePhone(BindRequestMode params, final Context context, boolean isThirdBind) {
        try {
            showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        } catch (Exception e) {
        }
        new HttpStateTask.Builder(context).setListener(associatePhoneTask)
                .build().execute(params, isThirdBind, context);
    }

    /**
     * Shared callback for phone association. Like the other bind tasks, it keeps the arguments of
     * its latest run in its own fields.
     */
    @SuppressWarnings("rawtypes")
    private AbstractTaskCallback associatePhoneTask = new AbstractTaskCallback<ApiResult>() {
        private BindRequestMode params;
        private boolean isThirdBind;
        private Context context;

        @Override
        public ApiResult onInBackground(Object... arg0) {
            params = (BindRequestMode) arg0[0];
            isThirdBind = (Boolean) arg0[1];
            context = (Context) arg0[2];
            // isCertification is read when the background work runs. It selects
            // relateEmailToMobile from the search API in the certification path and checkOrder
            // otherwise.
            return isCertification ? ApiServiceFactory.getSearchApi().relateEmailToMobile(params) : ApiServiceFactory.getOrderApi()
                    .checkOrder(params);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // The tracking event carries 1 on success and 2 on failure, exception or no data.
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_RELATE_PHONE_NEXT_C",
                    new Object[]{"RELATE_RES", Integer.valueOf(1)});
            hideLoading();
            UserInfoResponse userInfoResponse = (UserInfoResponse) result;
            if (userInfoResponse.getData() != null) {
                userInfoResponse.getData().setIsThirdBind(isThirdBind);
            }
            // The bundle passes the credentials, login type and changeNumOrBind to
            // AssociatePhoneNumSuccess.
            Bundle bundle = new Bundle();
            bundle.putString("password", params.getPassword());
            bundle.putString("openId", params.getOpen_id());
            bundle.putString("nickName", params.getNick_name());
            bundle.putString("loginType", params.getLoginType());
            bundle.putString("change_num_or_bind", changeNumOrBind);
            Intent intent = new Intent();
            intent.setClass(CheckPhoneNumActivity.this,
                    AssociatePhoneNumSuccess.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // The user info is posted as a sticky event, so a subscriber that registers later,
            // such as the screen just started, still receives it.
            EventBus.getDefault().postSticky(userInfoResponse);

            try {
                CheckPhoneNumActivity.this.finish();
            } catch (Exception e) {
            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_RELATE_PHONE_NEXT_C",
                    new Object[]{"RELATE_RES", Integer.valueOf(2)});
            hideLoading();
            ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onResultExcepiton() {
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_RELATE_PHONE_NEXT_C",
                    new Object[]{"RELATE_RES", Integer.valueOf(2)});
            super.onResultExcepiton();
            hideLoading();
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_RELATE_PHONE_NEXT_C",
                    new Object[]{"RELATE_RES", Integer.valueOf(2)});
            hideLoading();
            ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    };

    /** 更换手机号 / 验证绑定手机 **/
    private void startChangeMobile(BindRequestMode apiParams) {
        // Used by the certification path and the change_num path of submitPhoneBinding.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(this).setListener(changeMobileTask)
                .build().execute(apiParams);
    }

    @SuppressWarnings("rawtypes")
    private AbstractTaskCallback changeMobileTask = new AbstractTaskCallback<ApiResult>() {

        private BindRequestMode params;

        @Override
        public ApiResult onInBackground(Object... arg0) {
            params = (BindRequestMode) arg0[0];
            // Sends the typed verifyCode field together with the BindRequestMode.
            return ApiServiceFactory.getOrderApi().previewOrderWithCoupon(params,
                    verifyCode);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            hideLoading();
            UserInfoResponse userInfoResponse = (UserInfoResponse) result;

            // "update_pwd" skips both the tracking event and the birthday-coupon handling. The
            // events posted below still go out.
            if (!"update_pwd"
                    .equals(changeNumOrBind)) {
                EventTracker.reportEventWithParams(activityContext, "YB_BIND_CELL_PHONE_ENSURE_C",
                        new Object[]{"BIND_RES", Integer.valueOf(1)});
	            if (isReceiveBirthdayCoupon) {// 是否是接受生日礼物 绑定手机
					if (AppConfig.getUserInfo() != null
							&& AppConfig.getUserInfo().getData() != null) {
						// Updates the cached user's mobile to the form "+code-number", so "86" and
						// "123" give "+86-123".
						AppConfig.getUserInfo().getData()
								.setMobile("+" + countryCode + "-" + mobile);
					}

                    Intent intent = new Intent(CheckPhoneNumActivity.this,
                            ReceiveBirthdayCouponsActivity.class);
                    // With CLEAR_TOP, if the coupon screen is already in the task, the activities
                    // above it are closed and it comes to the front.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                    startActivity(intent);
                }
            }

            // 通知手机号更换成功
            EventBus.getDefault().post("change_phone_num_success");
            // 通知认证完成
            EventBus.getDefault().post("certification");

            finish();
        }

        @Override
        public void onResultFail(ApiResult result) {

            hideLoading();
            showToast(result.getMessage());
            // Failure, exception and no-data results all report 3 for the tracking event.
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_CELL_PHONE_ENSURE_C",
                    new Object[]{"BIND_RES", Integer.valueOf(3)});
        }

        @Override
        public void onResultExcepiton() {

            super.onResultExcepiton();
            hideLoading();
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_CELL_PHONE_ENSURE_C",
                    new Object[]{"BIND_RES", Integer.valueOf(3)});
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            hideLoading();
            showToast(result.getMessage());
            EventTracker.reportEventWithParams(activityContext, "YB_BIND_CELL_PHONE_ENSURE_C",
                    new Object[]{"BIND_RES", Integer.valueOf(3)});
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels the timer here for the case where the activity is destroyed without finish
        // being called, so the timer thread does not keep ticking.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        instance = null;
        // Pairs with the registerSticky call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Cancelling in finish stops the ticks as soon as the screen starts closing, before
        // onDestroy runs.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (instance != null) {
            instance = null;
        }
        super.finish();
    }

}
