/*
 * Lets the user enter a phone number, with an area code chosen in CountriesAndAreasActivity, and
 * runs the flow picked by the "change_num_or_bind" extra. In bind mode the next button first asks
 * the server about the number. By the reply, it either requests a verification code or shows a
 * registered-number or linked-number dialog. In change mode it sends the change request and then
 * requests the code. In change, certification and update_pwd modes a slide control must be dragged
 * to its end before next is enabled, and it resets after each click; every call shares the
 * bindRequest field, which also takes third-party login data from a sticky EventBus event, and a
 * successful code request opens CheckPhoneNumActivity and closes this page.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.CheckResponse;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import de.greenrobot.event.EventBus;

/**
 * 绑定号码/更改号码 页面
 * 
 */
public class AssociatePhoneActivity extends BaseActivity {

    private ImageButton backButton;
    private RelativeLayout countryLayout;
    private TextView countryNameText;
    private YohoBuyEditText phoneEditText;
    private Button nextButton;
    private TextView bindHintText;
    private UserInfoResponse.UserInfo2 thirdPartyInfo;
    /**
     * Area code sent with every request, starting at "86"; onActivityResult replaces it with the
     * code picked in CountriesAndAreasActivity and copies it into bindRequest.
     */
    private String countryCode = "86";
    private String phoneNumber;
    /**
     * True when the server says the number is already linked to another account; passed to
     * CheckPhoneNumActivity as the "associate" extra and cleared again if the user picks the
     * change-number button in the linked-number dialog.
     */
    private boolean associate;
    private boolean receiveBirthdayCoupon;
    /**
     * The one request object used by every server call: initData and onActivityResult set the
     * area, onEventMainThread adds third-party login fields, the next button sets the mobile, and
     * it is posted as a sticky EventBus event after a check or change succeeds.
     */
    private BindRequestMode bindRequest = new BindRequestMode();
    /**
     * Mode from the "change_num_or_bind" extra; the code tests for "bind_num", "change_num",
     * "certification" and "update_pwd". When it is null or any other value, neither flag below is
     * set and the next button sends nothing.
     */
    private String changeNumOrBind;
    private LinearLayout certificationLayout;
    private TextView closeText;
    /**
     * Set only for the "certification" mode; it shows the certification header and skip text and
     * switches the server check to checkMobileBindable.
     */
    private boolean certification;

    private ImageButton slideButton;
    private RelativeLayout slideLayout;
    private TextView slideTipText;
    /**
     * Slide-to-confirm state in pixels: touchStartX is the raw X of the last handled event,
     * dragDelta the step since then, slideOffset the summed drag used as the fill width, and
     * maxSlideWidth the track length read in initData.
     */
    private float touchStartX;
    private float dragDelta;
    private float slideOffset;
    private int maxSlideWidth;
    private RelativeLayout changeTipLayout;
    private TextView cancelText;

    private boolean loadingFlag = false;
    private TextView hintText;

    /**
     * Set only for the "update_pwd" mode; it acts like certification for the slider and the server
     * check, but a number that cannot be bound only gets a toast instead of the linked-number
     * dialog.
     */
    private boolean updatePwd;

