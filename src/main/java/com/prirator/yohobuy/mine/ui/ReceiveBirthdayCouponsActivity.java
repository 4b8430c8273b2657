/*
 * Shows a list of birthday coupons the user can claim, plus a phone verification flow. initData
 * registers for EventBus events, resets the tab header and loads the coupon list. Each row's
 * button opens a confirmation dialog that claims the coupon and then opens CouponActivity. The
 * send-code button first needs a bound mobile number, sending the user to MineInfoActivity when
 * there is none. Otherwise it splits the number into area code and local part, requests a code and
 * runs a 60-second countdown driven by a Handler. Submitting the typed code through the button or
 * the keyboard's done action validates it, and on success resets the tabs and reloads the list.
 * After the phone is changed, a "change_phone_num_success" string event refreshes the bound-phone
 * state.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.publicmodel.BirthdayCouponList;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

/**
 * 领取生日好礼
 */
public class ReceiveBirthdayCouponsActivity extends BaseActivity {
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private TextView tipText;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private RelativeLayout verifyLayout;
    private ListView couponList;

    private TextView sendCodeButton;
    private TextView confirmButton;
    private TextView phoneText;
    private EditText codeInput;
    /**
     * Filled by showPhoneNumber and read by both the send-code and validate-code requests, so
     * showPhoneNumber runs before either request.
     */
    private String areaCode;
    private String phoneNumber;
    private LinearLayout verifyPanel;

    public ReceiveBirthdayCouponsActivity() {
        super(R.layout.activity_receive_birthday_coupons);
    }

    @Override
    protected void initViews() {
        tabFirst = (TextView) findView(R.id.tab_first);
        tabSecond = (TextView) findView(R.id.tab_second);
        tabThird = (TextView) findView(R.id.tab_third);

        tipText = (TextView) findView(R.id.tip_text);
        emptyText = (TextView) findView(R.id.empty_text);
        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        couponList = (ListView) findView(R.id.coupon_list);

        sendCodeButton = (TextView) findView(R.id.send_code_button);
        confirmButton = (TextView) findView(R.id.confirm_button);
        phoneText = (TextView) findView(R.id.phone_text);
        verifyLayout = (RelativeLayout) findView(R.id.verify_layout);
        codeInput = (EditText) findView(R.id.code_input);
        verifyPanel = (LinearLayout) findView(R.id.verify_panel);
    }

