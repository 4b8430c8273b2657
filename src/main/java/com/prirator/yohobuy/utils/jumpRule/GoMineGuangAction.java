/*
 * Opens StrollSaveActivity with no extras, adding FLAG_ACTIVITY_NEW_TASK only when newTask is
 * true. The intent is a reused field.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.stroll.ui.StrollSaveActivity;

public class GoMineGuangAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMineGuangAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {
        intent.setClass(mContext, StrollSaveActivity.class);
        if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
