/*
 * Runs a phone-number entry page: the user types a number, may pick a country code from
 * CountriesAndAreasActivity, and must drag a slider to its end before the next button is enabled.
 * Pressing next checks connectivity first, then validateInput checks the number and calls
 * sendVerificationCode, whose HttpStateTask uses taskCallback. On success, the number and code go
 * to CheckPhoneNumActivity and this page closes. The slider state lives in shared fields that the
 * touch listener updates and resetSlider zeroes, and every validation attempt ends by relocking
 * the slider.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.SystemUtils;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.StringUtil;

/**
 * <p>Project：yohobuy</p>
 * <p>Description：快速登录--验证手机</p>
 **/
public class QuickLoginByPhoneNumActivity extends BaseActivity {
    private View rootView;
    private ImageButton backButton;
    private ImageButton closeButton;
    private YohoBuyEditText phoneEditText;
    private Button nextButton;
    private RelativeLayout countryLayout;
    private TextView countryNameText;
    /**
     * Dialling code without the plus sign; it starts as "86", is replaced by the country picker
     * result, and is sent together with phoneNum.
     */
    private String countryCode = "86";
    /**
     * Set by validateInput just before a request; the task callback reads this field when it runs,
     * not a copy.
     */
    private String phoneNum;// 验证的手机号
    private boolean isProcessing = false;
    private ImageButton scrollButton;
    private RelativeLayout sliderLayout;
    private TextView sliderTipText;
    /**
     * Raw screen X of the previous touch event; each ACTION_MOVE measures from it and then
     * replaces it, so movement is counted in small steps.
     */
    private float touchDownX;
    private float deltaX;
    /**
     * Width in pixels of the filled slider track, the running sum of those steps, clamped to
     * maxSliderWidth minus the thumb width.
     */
    private float sliderOffset;
    /**
     * Full track width in pixels, truncated to int from a dimension resource in initData; it holds
     * 0 until then.
     */
    private int maxSliderWidth;
    private RelativeLayout clearContainer;
    private TextView resetText;

    /**
     * Passes the layout resource to BaseActivity; views, listeners and data are set up in the
     * overridden initViews, bindListeners and initData.
     */
    public QuickLoginByPhoneNumActivity() {
        super(2130968766);
    }

