/*
 * Opens the bind-card result screen with the status and any non-empty message and name, then
 * finishes the calling Activity; an empty status starts nothing.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.R;
import com.prirator.yohobuy.order.ui.InstalmentBindCardResultActivity;

public class GoInstalmentBindCardResultAction extends ABaseAction {
	
	private String mStatus;
	private String mMessage;
	private String mUserName;

	public GoInstalmentBindCardResultAction(Context context) {
		super(context);
	}
	
	@Override
	void parseParams() {
		mStatus = params.optString("status");
		mMessage = params.optString("message");
		mUserName = params.optString("name");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		// Status is the one required value: without it, message and name are ignored too and no
		// screen opens.
		if (!TextUtils.isEmpty(mStatus)) {
			Intent intent = new Intent(mContext, InstalmentBindCardResultActivity.class);
			intent.putExtra("status", mStatus);
			if (!TextUtils.isEmpty(mMessage)) {
				intent.putExtra("message", mMessage);
			}
			if (!TextUtils.isEmpty(mUserName)) {
				intent.putExtra("name", mUserName);
			}
			// setFlags replaces all flags, so new-task is left as the only flag when isNewTask is
			// true.
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			// Only an Activity context is finished, and the transition runs after finish so the
			// closing screen slides out.
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
				((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		} 
	}

}