    /**
     * 构造
     */
    public AssociatePhoneActivity() {
        super(2130968604);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration replays the last posted UserInfo2 to onEventMainThread at once, so
        // third-party login data posted before this page opened still fills bindRequest; onDestroy
        // unregisters.
        EventTracker.reportEvent(activityContext, "YB_BIND_CELL_PHONE_L");
        EventBus.getDefault().registerSticky(this);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        backButton = findView(R.id.ivBack);
        countryLayout = findView(R.id.rl_country_areas);
        countryNameText = findView(R.id.txtv_country_name);
        phoneEditText = findView(R.id.edt_number);
        nextButton = findView(R.id.btn_next);
        bindHintText = findView(R.id.hint_bind);
        certificationLayout = findView(R.id.ll_certification_header);
        closeText = findView(R.id.tv_skip);
        slideButton = (ImageButton) findViewById(R.id.scroll);
        slideLayout = (RelativeLayout) findViewById(R.id.slide_layout);
        slideTipText = (TextView) findViewById(R.id.slide_tip);
        changeTipLayout = (RelativeLayout) findViewById(R.id.cur_number_layout);
        cancelText = (TextView) findViewById(R.id.txtv_cancel);
        // Same id as bindHintText, so both fields point at one view.
        hintText = findView(R.id.hint_bind);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#bindListeners()
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 国家区号菜单
        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CountriesAndAreasActivity.class);
                // Request code 1 is the one onActivityResult handles to read back the chosen
                // country.
                startActivityForResult(intent, 1);
            }
        });
        // 号码输入框的监听
        phoneEditText.setUserTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In change_num, certification and update_pwd modes the slider decides when next
                // is enabled: typing shows the current-number tip and emptying the field resets
                // the slider. In other modes next is enabled exactly while the field holds at
                // least one character.
                int num = s.length();
                if ("change_num".equals(changeNumOrBind) || certification || updatePwd) {
                    if (num > 0) {
                        changeTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        initReceivers();
                    }
                } else {
                    if (num > 0) {
                        nextButton.setBackgroundResource(2130841006);
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setBackgroundResource(2130841296);
                        nextButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 绑定按钮
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activityContext, "YB_BIND_CELL_PHONE_NEXT_C");
                // The number is read at click time; bind_num and both flag modes go through the
                // server check, while change_num sends the change request straight away.
                phoneNumber = phoneEditText.getText().toString();
                bindRequest.setMobile(phoneNumber);
                if ("bind_num".equals(changeNumOrBind) || certification || updatePwd) {
                    checkPhoneRegistered(bindRequest);
                } else if ("change_num".equals(changeNumOrBind)) {
                    requestChangePhone(bindRequest);
                }
                // Slider modes reset after each click, which disables next again, so a further
                // request needs another full slide.
                if ("change_num".equals(changeNumOrBind) || certification || updatePwd) {
                	initReceivers();
                }

            }
        });
        // 跳过
        closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        slideButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remember where the finger landed so the first move measures from here.
                        touchStartX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the fill already reaches the end of the track, further moves are
                        // consumed without changing the width or touchStartX.
                        if (slideOffset + slideButton.getWidth() >= maxSlideWidth) {
                            return true;
                        }
                        // Each move adds only the step since the previous event, and touchStartX
                        // then moves to the current X, so slideOffset adds up the whole drag; the
                        // width is applied only while that sum is positive.
                        dragDelta = event.getRawX() - touchStartX;
                        slideOffset += dragDelta;
                        if (slideOffset > 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slideLayout.getLayoutParams();
                            // Clamp so the fill plus the button never passes the track: with
                            // maxSlideWidth 600 and a 100 px button, the width stops at 500.
                            if (slideOffset > (maxSlideWidth - slideButton.getWidth())) {
                                slideOffset = maxSlideWidth - slideButton.getWidth();
                            }
                            lp.width = (int) slideOffset;
                            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            slideLayout.setLayoutParams(lp);
                        }
                        touchStartX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 20 px of the end counts as done. With a 600 px track
                        // and a 100 px button, an offset of 485 gives 585 >= 580, so the fill
                        // snaps to 500 and onPageShown runs; an offset of 470 gives 570 and the
                        // slider resets.
                        if (slideOffset + slideButton.getWidth() >= maxSlideWidth - 20) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slideLayout.getLayoutParams();
                            lp.width = maxSlideWidth - slideButton.getWidth();
                            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            slideLayout.setLayoutParams(lp);
                            onPageShown();
                        } else {
                        	initReceivers();
                        }
                        break;
                }
                // Returning false leaves the event to the button's own handling as well.
                return false;
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	initReceivers();
            }
        });
    }

    /**
     * Runs after a completed slide: it toasts, shows the tip and changes the slider background. It
     * enables next 200 ms later through a Handler on the main looper, since it is called from the
     * touch listener.
     */
    private void onPageShown() {
        showShortToastRes(2131298222);
        slideTipText.setVisibility(View.VISIBLE);
        slideButton.setBackgroundResource(2130840492);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(2130841006);
            }
        }, 200L);

    }

    /**
     * Puts the slider back at its start and disables next; used when the field is emptied, after
     * each next click in slider modes, on an incomplete release and by the cancel text.
     */
    private void initReceivers() {
    	slideButton.setBackgroundResource(2130841412);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(2130841296);
        slideTipText.setVisibility(View.GONE);
        slideOffset = 0;
        dragDelta = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slideLayout.getLayoutParams();
        lp.width = 0;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        slideLayout.setLayoutParams(lp);
    }

    /*
     * (non-Javadoc)
     * @see com.prirator.yohobuy.base.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        // getDimension returns pixels as a float; the cast drops the fraction.
        maxSlideWidth = (int) getResources().getDimension(2131361898);

        Intent intent = getIntent();
        if (intent != null) {
            // Only "certification" and "update_pwd" set a flag; "bind_num" and "change_num" are
            // read later straight from changeNumOrBind.
            changeNumOrBind = intent.getStringExtra("change_num_or_bind");
            receiveBirthdayCoupon = intent.getBooleanExtra("is_receive_birthday_coupon_bind_phone", false);
            if (changeNumOrBind != null && changeNumOrBind.equals("certification")) {
                certification = true;
            } else if (changeNumOrBind != null && changeNumOrBind.equals("update_pwd")) {
                updatePwd = true;
                hintText.setText(getText(2131298589));
            }
        }
        if (certification) {
            certificationLayout.setVisibility(View.VISIBLE);
            closeText.setVisibility(View.VISIBLE);
            bindHintText.setText(getString(2131296721));
        }
        // The default area is stored before any request; onActivityResult overwrites it when
        // another country is picked.
        bindRequest.setArea(countryCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 手机号码已经存在弹出Dialog
     */
    private void showPhoneRegisteredDialog(String phone) {
        // Shown when the number is already registered. The left button ("更换号码") only closes the
        // dialog so another number can be typed; the right one continues and requests a
        // verification code for the same number.
        final ConfirmDialog5 confirmDialog = new ConfirmDialog5(activityContext, String.format(
                getString(2131296585), phone), "更换号码", "继续绑定");
        confirmDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                sendVerifyCode();
            }
        });
        confirmDialog.show();
    }

    /**
     * 手机号码已被关联时弹出Dialog
     */
    private void showPhoneRelatedDialog(String phone) {
        // Shown when the number is linked to another account; the caller sets associate to true
        // before showing it.
        final ConfirmDialog5 confirmDialog = new ConfirmDialog5(activityContext, String.format(
                getString(2131296589), phone), "更换号码", "确定");
        confirmDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing another number clears associate, so the next attempt starts without the
                // linked flag.
                associate = false;
                EventTracker.reportEvent(activityContext, "YB_BIND_RELATE_PHONE_CHANGE_C");
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activityContext, "YB_BIND_RELATE_PHONE_ENSURE_C");
                confirmDialog.dismiss();
                // Confirming keeps associate true, so CheckPhoneNumActivity receives it.
                sendVerifyCode();
            }
        });
        confirmDialog.show();
        confirmDialog.setContentGravity(Gravity.CENTER);
        confirmDialog.showFooter();
        confirmDialog.setFooterText(getString(2131296588));
        confirmDialog.setFooterTextColor(getResources().getColor(2131689693));
    }

    /**
     * Requests the verification code. The background call reads the phoneNumber and countryCode
     * fields when it runs, so both must be set before this is called.
     */
    private void sendVerifyCode() {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(activityContext)//
                .setListener(checkPhoneCallback)//
                .build()
                .executeOnPool();
    }

    /**
     * On success it moves on to CheckPhoneNumActivity; the failure, exception and no-network cases
     * each hide the loading dialog and show a toast.
     */
    private AbstractTaskCallback<ApiResult> checkPhoneCallback = new AbstractTaskCallback() {
        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleSuccess((ApiResult)result);
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
            showShortToast("返回数据出错");
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
            showShortToastRes(2131297630);
        }

        @Override
        public Object onInBackground(Object... arg0) {
            return ApiServiceFactory.getOrderApi().getOrderSummary(phoneNumber, countryCode, "aFP_AssociatePhone");
        }

        public void handleSuccess(ApiResult result) {
            hideLoading();
            // 跳转到验证码页
            Intent intent = new Intent(activityContext, CheckPhoneNumActivity.class);
            intent.putExtra("mobile", phoneNumber);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("change_num_or_bind", changeNumOrBind);
            intent.putExtra("associate", associate);
            intent.putExtra("is_receive_birthday_coupon_bind_phone", receiveBirthdayCoupon);
            startActivity(intent);
            // 销毁该页面
            finish();
        }

        public void handleFail(ApiResult result) {
            hideLoading();
            showShortToast(result.getMessage());
        }

    };

    /**
     * Server check that decides between sending a code and showing a dialog; certification and
     * update_pwd use checkMobileBindable, other modes the order API call below.
     */
    private AbstractTaskCallback<ApiResult> registerCheckCallback = new AbstractTaskCallback() {

        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultNoData(Object result) {
            handleNoData((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleSuccess((ApiResult)result);
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            hideLoading();
        }

        @Override
        public Object onInBackground(Object... arg0) {
            // arg0[0] is the BindRequestMode passed to execute in checkPhoneRegistered.
            BindRequestMode params = (BindRequestMode)arg0[0];
            if (certification || updatePwd) {
                return ApiServiceFactory.getSearchApi().checkMobileBindable(params);
            } else {
                return ApiServiceFactory.getOrderApi().createOrder(params);
            }
        }

        public void handleSuccess(ApiResult result) {
            hideLoading();
            CheckResponse checkResponse = (CheckResponse)result;
            // With a null response or null data, only the loading dialog is hidden and no sticky
            // event is posted.
            if (checkResponse != null && checkResponse.getData() != null) {
                // Flag modes act on isCanBind: "Y" sends the code; otherwise update_pwd only
                // toasts, and certification marks associate and shows the linked dialog. Bind mode
                // acts on is_register: "1" shows the registered dialog, "0" sends the code, "3"
                // shows the linked dialog, and any other value shows nothing.
                if (certification || updatePwd) {
                    if (TextUtils.equals("Y", ((CheckResponse)result).getData().getIsCanBind())) {
                        sendVerifyCode();
                    } else if (updatePwd) {
                        showShortToastRes(2131296583);
                    } else {
                        associate = true;
                        showPhoneRelatedDialog(phoneNumber);
                    }
                } else {
                    if ("1".equals(checkResponse.getData().getIs_register())) {
                        showPhoneRegisteredDialog(phoneNumber);
                    } else if ("0".equals(checkResponse.getData().getIs_register())) {
                        sendVerifyCode();
                    } else if ("3".equals(checkResponse.getData().getIs_register())) {
                        associate = true;
                        showPhoneRelatedDialog(phoneNumber);
                    }
                }
                // The check result is stored on the shared request before bindRequest is handed to
                // EventBus.getDefault().postSticky. This happens even when a dialog is still waiting for the user.
                bindRequest.setIsRegist(checkResponse.getData().getIs_register());
                EventBus.getDefault().postSticky(bindRequest);
            }
        }

        public void handleFail(ApiResult result) {
            hideLoading();
            showLongToast(result.getMessage());
        }

        // Unlike onResultFail, the no-data case also runs the base class handler before the toast.
        public void handleNoData(ApiResult result) {
            super.onResultNoData(result);
            hideLoading();
            showLongToast(result.getMessage());
        }
    };

    /**
     * Change-number path: it sends bindRequest and, on success, goes on to request a verification
     * code.
     */
    private AbstractTaskCallback<ApiResult> bindCallback = new AbstractTaskCallback() {

        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultNoData(Object result) {
            handleNoData((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleSuccess((ApiResult)result);
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            hideLoading();
        }

        @Override
        public Object onInBackground(Object... arg0) {
            BindRequestMode params = (BindRequestMode)arg0[0];
            return ApiServiceFactory.getOrderApi().previewOrder(params);
        }

        // hideLoading comes first because sendVerifyCode shows the loading dialog again for the
        // next request.
        public void handleSuccess(ApiResult result) {
            hideLoading();
            // 跳转到验证码页
            sendVerifyCode();
            EventBus.getDefault().postSticky(bindRequest);
        }

        public void handleFail(ApiResult result) {
            hideLoading();
            showLongToast(result.getMessage());
        }

        public void handleNoData(ApiResult result) {
            super.onResultNoData(result);
            hideLoading();
            showLongToast(result.getMessage());
        }
    };

    /**
     * execute passes params through to onInBackground as arg0[0]; sendVerifyCode instead uses
     * executeOnPool with no arguments.
     */
    private void checkPhoneRegistered(BindRequestMode params) {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(activityContext)//
                .setListener(registerCheckCallback)//
                .build()
                .execute(params);
    }

    /**
     * Same pattern as checkPhoneRegistered, but with bindCallback.
     */
    private void requestChangePhone(BindRequestMode params) {
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(activityContext).setListener(bindCallback)//
                .build()
                .execute(params);
    }

    // 获取第三方登录的信息
    public void onEventMainThread(UserInfoResponse.UserInfo2 info) {
        // EventBus calls this on the main thread, also for the sticky event replayed at
        // registration. The source type becomes a display label, with "第三方" for any unknown type;
        // a null info only clears thirdPartyInfo.
        thirdPartyInfo = info;
        if (info != null) {
            String typeString;
            if ("qq".equals(info.getSourceType())) {
                typeString = "QQ";
            } else if ("sina".equals(info.getSourceType())) {
                typeString = "微博";
            } else if ("alipay".equals(info.getSourceType())) {
                typeString = "支付宝";
            } else if ("wechat".equals(info.getSourceType())) {
                typeString = "微信";

            } else {
                typeString = "第三方";
            }
            if ("change_num".equals(changeNumOrBind)) {
                bindHintText.setVisibility(View.GONE);
            }
            // update_pwd keeps the same hint text set in initData instead of the third-party
            // label.
            if(changeNumOrBind != null && changeNumOrBind.equals("update_pwd")){
                bindHintText.setText(getText(2131298589));
            } else {
                bindHintText.setText(String.format(getString(2131296582), typeString));
            }
            // Copies the third-party identity into bindRequest so the later check and change
            // requests carry it.
            bindRequest.setSource_type(info.getSourceType());
            bindRequest.setEmail(info.getEmail());
            bindRequest.setOpen_id(info.getOtherID());
            bindRequest.setNick_name(info.getOtherName());
            bindRequest.setLoginType(typeString);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 from the country picker is handled. resultCode is not checked, so
        // any returned intent with extras is applied.
        switch (requestCode) {
            case 1:
                if (intent != null) {
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        // 得到新Activity关闭后返回的数据
                        countryNameText.setText(b.getString("countryName"));
                        // The new code feeds the field prefix, e.g. "852" shows "+852", and the
                        // area in bindRequest.
                        countryCode = b.getString("countryCode");
                        phoneEditText.setHeadText("+" + countryCode);
                        bindRequest.setArea(countryCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
