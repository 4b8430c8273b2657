package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.RNCouponsActivity;

/**
 * Opens the coupon screen with the whole jump map passed through as "banner_map"; the new-task
 * flag is added when isNewTask is true.
 */
public class GoCouponCenterAction extends ABaseAction {

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoCouponCenterAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {

	}

	@Override
	void setupIntent(boolean isNewTask) {
		bundle.putSerializable("banner_map", mHashMap);
		intent.putExtras(bundle);
		intent.setClass(mContext, RNCouponsActivity.class);
		if (isNewTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
