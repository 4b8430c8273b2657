/*
 * Collects a share-order review for one order and posts it to the server. initData fills the form
 * from the launching extras, the logged-in user and saved preferences. bindListeners routes taps
 * to onClick, which dispatches to size selection, the height/weight screen (request 119, read back
 * in onActivityResult), the photo screen and submitOrder. submitOrder validates the form, builds
 * the body with buildSubmitOrder and runs it through HttpStateTask with postCallback, whose
 * outcome either opens the success screen or clears the in-flight flag. Back and the close button
 * both go through onPageShown, which asks before discarding a form that has been touched.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirator.AppConfig;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.MessageDialog;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.KeyboardUtils;
import com.prirator.yohobuy.shareorder.model.OrderInfo;
import unnamed.ShareOrderSubmit;
import unnamed.StarLevels;

/**
 * Share-order form for one order: star rating, fit size, optional height and weight, text and
 * anonymity. It submits everything as one JSON body, and `submitting` blocks a second submit until
 * the request has ended.
 */
public class FirstShareOrderActivity extends BaseActivity implements OnClickListener {
    public ImageView photoImage;
    private LinearLayout photoLayout;
    private TextView messageText;
    private RatingBar ratingBar;
    private TextView ratingText;
    private TextView smallText, middleText, bigText, settingText, heightWeightText;
    private EditText contentEdit;
    private CheckBox anonymousCheck, showHeightWeightCheck;
    private Button submitButton;
    private ScrollView scrollView;
    /**
     * Zero means not set yet. When the height/weight section is shown, submitOrder rejects a
     * height of 0.
     */
    private int height = 0, weight = 0;
    /**
     * The size tab currently chosen. It stays null until a size is picked, and both the discard
     * check and submit validation test for that.
     */
    private TextView selectedView;
    private RelativeLayout rootLayout;
    private LinearLayout weightLayout;
    private String uid, msgContent;
    /**
     * edited is set by the two checkbox taps and by a returned height/weight result. This lets the
     * discard prompt appear even when rating, size and text are untouched.
     */
    private boolean edited, submitting;
    /**
     * Static, so one instance is created lazily by getGson and shared by every instance of this
     * screen.
     */
    private static Gson gson ;

    private ImageButton closeButton;
    private TextView submitText;

    /**
     * Whole-star rating kept by the rating listener and handed to the photo screen.
     */
    private int starNum;
    /**
     * The view id of the picked size tab, not its "SMALL"/"MIDDLE"/"BIG" tag. Only goPublish
     * passes it on.
     */
    private int fitId;

    private OrderInfo order;

    public FirstShareOrderActivity() {
        super(R.layout.share_order_first);
    }

    @Override
    protected void initViews() {
        photoImage = (ImageView) findView(R.id.order_listitem_photo);
        photoLayout = (LinearLayout) findView(R.id.layout_share_order_photo);
        messageText = (TextView) findView(R.id.message_tv);
        rootLayout = (RelativeLayout) findView(R.id.share_order_message_content_layout);
        ratingBar=(RatingBar)findView(R.id.rating_star);
        ratingText=(TextView)findView(R.id.share_order_rating_level);
        smallText = (TextView) findView(R.id.tab_size_s);
        middleText = (TextView) findView(R.id.tab_size_m);
        bigText = (TextView) findView(R.id.tab_size_l);
        settingText = (TextView) findView(R.id.setting_size_btn);
        heightWeightText = (TextView) findView(R.id.height_and_weight_display);
        showHeightWeightCheck = (CheckBox) findView(R.id.chooseshowheightandweight);
        scrollView = (ScrollView) findView(R.id.share_order_scrollview);
        contentEdit = (EditText) findView(R.id.comment_edt);
        anonymousCheck = (CheckBox) findView(R.id.share_order_anno_check);
        submitButton = (Button) findView(R.id.submit_btn);
        weightLayout = (LinearLayout) findView(R.id.share_order_height_layout);

        closeButton = (ImageButton) findView(R.id.order_first_close_btn);
        submitText = (TextView) findView(R.id.order_first_submit_text);
    }

