/*
 * Opens MineRestrictionCodeActivity with no extras, adding FLAG_ACTIVITY_NEW_TASK only when
 * newTask is true, on a reused intent field.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.restrictedchannel.ui.MineRestrictionCodeActivity;

public class GoMineRestrictionCodeAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMineRestrictionCodeAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {
        intent.setClass(mContext, MineRestrictionCodeActivity.class);
        if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