    @Override
    protected void initViews() {
        // The content view on screen, so taps on the page background reach its click listener.
        rootView = findViewById(android.R.id.content);
        backButton = (ImageButton) findViewById(2131756402);
        closeButton = (ImageButton) findViewById(2131756403);
        phoneEditText = (YohoBuyEditText) findViewById(2131756407);
        nextButton = (Button) findViewById(2131756408);
        countryLayout = (RelativeLayout) findViewById(2131756404);
        countryNameText = (TextView) findViewById(2131756406);
        scrollButton = (ImageButton) findViewById(R.id.scroll);
        sliderLayout = (RelativeLayout) findViewById(2131755835);
        sliderTipText = (TextView) findViewById(2131755836);
        clearContainer = (RelativeLayout) findViewById(2131755282);
        resetText = (TextView) findViewById(2131758683);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneEditText.setUserTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing shows the clear control; clearing the field hides it, relocks the slider and
                // disables the next button.
                if (s.length() > 0) {
                    clearContainer.setVisibility(View.VISIBLE);
                } else {
                    clearContainer.setVisibility(View.GONE);
                    resetSlider();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline only a toast is shown and validateInput, with its slider reset, is
                // skipped, so an unlocked slider stays unlocked.
                if (isNetworkAvailable()) {
                    validateInput();
                } else {
                    showShortToastRes(2131297630);
                }
            }
        });

        nextButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed and treated like a click; every other key
                // returns false so default handling continues.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (isNetworkAvailable()) {
                            validateInput();
                        } else {
                            showShortToastRes(2131297630);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the page background hides the soft keyboard.
                onPageShown();
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult matches to read the chosen country.
                Intent intent = new Intent(QuickLoginByPhoneNumActivity.this, CountriesAndAreasActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        scrollButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false at the end, so the button's own touch handling still runs; the
                // drag is tracked only through sliderOffset and the track's layout width.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Once the thumb reaches the end of the track, further moves are ignored;
                        // with maxSliderWidth 600 and a 100 px thumb, moves stop counting when
                        // sliderOffset reaches 500.
                        if (sliderOffset + scrollButton.getWidth() >= maxSliderWidth) {
                            return true;
                        }

                        // Adds only the movement since the previous event; dragging left gives a
                        // negative deltaX, so the offset can shrink and even drop below zero.
                        deltaX = event.getRawX() - touchDownX;
                        sliderOffset += deltaX;

                        // A zero or negative offset leaves the layout unchanged, so the track
                        // never gets a negative width.
                        if (sliderOffset > 0) {
                            // make slider follow touch point
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sliderLayout
                                    .getLayoutParams();

                            if (sliderOffset > maxSliderWidth
                                    - scrollButton.getWidth()) {
                                // scroll beyond the max range
                                sliderOffset = maxSliderWidth - scrollButton.getWidth();
                            }

                            layoutParams.width = (int) sliderOffset;
                            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            sliderLayout.setLayoutParams(layoutParams);
                        }

                        // Moves the reference point forward so the next event adds only new
                        // movement, not movement already counted.
                        touchDownX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:

                        // A 20 px tolerance: with maxSliderWidth 600 and a 100 px thumb, a release
                        // at offset 480 or more snaps the track to 500 and unlocks, while 479
                        // relocks.
                        if (sliderOffset + scrollButton.getWidth() >= maxSliderWidth - 20) {
                            // move the slider to its max position if the chosen offset is
                            // large enough
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sliderLayout
                                    .getLayoutParams();
                            layoutParams.width = maxSliderWidth - scrollButton.getWidth();
                            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            sliderLayout.setLayoutParams(layoutParams);

                            initReceivers();
                        } else {
                            // reset the slider
                            resetSlider();
                        }

                        break;

                    default:
                        break;
                }

                return false;
            }
        });
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSlider();
            }
        });
    }

    /**
     * Unlocked state after a full drag: shows a toast, reveals the tip text and swaps the thumb
     * image, then enables next 200 ms later through a Handler on the calling thread's looper, the
     * UI thread when called from the touch listener.
     */
    private void initReceivers() {
        showShortToastRes(2131298222);
        sliderTipText.setVisibility(View.VISIBLE);
        scrollButton.setBackgroundResource(2130840492);

        // unlock the next step button
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(2130841006);
            }
        }, 200);
    }

    /**
     * Returns to the locked state: plain thumb image, disabled next button, hidden tip and a
     * zero-width track. It runs when the text is cleared, on a short release, on tapping the reset
     * text and at the end of every validateInput, so each attempt needs a fresh slide.
     */
    private void resetSlider() {
        scrollButton.setBackgroundResource(2130841412);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(2130841296);

        // hide dragging tip
        sliderTipText.setVisibility(View.GONE);

        // reset the slider layout and offset
        sliderOffset = 0;
        deltaX = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sliderLayout
                .getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        sliderLayout.setLayoutParams(layoutParams);

    }

    @Override
    protected void initData() {
        maxSliderWidth = (int) getResources().getDimension(2131361898);
        // Prefills the last number only when the stored last_login_type is 1 and that number is
        // non-empty; with nothing stored, the defaults 0 and "" leave the field empty.
        SharedPrefUtil spu = new SharedPrefUtil(activityContext, "quick_login_phone_num");
        String value = spu.getString("quick_login_last_num", "");
        if (spu.getInt("last_login_type", 0) == 1 && !TextUtils.isEmpty(value)) {

            phoneEditText.setText(value);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only when the returned intent carries extras; the
        // result code is not consulted.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    if (mBundle != null) {
                        countryNameText.setText(mBundle.getString("countryName"));
                        countryCode = mBundle.getString("countryCode");
                        // The field header shows the code with a plus, e.g. "+86".
                        phoneEditText.setHeadText("+" + countryCode);
                    }
                }
                break;
        }
    }

    public void onPageShown() {
        InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    /**
     * 验证输入的号码是否有效
     */
    private void validateInput() {
        // Checks run in order: empty input refocuses the field with a visible cursor and warns;
        // input with whitespace warns; otherwise the keyboard closes and, if Utils reports a
        // connection, a digits-only number is sent on while anything else refocuses and warns.
        // With no connection reported, nothing is shown.
        phoneNum = phoneEditText.getText();
        if (StringUtil.isEmpty(phoneNum)) {
            phoneEditText.requestEditFocus();
            phoneEditText.setCursorVisible(true);
            phoneEditText.setSelection(phoneNum.length());
            showLongToastRes(2131298148);
        } else if (phoneNum.matches("^(\\s|.*\\s+.*)$")) {
            phoneEditText.requestEditFocus();
            showLongToastRes(2131298149);
        } else {
            SystemUtils.hideSoftKeyboard(phoneEditText);

            if (Utils.isNetworkConnected(this)) {
                // Only ASCII digits pass and length is not checked: "13800000000" and "12" both go
                // on, "138a" does not.
                if (phoneNum.matches("^\\d+$")) {
                    sendVerificationCode();
                } else {
                    phoneEditText.requestEditFocus();
                    showShortToastRes(2131298150);
                }
            }
        }
        // Runs on every path, including right after a request is sent, so next stays locked until
        // the slider is dragged again.
        resetSlider();
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // The tap is reported to EventTracker before the loading dialog and request start.
        EventTracker.reportEvent(activityContext,
                "YB_MOBILE_NEXT_C");
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        // Each outcome handled in taskCallback dismisses the loading dialog shown above.
        new HttpStateTask.Builder(this)
                .setListener(taskCallback).build()
                .execute();
    }

    /**
     * runTask passes the current phoneNum and countryCode to getOrderLogistics. A success goes
     * through handleSuccess and a failure through handleFailure, while invalid network and result
     * exceptions show their own toasts.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {
        public ApiResult runTask(Object... params) {
            return ApiServiceFactory.getOrderApi().getOrderLogistics(
                    phoneNum, countryCode);
        }

        @Override
        public ApiResult onInBackground(Object... params) {
            return runTask(params);
        }

        @Override
        public void onInvalidNetWork() {
            // Network exception
            dismissLoading();
            showShortToastRes(2131297630);
        }

        public void handleSuccess(ApiResult result) {
            // success
            dismissLoading();

            Intent intent = new Intent(QuickLoginByPhoneNumActivity.this,
                    CheckPhoneNumActivity.class);
            // Hands the number, the code and the "quickLoginByPhoneNum" tag to
            // CheckPhoneNumActivity, then closes this page through finishNoAnim so going back from
            // there does not land here.
            intent.putExtra("mobile", phoneNum);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("change_num_or_bind",
                    "quickLoginByPhoneNum");
            startActivity(intent);
            finishNoAnim();
        }

        public void handleFailure(ApiResult result) {
            // error message
            dismissLoading();
            // Shows the message carried by the failed result.
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            // data parser error
            dismissLoading();
            showShortToast(getResources().getString(
                    2131298081));
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }
    };

    /**
     * True only when a ConnectivityManager exists and its active network is connected and in state
     * CONNECTED; a null manager or no active network gives false.
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