    @Override
    protected void bindListeners() {
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable, for example from missing user info, is swallowed and the click
                // does nothing.
                try {
                    if(TextUtils.isEmpty(AppConfig.getUserInfo().getData().getMobile())) {
                        // 先绑定手机
                        Intent intent = new Intent(ReceiveBirthdayCouponsActivity.this, MineInfoActivity.class);
                        intent.putExtra("is_receive_birthday_coupon_bind_phone", true);
                        startActivity(intent);
                    } else {
                        // A value of 60 means no countdown is running, so repeated taps during a
                        // countdown neither resend the code nor start a second timer.
                        if(countdownSeconds == 60){
                            showPhoneNumber();
                            startCountdown();
                        }
                    }
                } catch (Throwable e) {

                }
            }
        });
        // 立即验证按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVerifyCode();
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed. Other editor actions return false and keep
                // their default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    confirmVerifyCode();

                }
                return handled;
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // Registration and loading share one try block, so if registering throws, the tabs are
            // not reset and no coupons are loaded.
            EventBus.getDefault().register(this);
            initTabs();
            loadCoupons();
        } catch (Throwable e) {
        }

    }

    /**
     * EventBus delivers events to a method with this name on the main thread, so views can be
     * touched directly. Any other string event is ignored.
     */
    public void onEventMainThread(String event) {
        if ("change_phone_num_success".equals(event)) {
            refreshBindState();
        }
    }

    private void showPhoneNumber() {
        try {
            String phoneNumberText = AppConfig.getUserInfo().getData().getMobile();

            // A stored number of the form "+852-12345678" gives areaCode "852" and phoneNumber
            // "12345678". A number without "+" is taken whole with area code "86". A "+" with no
            // "-" makes substring throw, and the catch leaves the fields unchanged.
            if (phoneNumberText.startsWith("+")) {
                areaCode = phoneNumberText.substring(1, phoneNumberText.indexOf("-"));
                phoneNumber = phoneNumberText.substring(phoneNumberText.indexOf("-") + 1, phoneNumberText.length());
                String text = "+" + areaCode + " " + phoneNumber;

                phoneText.setText(String.format(getString(R.string.verification_for_coupon_text), text));
            } else {
                areaCode = "86";
                phoneNumber = phoneNumberText;
                String text = "+86 " + phoneNumber;

                phoneText.setText(String.format(getString(R.string.verification_for_coupon_text), text));
            }
        } catch (Throwable e) {
        }
    }

    private void confirmVerifyCode() {
        // Resets the confirm button to its idle look first, then hides the keyboard. Empty input
        // only shows a toast and sends nothing.
        setVerifyLoading(false);
        KeyboardUtil.hideKeyboard(codeInput);

        if (!TextUtils.isEmpty(codeInput.getText())) {
            submitVerifyCode();
        } else {
            UiUtil.showToast(R.string.msg_code);// 输入验证码
        }
    }

    private void startCountdown() {
        // The code is requested and the first tick is posted at once. The button stays disabled
        // until the Handler finishes the countdown.
        sendVerifyCode();
        countdownHandler.sendEmptyMessage(0);
        sendCodeButton.setEnabled(false);
    }

    // 刷新手机绑定状态
    private void refreshBindState() {
        try {
            // Called after a phone change. If there is still no mobile, the verify area is hidden
            // and the button shows the send label. Otherwise the area is shown and a code is sent
            // right away, without the idle check the button applies.
            if(TextUtils.isEmpty(AppConfig.getUserInfo().getData().getMobile())) {
                phoneText.setText(R.string.your_phone_unbind);
                sendCodeButton.setBackgroundResource(R.drawable.loading_button_bg);
                sendCodeButton.setText(getString(R.string.send_code_text));
                sendCodeButton.setTextColor(getResources().getColor(R.color.white));

                verifyLayout.setVisibility(View.GONE);
            } else {
                verifyLayout.setVisibility(View.VISIBLE);
                sendCodeButton.setTextColor(getResources().getColor(R.color.yoho_pink));
                showPhoneNumber();
                startCountdown();
            }
        } catch (Throwable e) {

        }
    }

    // 初始化TAB
    private void initTabs() {
        // The second tab gets the white text and the active underline, while the first and third
        // keep the highlight color and dotted lines. The list is shown and the empty view and
        // verify panel are hidden.
        tabFirst.setTextColor(getResources().getColor(R.color.highlight_text_color));
        tabSecond.setTextColor(getResources().getColor(R.color.white));
        tabThird.setTextColor(getResources().getColor(R.color.highlight_text_color));

        tabFirst.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dotted_line), null, null);
        tabSecond.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.active_line_long), null, null);
        tabThird.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dotted_line_right), null, null);

        emptyLayout.setVisibility(View.GONE);
        couponList.setVisibility(View.VISIBLE);
        verifyPanel.setVisibility(View.GONE);

        tipText.setText(R.string.receive_birthday_text);
        emptyText.setVisibility(View.GONE);
    }

    // 验证按钮状态
    private void setVerifyLoading(boolean isLoading) {
        // Loading shows the verifying label and disables the button. Idle restores the verify
        // label and enables it again.
        if (isLoading) {
            confirmButton.setText(R.string.verifying_text);
            confirmButton.setBackgroundResource(R.drawable.verify_button_bg_loading);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setText(R.string.verify_text);
            confirmButton.setBackgroundResource(R.drawable.get_code);
            confirmButton.setEnabled(true);
        }
    }

    // 发送验证码倒计时
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick first shows the current value. For values from 60 down to 1 it decrements
            // and posts the next tick one second later. The tick that shows 0 takes the else
            // branch, which restores the resend label, resets to 60 and re-enables the button, so
            // one run is 61 ticks, about 60 seconds.
            super.handleMessage(msg);

            updateCountdownButton(true);
            if (countdownSeconds <= 60 && countdownSeconds >= 1) {
                countdownSeconds--;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                updateCountdownButton(false);
                countdownHandler.removeMessages(0);
                countdownSeconds = 60;
                sendCodeButton.setEnabled(true);
            }
        }
    };

    // 发送验证码倒计时秒数
    private int countdownSeconds = 60;

    // 更新发送验证码按钮状态
    private void updateCountdownButton(boolean isCountdown) {
        // The countdown label puts the remaining seconds into a string resource. The idle label is
        // the plain resend text.
        if (isCountdown) {
            sendCodeButton.setBackgroundResource(R.drawable.loading_button_bg_double_kill);
            sendCodeButton.setText(String.format(getString(R.string.yohogirl_double_eleventh_resend_vcode), String.valueOf(countdownSeconds)));
        } else {
            sendCodeButton.setBackgroundResource(R.drawable.loading_button_bg);
            sendCodeButton.setText(getString(R.string.resend_code_text));
        }
    }

    // 发送验证码
    private void sendVerifyCode() {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestApi(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            // 请求数据
            public ApiResult requestApi(Object... params) {
                // Uses areaCode and phoneNumber as last set by showPhoneNumber. Both results are
                // only logged, so the countdown runs whether or not the code was sent.
                return ApiServiceFactory.getSearchApi().sendBirthdayCode(areaCode, phoneNumber);
            }

            public void handleSuccess(ApiResult result) {
                Logger.debug("ReceiveBirthdayCouponsActivity", "executeSendCode onResultSuccess");
            }

            public void handleFail(ApiResult result) {
                Logger.debug("ReceiveBirthdayCouponsActivity", "executeSendCode onResultFail");
            }
        }).build().executeOnPool();
    }

    // 提交验证码
    private void submitVerifyCode() {
        showLoading();
        // Disables the confirm button while the request runs. Every handler below re-enables it
        // and dismisses loading.
        setVerifyLoading(true);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestApi(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            // 提交验证码
            public ApiResult requestApi(Object... params) {
                // The code is read from the input field when the request is built, not captured at
                // the time of the click.
                return ApiServiceFactory.getSearchApi().validateBirthdayCode(areaCode, phoneNumber, codeInput.getText().toString());
            }

            public void handleSuccess(ApiResult result) {
                setVerifyLoading(false);
                // Removes any pending tick, which stops the countdown label from updating.
                // countdownSeconds and the send button are left as they are.
                countdownHandler.removeMessages(0);
                dismissLoading();
                // Resets the tab header and view visibility, then fetches the coupon list again.
                initTabs();
                loadCoupons();
            }

            public void handleFail(ApiResult result) {
                setVerifyLoading(false);
                dismissLoading();
                UiUtil.showToast(result.getMessage()); //验证失败
            }

            @Override
            public void _onInvalidNetWork(){
                // Network loss and exceptions only restore the confirm button and loading view.
                // Plain failures also show the server message.
                setVerifyLoading(false);
                dismissLoading();
            }

            @Override
            public void onResultExcepiton(){
                setVerifyLoading(false);
                dismissLoading();
                super.onResultExcepiton();
            }
        }).build().executeOnPool();
    }

    // 获取领取生日好礼的优惠券列表
    private void loadCoupons() {
        showLoading();
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestApi(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            // 请求数据
            public ApiResult requestApi(Object... params) {
                // Requests the birthday coupon list with these two fixed arguments. The claim
                // request reuses the same second argument.
                return ApiServiceFactory.getSearchApi().getBirthdayCoupons("4", "aFP_ReceiveBirthdayCoupon");
            }

            public void handleSuccess(ApiResult result) {
                dismissLoading();
                BirthdayCouponList coupons = (BirthdayCouponList)result;
                // The list from the response goes straight to a new adapter, which treats a null
                // list as empty.
                CouponAdapter adapter = new CouponAdapter(coupons.getData());
                couponList.setAdapter(adapter);
            }

            public void handleFail(ApiResult result) {
                dismissLoading();
                ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }

            public void handleNoData(ApiResult result) {
                dismissLoading();
                // Both a failure and an empty result show only the server's message, and the list
                // keeps whatever adapter it had before.
                ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // A load failure from network loss or an exception still hides the loading view here.
            @Override
            public void onInvalidNetWork(){
                dismissLoading();
                super.onInvalidNetWork();
            }

            @Override
            public void onResultExcepiton(){
                dismissLoading();
                super.onResultExcepiton();
            }
        }).build().executeOnPool();
    }

    // 领取优惠券
    private void receiveCoupon(final String couponId) {
        showLoading();
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestApi(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            // 领取优惠券
            public ApiResult requestApi(Object... params) {
                // couponId is the row's numeric coupon id as a string, passed in by
                // showReceiveDialog.
                return ApiServiceFactory.getSearchApi().claimBirthdayCoupon(couponId, "aFP_ReceiveBirthdayCoupon");
            }

            public void handleSuccess(ApiResult result) {
                dismissLoading();
                // A successful claim opens the coupon screen with a flag marking the arrival from
                // this flow. This screen stays in the back stack.
                Intent intent = new Intent(ReceiveBirthdayCouponsActivity.this, CouponActivity.class);
                intent.putExtra("is_receive_birthday_coupon", true);
                startActivity(intent);
            }

            public void handleFail(ApiResult result) {
                dismissLoading();
                UiUtil.showToast(result.getMessage());
            }

            @Override
            public void onInvalidNetWork(){
                dismissLoading();
                super.onInvalidNetWork();
            }

            @Override
            public void onResultExcepiton(){
                dismissLoading();
                super.onResultExcepiton();
            }
        }).build().executeOnPool();
    }

    /**
     * Turns "2020-01-31 10:00:00" into "2020.01.31". If parsing fails, the original string is
     * returned.
     */
    private String formatDate(String dateString) {
        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat destDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        Date date = null;
        try {
            date = srcDateFormat.parse(dateString);
        } catch (ParseException e){
            e.printStackTrace();
        }

        return date == null ? dateString : destDateFormat.format(date);
    }

    // 显示领取优惠券的提醒框
    private void showReceiveDialog(final String couponId) {
        // The left button only closes the dialog. The right button closes it and starts the claim
        // for this coupon.
        final ConfirmDialog5 dialog = new ConfirmDialog5(ReceiveBirthdayCouponsActivity.this,
                getResources().getString(R.string.my_coupon_activate),
                getResources().getString(R.string.my_coupon_activate_hint),
                getResources().getString(R.string.my_coupon_activate_notice));

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                receiveCoupon(couponId);
            }
        });
        dialog.show();

        // The same title, content and right-button strings given to the constructor are set again
        // after show().
        dialog.setTitleText(getString(R.string.my_coupon_activate));
        dialog.setContentText(getString(R.string.my_coupon_activate_hint));
        dialog.setRightText(getString(R.string.my_coupon_activate_notice));
    }

    // 优惠券列表
    private class CouponAdapter extends BaseAdapter {
        /**
         * May be null when the response had no data. getCount and getView both allow for that.
         */
        private List<BirthdayCouponList.Coupon> coupons;

        public CouponAdapter(List<BirthdayCouponList.Coupon> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the id, since the list has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view. The holder is stored as
            // the tag so a recycled row skips the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ReceiveBirthdayCouponsActivity.this).inflate(R.layout.coupon_item, null);

                viewHolder.amountView = (TextView) convertView.findViewById(R.id.coupon_amount);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.coupon_name);
                viewHolder.limitView = (TextView) convertView.findViewById(R.id.coupon_limit);
                viewHolder.periodView = (TextView) convertView.findViewById(R.id.coupon_period);
                viewHolder.useButton = (TextView) convertView.findViewById(R.id.to_use);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (coupons != null) {
                final BirthdayCouponList.Coupon coupon = coupons.get(position);
                if (coupon != null) {
                    viewHolder.amountView.setText(String.valueOf(coupon.getCouponAmount()));
                    viewHolder.nameView.setText(coupon.getCouponName());
                    // The limit text fills the resource with the use limit and the coupon amount,
                    // in that order.
                    viewHolder.limitView.setText(String.format(getString(R.string.yoho_coupon_limit),
                            coupon.getUseLimit(), coupon.getCouponAmount()));
                    viewHolder.periodView.setText(String.format(getString(R.string.yoho_coupon_period),
                            formatDate(coupon.getStartTime()), formatDate(coupon.getEndTime())));

                    // The listener is set on every bind, so a recycled row always claims the
                    // coupon now shown in it.
                    viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showReceiveDialog(String.valueOf(coupon.getId()));
                        }
                    });
                }
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView amountView;
            private TextView nameView;
            private TextView limitView;
            private TextView periodView;
            private TextView useButton;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all pending countdown ticks so the Handler no longer updates views after destroy.
        // The unregister matches the register in initData.
        countdownHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
