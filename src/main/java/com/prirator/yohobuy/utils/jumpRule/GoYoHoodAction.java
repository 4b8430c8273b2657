/*
 * Opens the Yohood home screen, building a new intent on every call and adding
 * FLAG_ACTIVITY_NEW_TASK only on request; no jump parameters are read.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohood.ui.YohoodHomeActivity;

public class GoYoHoodAction extends ABaseAction {

	private Intent intent;

	public GoYoHoodAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		intent = new Intent(mContext, YohoodHomeActivity.class);
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

}
