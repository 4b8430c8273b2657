/*
 * Shows the signed-in user's email and bound phone on an account-safety screen and routes to the
 * password-reset, phone-binding, phone-change and bound-accounts screens. The profile first comes
 * from the launching intent's extras. After EventBus delivers "change_phone_num_success", an
 * HttpStateTask runs loadCallback, which fetches the profile in the background, updates the phone
 * label and offers a password reset in a dialog. While no profile is held, or it has no mobile
 * number, the password and phone rows both send the user to AssociatePhoneActivity first.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.forgetpassword.ui.GetPsdFromPhoneActivity;
import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog3;

import unnamed.ApiServiceFactory;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;

public class AccountSafetyAcitivity extends BaseActivity {
	private RelativeLayout emailLayout;
	private RelativeLayout modifyPhoneLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout bindAccountLayout;
	private TextView emailText;
	private TextView mobileText;
	/**
	 * Set from the intent in initData and replaced after a successful refresh; it stays null when
	 * no extra was passed.
	 */
	private ProfilesInfo.Profile accountProfile;
	/**
	 * onInBackground fetches the profile off the main thread, and the task then hands the
	 * ApiResult to onResultSuccess or onResultFail.
	 */
	private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return fetchUserInfo(params);
		}

		@Override
		public void onResultSuccess(ApiResult result) {
			handleUserInfo(result);
		}

		@Override
		public void onResultFail(ApiResult result) {
			handleFailure(result);
		}

		public ApiResult fetchUserInfo(Object... params) {
			// When no user is logged in, no request is made and null is returned.
			if (null == AppConfig.getLoginUser()) {
				return null;
			}
			ApiResult result = ApiServiceFactory.getCouponApi().fetch(
					AppConfig.getLoginUser().getUid(), "aFP_EditPresonaInfo");
			return result;
		}

		public void handleUserInfo(ApiResult result) {
			ProfilesInfo data = (ProfilesInfo) result;
			// A null result or a result with no data leaves the old profile and label unchanged,
			// but the reset dialog is still shown. The refreshed number is formatted with
			// Utils.formatPhone.
			if (data != null && null != data.getData()){
				accountProfile = data.getData();
				String mobile = Utils.formatPhone(data.getData().getMobile());
				if(!TextUtils.isEmpty(mobile)){
					mobileText.setText(mobile);
				}
			}
			onPageShown();
		}

		public void handleFailure(ApiResult result) {
			// A null failure result shows no toast.
			if (result != null) {
				showShortToast(result.getMessage());
			}
		}
	};

	public AccountSafetyAcitivity() {
		super(R.layout.activity_account_safety);
	}

	@Override
	protected void initViews() {
		emailLayout = (RelativeLayout) findView(R.id.activity_account_safety_email_layout);
		modifyPhoneLayout = (RelativeLayout) findView(R.id.activity_account_safety_manage_phone_layout);
		passwordLayout = (RelativeLayout) findView(R.id.activity_account_safety_update_password_layout);
		bindAccountLayout = (RelativeLayout) findView(R.id.activity_account_safety_bind_account_layout);
		emailText = (TextView) findView(R.id.activity_account_safety_email_txt);
		mobileText = (TextView) findView(R.id.activity_account_safety_manage_phone_txt);
	}

	@Override
	protected void bindListeners() {
		passwordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a profile or a mobile number, the user must bind a phone first, with
				// "update_pwd" marking the purpose. With a number, the password reset opens
				// directly.
				if (null == accountProfile || TextUtils.isEmpty(accountProfile.getMobile())) {
					Intent intent = new Intent(activityContext, AssociatePhoneActivity.class);
					intent.putExtra("change_num_or_bind", "update_pwd");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AccountSafetyAcitivity.this.startActivity(intent);
					AccountSafetyAcitivity.this.overridePendingTransition(R.anim.slide_up, R.anim.modal);
				} else {
					Intent intent = new Intent(activityContext, GetPsdFromPhoneActivity.class);
					intent.putExtra("update_new_pwd", "update_pwd");
					AccountSafetyAcitivity.this.startActivity(intent);
				}
			}
		});
		bindAccountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AccountSafetyAcitivity.this.activityContext, BindAccountActivity.class);
				Bundle bundle = new Bundle();
				// The profile is passed as a Serializable extra and may be null when none was
				// loaded.
				bundle.putSerializable("account_safety_profile", accountProfile);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		modifyPhoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Same rule as the password row, but "bind_num" marks the purpose; with a number,
				// the change screen gets it formatted under "phonenum".
				if (null == accountProfile || TextUtils.isEmpty(accountProfile.getMobile())) {
					Intent intent = new Intent(activityContext, AssociatePhoneActivity.class);
					intent.putExtra("change_num_or_bind", "bind_num");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AccountSafetyAcitivity.this.startActivity(intent);
					AccountSafetyAcitivity.this.overridePendingTransition(R.anim.slide_up, R.anim.modal);
				} else{
					Intent intent = new Intent();
					intent.setClass(AccountSafetyAcitivity.this.activityContext, ModifyBoundPhoneActivity.class);
					intent.putExtra("phonenum", Utils.formatPhone(accountProfile.getMobile()));
					startActivity(intent);
				}				
			}
		});
	}

	@Override
	protected void initData() {
		// Paired with the unregister call in onDestroy, so this activity is not kept by EventBus
		// after it is destroyed.
		EventBus.getDefault().register(this);
		if(getIntent() != null){
			Bundle b = getIntent().getExtras();
			if(b != null){
				accountProfile = (ProfilesInfo.Profile) b.get("account_safety_profile");
				showAccountInfo(accountProfile);
			}
		}
	}
	
	private void showAccountInfo(ProfilesInfo.Profile accountProfile){
		// A null profile leaves the views as they are. An empty email hides the email row, though
		// its text is still set. The mobile number is shown unformatted here, unlike after a
		// refresh.
		if(null == accountProfile){return;}
		String emailStr = accountProfile.getEmail();
		String mobileStr = accountProfile.getMobile();
		if(TextUtils.isEmpty(emailStr)){
			emailLayout.setVisibility(View.GONE);
		}
		emailText.setText(emailStr);
		if(!TextUtils.isEmpty(mobileStr)){
			mobileText.setText(mobileStr);
		}		
	}

	private void onPageShown() {

		// The left button only closes the dialog. The right button opens GetPsdFromPhoneActivity
		// and also finishes this activity.
		final ConfirmDialog3 dialog = new ConfirmDialog3(activityContext, R.style.common_confirmdialog);
		dialog.setMessageText(getResources().getString(R.string.faka_dialog_get_back_pwd));
		dialog.getTitleView().setVisibility(View.GONE);
		dialog.setCancelable(true);
		dialog.getLeftButton().setText(getResources().getString(R.string.faka_dialog_next_time));
		dialog.getRightButton().setText(getResources().getString(R.string.yh_confirm));
		dialog.getRightButton().setTextColor(getResources().getColor(R.color.title_bg));
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activityContext, GetPsdFromPhoneActivity.class);
				intent.putExtra("update_new_pwd", "update_pwd");
				startActivity(intent);
				dialog.dismiss();
				AccountSafetyAcitivity.this.finish();
			}
		});
		dialog.show();
	}

	private void initReceivers() {
		// Each call builds and starts a new task, so every matching event causes a separate
		// profile request.
		new HttpStateTask.Builder(this).setListener(loadCallback).build().execute();
	}

	public void onEventMainThread(Object result) {
		// Only the exact "change_phone_num_success" string triggers a refresh; other posted
		// objects are ignored.
		if (result instanceof String && "change_phone_num_success".equals(result)) {
			initReceivers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Calls finish explicitly before the default back handling runs.
		AccountSafetyAcitivity.this.finish();
		super.onBackPressed();
	}

}
