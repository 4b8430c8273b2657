/*
 * Opens the special-subject list screen for one activity. parseParams copies id, product pool,
 * title, gender, channel and age level out of params, and setupIntent packs them into a bundle
 * under the screen's own key names.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;

public class GoDiscountMarketProAction extends ABaseAction {

	private int mActivityId;
	private int mProductPoolId;
	private String mActivityTitle;
	private String mGender;

	private String mChannel;
	private String mAgeLevel;

	public GoDiscountMarketProAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
		mActivityId = params.optInt("id");
		mProductPoolId = params.optInt("product_pool");
		mActivityTitle = params.optString("title");
		mGender = params.optString("gender");
		mChannel = params.optString("channel");
		mAgeLevel = params.optString("ageLevel");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Activity id, product pool, title and gender are always put, even when empty; channel and
		// ageLevel are added only when non-empty, so the receiver sees them absent rather than
		// blank.
		bundle.putInt("activityId", mActivityId);
		bundle.putInt("productPool", mProductPoolId);
		bundle.putString("activityTitle", mActivityTitle);
		bundle.putString("gender", mGender);
		if(!TextUtils.isEmpty(mChannel))
			bundle.putString("channel", mChannel);
		if(!TextUtils.isEmpty(mAgeLevel))
			bundle.putString("ageLevel", mAgeLevel);
		
		// With a null context nothing is started and the built bundle is dropped.
		if (mContext != null) {
			intent.setClass(mContext, SpecialSubjectDetailListActivity.class);
			intent.putExtras(bundle);
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
		}
	}

}
