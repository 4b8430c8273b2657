/*
 * Handles the registration phone-number step as a fragment. onCreateView finds the views, attaches
 * listeners and loads the slider width, in that order, because the listeners use the found views
 * and the drag checks use the width. The user types a number, may pick a country code from
 * CountriesAndAreasActivity, and must drag the slider to its end to enable next. validateInput
 * then checks the number and, unless registerStatus is "complete", requestVerifyCode starts an
 * HttpStateTask with taskCallback. On success, CheckPhoneNumActivity opens with the number and the
 * host activity finishes.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.SystemUtils;
import unnamed.HttpStateTask;
import unnamed.LoadingDialogStyle;
import unnamed.StringUtil;

/**
 * 快速注册-输入手机号
 */

public class RegisterFragment extends BaseFragment {

    private YohoBuyEditText phoneEditText;
    private Button nextButton;
    private RelativeLayout countryLayout;
    private TextView countryNameText;
    /**
     * Dialling code without the plus sign; it starts as "86", is replaced by the picker result,
     * and is sent with phoneNum.
     */
    private String countryCode = "86";

    /**
     * Compared with "complete" in validateInput to choose goToNextStep over a new request; null or
     * any other value leads to a request.
     */
    private String registerStatus;
    private String phoneNum;
    private boolean isProcessing = false;
    private ImageButton scrollButton;
    private RelativeLayout sliderLayout;
    private TextView sliderTipText;
    /**
     * Raw X of the previous touch event; each move measures from it and then replaces it.
     */
    private float touchDownX;
    private float deltaX;
    /**
     * Filled track width in pixels, summed from the move steps and clamped to maxSliderWidth minus
     * the thumb width.
     */
    private float sliderOffset;
    private int maxSliderWidth;
    private RelativeLayout clearContainer;
    private TextView resetText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130969318,
                container, false);
        initViews(view);
        setListeners(view);
        loadSliderWidth();
        return view;
    }

    /**
     * Until this runs, maxSliderWidth is 0 and every slider comparison uses 0.
     */
    private void loadSliderWidth() {
        maxSliderWidth = (int) getResources().getDimension(2131361898);
    }

    private void initViews(View view) {
        phoneEditText = (YohoBuyEditText) view
                .findViewById(2131758646);
        nextButton = (Button) view.findViewById(2131758647);
        countryLayout = (RelativeLayout) view.findViewById(2131758645);
        countryNameText = (TextView) view.findViewById(2131756406);
        scrollButton = (ImageButton) view.findViewById(R.id.scroll);
        sliderLayout = (RelativeLayout) view.findViewById(2131755835);
        sliderTipText = (TextView) view.findViewById(2131755836);
        clearContainer = (RelativeLayout) view.findViewById(2131755282);
        resetText = (TextView) view.findViewById(2131758683);
    }

    private void setListeners(View view) {
        phoneEditText.setUserTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing shows the clear control; an empty field hides it and relocks the slider.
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
                // skipped.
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
                // Only the key-down of Enter is consumed and treated like a click; other keys
                // return false.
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

        // Taps on the fragment's root view close the soft keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started through the fragment with request code 1, so the result comes back to
                // this fragment's onActivityResult.
                Intent intent = new Intent(getActivity(),
                        CountriesAndAreasActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        scrollButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false at the end so the button's own touch handling still runs.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Once the thumb reaches the track end, further moves are ignored; with
                        // maxSliderWidth 500 and an 80 px thumb, they stop counting at offset 420.
                        if (sliderOffset + scrollButton.getWidth() >= maxSliderWidth) {
                            return true;
                        }

                        // Only movement since the previous event is added; dragging left shrinks
                        // the offset and can push it below zero.
                        deltaX = event.getRawX() - touchDownX;
                        sliderOffset += deltaX;

                        // A zero or negative offset leaves the layout unchanged, so the track
                        // width never goes negative.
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

                        // Moving the reference point forward keeps each step from being counted
                        // twice.
                        touchDownX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:

                        // A 20 px tolerance: with maxSliderWidth 500 and an 80 px thumb, a release
                        // at offset 400 or more snaps the track to 420 and unlocks, while 399
                        // relocks.
                        if (sliderOffset + scrollButton.getWidth() >= maxSliderWidth - 20) {
                            // move the slider to its max position if the chosen offset is
                            // large enough
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sliderLayout
                                    .getLayoutParams();
                            layoutParams.width = maxSliderWidth - scrollButton.getWidth();
                            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            sliderLayout.setLayoutParams(layoutParams);

                            unlockSlider();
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
     * Shows a toast, reveals the tip and swaps the thumb image, then enables next 200 ms later
     * through a Handler on the calling thread's looper.
     */
    private void unlockSlider() {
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
     * Locked state: plain thumb, disabled next, hidden tip and a zero-width track. It runs when
     * the text is cleared, on a short release, on tapping the reset text and after every
     * validateInput.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with extras in the returned intent is handled; the result code is
        // not consulted.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    if (mBundle != null) {
                        countryNameText.setText(mBundle.getString("countryName"));
                        countryCode = mBundle.getString("countryCode");
                        phoneEditText.setHeadText("+" + countryCode);
                    }
                }
                break;
        }
    }

    /**
     * Needs the fragment to be attached, since the input service is fetched through getActivity().
     */
    public void hideKeyboard() {
        InputMethodManager ims = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    /**
     * Checks run in order: empty input refocuses and warns; input with whitespace warns; otherwise
     * the keyboard closes and, if Utils reports a connection, a digits-only number moves on while
     * anything else refocuses and warns.
     */
    public void validateInput() {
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

            if (Utils.isNetworkConnected(getActivity())) {
                // Only ASCII digits pass and length is not checked, so "12" goes on but "12a" does
                // not.
                if (phoneNum.matches("^\\d+$")) {// 判断输入手机号是否有效

                    // With registerStatus "complete", goToNextStep runs and does nothing, so no
                    // request is made and no loading dialog appears.
                    if (registerStatus != null && "complete"
                            .equals(registerStatus)) {
                        goToNextStep();
                    } else {
                        requestVerifyCode();
                    }
                } else {
                    phoneEditText.requestEditFocus();
                    showShortToastRes(2131298150);
                }
            }
        }
        // Runs on every path, so next is locked again until the slider is dragged once more.
        resetSlider();
    }

    private void goToNextStep() {
        // Nothing to do when registration is already complete.
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // Each outcome handled in taskCallback dismisses the loading dialog shown here.
        showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
        new HttpStateTask.Builder(getActivity())
                .setListener(taskCallback).build()
                .execute();
    }

    /**
     * runTask sends the current phoneNum, countryCode and the fixed text "aFP_Nlogin" through
     * getOrderTrack. A success goes through handleSuccess and a failure through handleFailure,
     * while invalid network and parse exceptions show their own toasts.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {
        public ApiResult runTask(Object... params) {
            return ApiServiceFactory.getOrderApi().getOrderTrack(
                    phoneNum, countryCode, "aFP_Nlogin");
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

        // Returns before any UI work when the activity field is null or finishing, so no new
        // screen is started for a host that is closing.
        public void handleSuccess(ApiResult result) {
            // success
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dismissLoading();
            Intent intent = new Intent(getActivity(),
                    CheckPhoneNumActivity.class);
            // Passes the number, the code and the "regist" tag, then finishes the host activity so
            // going back from the next screen does not land here.
            intent.putExtra("mobile", phoneNum);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("change_num_or_bind",
                    "regist");
            startActivity(intent);

            getActivity().finish();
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
            // A parse exception shows a fixed message string instead of a resource.
            showShortToast("返回数据出错");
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
     * CONNECTED; this also needs the fragment to be attached, because getActivity() is used.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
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
