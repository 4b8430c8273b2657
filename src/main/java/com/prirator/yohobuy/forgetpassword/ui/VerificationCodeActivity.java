/*
 * Runs the forgot-password code screen: it shows the phone number and country code passed in by
 * the previous screen, sends a code on request, and checks the typed code. Both network calls run
 * as HttpStateTask jobs; the callbacks below update the screen when they finish. The flags
 * isSendingCode and isSubmitting are set before each request and cleared on every failure,
 * exception or no-data result, so repeated taps cannot start overlapping requests. A one-minute
 * CountDownTimer keeps the send button gray and disabled. A verified code opens
 * SetNewPasswordActivity and passes on a token and the incoming extras.
 */
package com.prirator.yohobuy.forgetpassword.ui;

import com.prirator.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.ProductListResponse;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.LoadingDialogStyle;

public class VerificationCodeActivity extends BaseActivity {
	private YohoBuyEditText editText;
	private Button nextButton;
	private Button sendCodeButton;
	private ImageButton backButton;
	private TextView countryCodeText;
	private TextView phoneText;
	private String phoneNum;
	private String countryCode;
	/**
	 * While true, taps on the send button do nothing; sendCode sets it and each sendCodeCallback
	 * outcome clears it.
	 */
	private boolean isSendingCode = false;
	/**
	 * Static handle to the live screen, set in initData and cleared in onDestroy, so it is null
	 * before initData runs and after destruction.
	 */
	public static VerificationCodeActivity instance;
	/**
	 * Filled from the "update_new_pwd" extra and forwarded unchanged; it becomes null if a bundle
	 * arrives without that key.
	 */
	private String updateNewPwd = "";
	/**
	 * Stops a second verifyCode call until verifyCodeCallback reports a result.
	 */
	private boolean isSubmitting = false;
	
	private CountDownTimer countDownTimer;

	public VerificationCodeActivity() {
		super(R.layout.activity_verification_code);
	}

