/*
 * Opens the global order list screen.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.globalshop.order.ui.GlobalOrderListActivity;

public class GoGlobalOrderListAction extends ABaseAction {
	private Intent intent = new Intent();

	public GoGlobalOrderListAction(Context context) {
		super(context);
	}
	
	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		
		intent.setClass(mContext, GlobalOrderListActivity.class);
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// setFlags replaces every flag, so setting 0 drops any flag the reused intent field
			// kept from an earlier call, such as new-task.
			intent.setFlags(0);
		}
		mContext.startActivity(intent);
	}
}