    /**
     * Closes at once without asking when no size, no text, no rating and no edited flag are
     * present. Otherwise it shows a confirm dialog whose cancel button dismisses it and closes the
     * screen without animation.
     */
    protected void onPageShown() {
        if(selectedView == null
                &&contentEdit.getText().toString().length()==0
                &&ratingBar.getRating()==0
                &&!edited) {
            FirstShareOrderActivity.this.finish();
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.order_title_alert_string),
            getResources().getString(R.string.cancel_comment), getResources().getString(R.string.write_comment));
        dialog.setCancelClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishNoAnim();

            }
        });
        dialog.show();
        dialog.setButtonTextColors(0, 0xFFFF0000);
        dialog.setMessageGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View arg0) {

        // The three size tabs all go to selectSize. Both submit_btn and the submit text run the
        // same submitOrder.
        switch (arg0.getId()) {
        case R.id.layout_share_order_photo:
            goPublish();
            break;
        case R.id.share_order_anno_check: // 设置匿名
            edited = true;
            break;
        case R.id.tab_size_s: // 选择尺码
            selectSize((TextView) arg0);
            break;
        case R.id.tab_size_m: // 选择尺码
            selectSize((TextView) arg0);
            break;
        case R.id.tab_size_l: // 选择尺码
            selectSize((TextView) arg0);
            break;
        case R.id.setting_size_btn:
            goHeightWeightSetting();
            break;
        case R.id.chooseshowheightandweight: // 是否显示身高体重
            edited = true;
            break;
        case R.id.submit_btn:// 提交晒单
            submitOrder();
            break;
        case R.id.order_first_close_btn:
            // Disables the submit text while the discard prompt is set up. It is re-enabled once
            // the prompt is shown, as the modal prompt then blocks taps on the form.
            submitText.setEnabled(false);
            onPageShown();
            submitText.setEnabled(true);
            break;
        case R.id.order_first_submit_text:// 提交晒单
            submitOrder();
            break;
        }
    }

    /**
     * Passes the whole current form state, including the order, to PublishActivity under these
     * extra keys. This screen is not finished, so it stays underneath.
     */
    private void goPublish(){
        Intent intent = new Intent(FirstShareOrderActivity.this, PublishActivity.class);
        intent.putExtra("height",height);
        intent.putExtra("weight",weight);
        intent.putExtra("starnum", starNum);
        intent.putExtra("currentfit", fitId);
        intent.putExtra("shareorderFeelText", contentEdit.getText().toString());
        intent.putExtra("chooseanno", anonymousCheck.isChecked());
        intent.putExtra("chooseshowheightandweight", showHeightWeightCheck.isChecked());
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * The current values are passed so the wheels start at them. Request code 119 must match the
     * case in onActivityResult.
     */
    private void goHeightWeightSetting(){
        Intent intent = new Intent(FirstShareOrderActivity.this, HeightAndWeightSettingActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("weight", weight);
        startActivityForResult(intent, 119);
        overridePendingTransition(R.anim.push_bottom_in,0);

    }

    /**
     * Example: tapping M while S is selected resets S to the normal background, grey text and
     * clickable. It then highlights M and records it in selectedView and fitId.
     */
    private void selectSize(TextView selectView) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.order_size_bg);
            selectedView.setTextColor(getResources().getColor(R.color.font_color_75));
            selectedView.setClickable(true);
        }
        selectView.setBackgroundResource(R.drawable.order_size_selected_bg);
        selectView.setTextColor(getResources().getColor(R.color.white));
        // A selected tab is made unclickable, so tapping it again neither reruns this method nor
        // shows the prompt again.
        selectView.setClickable(false);
        selectedView = selectView;

        fitId = selectedView.getId();

        // Ask for height and weight when they are requested but not yet set
        if(weightLayout.getVisibility()!=View.GONE && heightWeightText.getVisibility()==View.GONE) {
            final ConfirmDialog5 dialog = new ConfirmDialog5(this, getResources().getString(R.string.share_order_height_weight_title)
                    , getResources().getString(R.string.share_order_height_weight_prompt)
                    , getResources().getString(R.string.cancel_comment)
                    , getResources().getString(R.string.go_setting));
            dialog.setRightClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goHeightWeightSetting();
                }
            });
            dialog.setLeftClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Back closes the prompt. Returning false leaves the key event unconsumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            // Touches outside the dialog do not close it, so only its buttons or back dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setButtonTextColors(0, 0xFFFF0000);
            dialog.setContentGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void bindListeners() {
        // Any drag on the scroll view hides the keyboard. Returning false still lets the scroll
        // view handle the drag.
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideSoftInput(FirstShareOrderActivity.this, contentEdit);
                }
                return false;
            }
        });
        closeButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        smallText.setOnClickListener(this);
        // These tags are the size strings that buildSubmitOrder sends.
        smallText.setTag("SMALL");
        middleText.setOnClickListener(this);
        middleText.setTag("MIDDLE");
        bigText.setOnClickListener(this);
        bigText.setTag("BIG");
        photoLayout.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {

            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // The limit is 200 characters. Example: typing a 201st character at the caret
                // removes the one character just before the caret.
                if (s.length() > 200) {
                    showShortToastRes(R.string.share_order_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                }
            }
        });
        settingText.setOnClickListener(this);
        // Drag events are consumed, so sliding across the stars does not change the rating. Down
        // and up still reach the bar, so taps do set it.
        ratingBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
	                return true;  
	            }
				return false;  
			}
		});
        ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				starNum = (int) rating;
				// A rating of 0 is pushed back to 1. That re-enters this listener with 1, so once
				// the bar is touched starNum ends at 1 or more. Example: three stars shows
				// StarLevels.starNames[3].
				if(starNum != 0){
                    ratingText.setVisibility(View.VISIBLE);
                    ratingText.setText(StarLevels.starNames[starNum]);
                }else {
                    FirstShareOrderActivity.this.ratingBar.setRating(1);
                }
			}
		});
        anonymousCheck.setOnClickListener(this);
        showHeightWeightCheck.setOnClickListener(this);
    }

	/**
	 * The submitting flag makes repeat taps do nothing while a request is in flight.
	 */
	private void submitOrder(){
		if(submitting){
			return;
		}
        // Required fields are rating, size, non-blank text, and a non-zero height when the height
        // section is visible. Any gap only shows a toast and leaves submitting false.
        if( ratingBar.getRating() == 0.0f
                || selectedView==null
                || contentEdit.getText().toString().trim().length()==0
                || (weightLayout.getVisibility()!=View.GONE && height==0) ){
            showShortToastRes(R.string.error_submit_left_content);

        }else{
            // Set before the request. It is cleared only when the request has ended, not when the
            // user cancels the loading dialog.
            submitting = true;
            
            // Remembers the anonymity choice under the user's uid. initData reads this back to
            // pre-check the box the next time the screen opens.
            getPreferences(MODE_APPEND).edit().putBoolean(uid,
                    anonymousCheck.isChecked()).commit();
            
            Gson gson = getGson();
			ShareOrderSubmit shareOrder = buildSubmitOrder();
			// The JSON string is the task's only parameter, and requestInBackground reads it as
			// params[0].
			StringBuilder sb = new StringBuilder(gson.toJson(shareOrder));

			showSubmitLoading(getString(R.string.submit_tips));
            new HttpStateTask.Builder(activityContext).setListener(postCallback).build().execute(sb.toString());

        }
    }


    

    @Override
    protected void initData() {
        adjustPhotoHeight();
        // uid stays null when no user is logged in. buildSubmitOrder then sends a null uid.
        if(AppConfig.getLoginUser() !=null) {
            uid = AppConfig.getLoginUser().getUid();
        }
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        anonymousCheck.setChecked(pre.getBoolean(uid,false));
        
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        // Posted so the scroll to the top runs after the first layout pass.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
  
        IntentFilter f = new IntentFilter();
        f.addAction("finish");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // screen.
        registerReceiver(finishReceiver, f);
        Bundle extra = getIntent().getExtras();
        // order may be null. buildSubmitOrder then leaves every order field unset, and the height
        // section stays hidden.
        order = (OrderInfo) extra.getSerializable("order");
        
        if(extra.containsKey("msg_content")){
            msgContent = extra.getString("msg_content");
            if(!TextUtils.isEmpty(msgContent)){
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(msgContent);
            }
        }

        // The height/weight section shows only when the order asks for it. Values are pre-filled
        // from the profile only when both height and weight are non-blank. Otherwise they stay 0,
        // and picking a size prompts for them.
        if(order==null ? false:order.getShouldShowWeighInfo()){
            weightLayout.setVisibility(View.VISIBLE);
            if(AppConfig.getUserInfo()!=null){
                String sheightStr = AppConfig.getUserInfo().getData().getHeight();
                String sweightStr = AppConfig.getUserInfo().getData().getWeight();
                if(!FormatUtils.isBlank(sheightStr)
                        && !FormatUtils.isBlank(sweightStr)){
                    height = Integer.parseInt(sheightStr);
                    weight = Integer.parseInt(sweightStr);
                    showHeightWeight();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        onPageShown( );
    }

    /**
     * Stretches the photo area to the full screen height kept in AppConfig.
     */
    private void adjustPhotoHeight(){
        LayoutParams params = (LayoutParams) photoLayout.getLayoutParams();
        params.height = AppConfig.screenHeight;
        photoLayout.setLayoutParams(params);

    }



    /**
     * Another screen can close this one by sending a "finish" broadcast. It then closes without
     * animation.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                FirstShareOrderActivity.this.finishNoAnim();
            }
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 119:
                // Only a confirmed result updates the values. Backing out of the setting screen
                // leaves height and weight as they were.
                if (resultCode == RESULT_OK) {
                    height = data.getIntExtra("height",0);
                    weight = data.getIntExtra("weight",0);

                    showHeightWeight();
                    edited = true;
                }
                break;
        }
    }

    /**
     * Example: height 175 and weight 60 give "175CM 60KG ". "C" is at index 3 and "K" at index 8,
     * so spans 3–5 and 8–10 shrink and grey just the unit letters. The method also reveals the
     * show-height checkbox.
     */
    private void showHeightWeight(){

        boolean firstShow = heightWeightText.getVisibility() != View.VISIBLE;
        heightWeightText.setVisibility(View.VISIBLE);
        String hWStr = height+ "CM "+weight +"KG ";
        int coloeStart = hWStr.indexOf("C");
        int weightstrart =  hWStr.indexOf("K");
        int textSize = DeviceUtils.dpToPx(getApplicationContext(), 12f);

        SpannableString sp = new SpannableString(hWStr);
        sp.setSpan(new AbsoluteSizeSpan(textSize), coloeStart, coloeStart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_75)), coloeStart, coloeStart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(textSize), weightstrart, weightstrart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_75)), weightstrart, weightstrart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        heightWeightText.setText(sp);
        showHeightWeightCheck.setVisibility(View.VISIBLE);
        // The checkbox state comes from the launching intent the first time the values are shown.
        // Later, the user's choice on this screen is kept.
        if (firstShow) {
            showHeightWeightCheck.setChecked(getIntent().getBooleanExtra("chooseshowheightandweight", false));
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    /**
     * Precondition: selectedView is non-null, which submitOrder's validation guarantees. Numbers
     * go out as strings; for example, a rating of 4.0 becomes "4". orderCode is filled with the
     * order id, as is orderId.
     */
    public ShareOrderSubmit buildSubmitOrder() {
        ShareOrderSubmit sur = new ShareOrderSubmit();
        sur.uid=uid;
        sur.anonymous = anonymousCheck.isChecked()+"";
        if (order != null) {
            sur.goodsId = order.getGoodsId();
            sur.productId = order.getProductId();
            sur.productSkn = order.getProductSkn();
            sur.erpSkuId = order.getErpSkuId();
            sur.orderId = order.getOrderId();
            sur.orderCode = order.getOrderId();
        }
        sur.url = "";
        sur.type = "0";
        sur.satisfied = (int) ratingBar.getRating()+"";
        sur.size = selectedView.getTag().toString();
        sur.height = height+"";
        sur.weight = weight+"";
        sur.taggedPic="";
        sur.content = contentEdit.getText().toString();
        
        return sur;
    }

    /**
     * Lazily creates the shared static instance on first use.
     */
    private Gson getGson(){
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }
	/**
	 * Does nothing once the screen is finishing. Otherwise it reuses one MessageDialog across
	 * submits, updating only its message and showing it if it is hidden.
	 */
	private void showSubmitLoading(String msg){
		if(isFinishing() || activityContext == null) {
            return;
        }
		if(baseDialog == null){
			baseDialog = new MessageDialog(activityContext, R.style.Theme_LoadingDiaog);
		}
		baseDialog.setMessage(msg);
		// A cancelable dialog lets back dismiss it. That does not allow a new submit while the
		// first request is still in flight: the request's end clears the flag.
		baseDialog.setCancelable(true);
		if(!baseDialog.isShowing()){
		    baseDialog.show();
		}
	}

	/**
	 * Every non-success outcome in postCallback ends here, so a new submit becomes possible again.
	 */
	private void onSubmitEnded(){
		submitting = false;
		hideLoading();
	}
	@Override
	public void hideLoading(){
		if(isFinishing() || baseDialog==null || !baseDialog.isShowing()){
            return;
        }
		baseDialog.dismiss();
	}

    /**
     * Success hides the loading dialog and finishes this screen without clearing submitting, so no
     * second submit can start. Failure, network, exception, no-data, login and busy outcomes each
     * clear the flag through onSubmitEnded.
     */
    private AbstractTaskCallback<ApiResult> postCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params){
            return requestInBackground(params);
        }
        
        @Override
        public void onResultFail(ApiResult result){
            handleFailure(result);
        }

        @Override
        public void onResultSuccess(ApiResult result){
            handleSuccess(result);
        }
        public ApiResult requestInBackground(Object... params){
            // params[0] is the JSON body built in submitOrder. The second argument is a fixed
            // string passed with every submit.
            return ApiServiceFactory.getVersionApi().saveShareOrder(params[0].toString(), "aFP_PostContent");
        }
         /**
          * 业务处理result
          * @param result
         */
        public void handleSuccess(ApiResult result){
            result.getCode();
            hideLoading();
            Intent intent = new Intent(FirstShareOrderActivity.this, PublishSucActivity.class);
            FirstShareOrderActivity.this.startActivity(intent);
            FirstShareOrderActivity.this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        public void handleFailure(ApiResult result){
            result.getCode();
            showShortToastRes(R.string.error_submit_alert);
            onSubmitEnded();
        }
        @Override
        public void onInvalidNetWork(){
            super.onInvalidNetWork();
            showShortToastRes(R.string.error_network);
            onSubmitEnded();
        }
        @Override
        public void onResultExcepiton(){
            onSubmitEnded();
        }
        @Override
        public void onResultNoData(ApiResult result){
            onSubmitEnded();
        }
        @Override
        public void onJumpToLoginView(ApiResult result){
            onSubmitEnded();
        }
        @Override
        public void onServiceBusy(){
            onSubmitEnded();
        }

    };
     
    
}