	@Override
	protected void initViews() {
		editText = (YohoBuyEditText) findViewById(R.id.code_edittext);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		countryCodeText = (TextView)findViewById(R.id.telephone_code);
		phoneText = (TextView)findViewById(R.id.telephone);
		backButton = (ImageButton) findViewById(R.id.back_img_but);
		nextButton = (Button) findViewById(R.id.next_button);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network check comes before the timer starts, so an offline tap leaves the
				// button enabled and the count idle.
				if(!isNetworkAvailable()){
					showShortToastRes(R.string.network_requeset_error);
					return;
				}
				if(!isSendingCode){
					// The countdown starts before the request, so only onFinish enables the button
					// again, even if the request fails at once.
					countDownTimer.start();
					sendCodeButton.setBackgroundResource(R.drawable.bg_gray_selector);
					sendCodeButton.setTextColor(getResources().getColor(R.color.gray));
					sendCode(phoneNum, countryCode);
					sendCodeButton.setEnabled(false);
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = editText.getText().toString();
				// A blank code shows a toast and sends no request.
				if(code==null||"".equals(code)){
					showShortToastRes(R.string.forgetpassword_verification_blank);
					return;
				}
				if(!isSubmitting){
					verifyCode(phoneNum, code, countryCode);
				}
			}
		});
		
		// Runs 60 000 ms with a tick every 1 000 ms. It is created here but started in initData
		// and the send click handler, so bindListeners must run before them.
		countDownTimer = new CountDownTimer(60*1000, 1*1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division shows whole seconds: 59 400 ms left gives 59.
				sendCodeButton.setText("重新发送("+millisUntilFinished/1000+"秒)");
			}
			
			@Override
			public void onFinish() {
				sendCodeButton.setText(getResources().getString(R.string.forgetpassword_send_code));
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(getResources().getColor(R.color.button_text));
				sendCodeButton.setBackgroundResource(R.drawable.bg_blue_selector);
			}
		};
	}

	@Override
	protected void initData() {
		instance = this;
		Intent intent = getIntent();
		Bundle bundle =null;
		if(intent!=null){
			bundle = intent.getExtras();
		}
		
		if(bundle!=null){
			phoneNum = bundle.getString("phoneNum");
			// The key is spelled "contryCode", and the same spelling is used when forwarding to
			// SetNewPasswordActivity.
			countryCode = bundle.getString("contryCode");
			updateNewPwd = bundle.getString("update_new_pwd");
		}
		
		if(phoneNum!=null){
			phoneText.setText(phoneNum);
		}
		if(countryCode!=null){
			countryCodeText.setText("+"+countryCode);
		}
		// The count starts when the screen opens, but the button is not disabled here; a tap
		// during this count restarts the timer and sends a request.
		countDownTimer.start();
	}
	
	private void sendCode(String phoneNum, String countryCode) {
		isSendingCode = true;
		showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
		// phoneNum and countryCode become objects[0] and objects[1] in requestSendCode, so their
		// order must match.
		new HttpStateTask.Builder(activityContext).
		setListener(sendCodeCallback).build().
		execute(phoneNum, countryCode);
	}
	private void verifyCode(String phoneNum, String code, String countryCode) {
		isSubmitting = true;
		showLoadingWithGender(LoadingDialogStyle.SPECIAL_BG);
		new HttpStateTask.Builder(activityContext).
		setListener(verifyCodeCallback).build().
		execute(phoneNum, code, countryCode);
	}

	private AbstractTaskCallback<ApiResult> sendCodeCallback = new AbstractTaskCallback<ApiResult>() {
		@Override
		public ApiResult onInBackground(Object... objects) {
			return requestSendCode(objects);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultSuccess(ApiResult apiResult) {
			onSendCodeSuccess(apiResult);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultFail(ApiResult apiResult) {
			onSendCodeFail(apiResult);
		}

		@Override
		public void onResultExcepiton() {
			// Clears the flag and hides the loading dialog so the user can send again once the
			// timer allows it.
			super.onResultExcepiton();
			hideLoading();
			isSendingCode = false;
			nextButton.setClickable(true);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultNoData(ApiResult apiResult) {
			onSendCodeNoData(apiResult);
		}

		/**
		 * 将待执行的方法写在这里
		 * @param object 将要被执行的方法所带的参数
		 */
		private ApiResult requestSendCode(Object... object) {
			// Runs through onInBackground with the arguments in the order sendCode gave them; the
			// third argument is a fixed tag.
			return ApiServiceFactory.getLogApi().logPage((String) object[0], (String) object[1], "aFP_VerificationCode");
		}

		// Only clears the state here; the countdown goes on controlling the send button.
		private void onSendCodeSuccess(ApiResult apiResult) {
			hideLoading();
			isSendingCode = false;
		}

		// The loading dialog is hidden on this path.
		private void onSendCodeFail(ApiResult apiResult) {
			hideLoading();
			ToastHelper.makeText(activityContext, apiResult.getMessage(), Toast.LENGTH_LONG).show();
			isSendingCode = false;
			nextButton.setClickable(true);
		}

		/**
		 * 请求回来的没有数据
		 * @param apiResult 返回的apiResult的对象
		 */
		private void onSendCodeNoData(ApiResult apiResult) {
			// Runs the base no-data handling before this screen's own cleanup.
			super.onResultNoData(apiResult);
			hideLoading();
			isSendingCode = false;
			ToastHelper.makeText(activityContext, apiResult.getMessage(), Toast.LENGTH_LONG).show();
			nextButton.setClickable(true);
		}
	};
	private AbstractTaskCallback<ApiResult> verifyCodeCallback = new AbstractTaskCallback<ApiResult>() {
		@Override
		public ApiResult onInBackground(Object... objects) {
			return requestVerifyCode(objects);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultSuccess(ApiResult apiResult) {
			onVerifySuccess(apiResult);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultFail(ApiResult apiResult) {
			onVerifyFail(apiResult);
		}

		/**
		 * 网络框架数据解析结果处理
		 * @param apiResult ApiResult返回值类型
		 */
		@Override
		public void onResultNoData(ApiResult apiResult) {
			onVerifyNoData(apiResult);
		}

		@Override
		public void onResultExcepiton() {
			super.onResultExcepiton();
			hideLoading();
			isSubmitting = false;
			nextButton.setClickable(true);
		}

		/**
		 * 将待执行的方法写在这里
		 * @param object 将要被执行的方法所带的参数
		 */
		private ApiResult requestVerifyCode(Object... object) {
			// The argument order (phone, code, country code) matches the execute call in
			// verifyCode.
			return ApiServiceFactory.getLogApi().logError((String) object[0], (String) object[1], (String) object[2]);
		}

		private void onVerifySuccess(ApiResult apiResult) {
			hideLoading();
			isSubmitting = false;
			String token = "";
			// The token stays empty when the response or its data is null, and the next screen
			// still opens.
			final ProductListResponse mProductListResponse = (ProductListResponse)apiResult;
			if(mProductListResponse != null && mProductListResponse.getData()!=null)
			{
				token = mProductListResponse.getData().getToken();
			}
			// Forwards the same extra keys this screen reads in initData, plus the token.
			Intent intentToSetNewPwd = new Intent(getApplicationContext(), SetNewPasswordActivity.class);
			intentToSetNewPwd.putExtra("token", token);
			intentToSetNewPwd.putExtra("phoneNum", phoneNum);
			intentToSetNewPwd.putExtra("contryCode", countryCode);
			intentToSetNewPwd.putExtra("update_new_pwd", updateNewPwd);
			VerificationCodeActivity.this.startActivity(intentToSetNewPwd);
			// Sets the slide animation for the transition that startActivity just began.
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}

		private void onVerifyFail(ApiResult apiResult) {
			hideLoading();
			isSubmitting = false;
			nextButton.setClickable(true);
			ToastHelper.makeText(activityContext, apiResult.getMessage(), Toast.LENGTH_LONG).show();
			
		}

		/**
		 * 请求回来的没有数据
		 * @param apiResult 返回的apiResult的对象
		 */
		private void onVerifyNoData(ApiResult apiResult) {
			super.onResultNoData(apiResult);
			hideLoading();
			isSubmitting = false;
			ToastHelper.makeText(activityContext, apiResult.getMessage(), Toast.LENGTH_LONG).show();
			nextButton.setClickable(true);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(countDownTimer!=null){
			// Cancelling stops ticks and onFinish from touching this screen's views after it is
			// destroyed.
			countDownTimer.cancel();
		}
		if(instance!=null){
			instance = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// finish runs before the default back handling.
		finish();
		super.onBackPressed();
	}
}
