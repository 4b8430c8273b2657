/*
 * Opens the member bill screen, passing its title and url straight from the jump parameter map.
 * Keys absent from the map arrive as null extras.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.mine.ui.MemberBillActivity;

public class GoMemberBillAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMemberBillAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {
		intent.setClass(mContext, MemberBillActivity.class);
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("mine_memberbill_title", mHashMap.get("mine_memberbill_title"));
		intent.putExtra("mine_memberbill_url", mHashMap.get("mine_memberbill_url"));
		mContext.startActivity(intent);
	}
}
