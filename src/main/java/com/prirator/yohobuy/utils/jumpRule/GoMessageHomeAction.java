/*
 * Opens the React Native message screen, passing the mine_memberbill_title and mine_memberbill_url
 * parameters unchanged. Keys absent from the map are sent as null extras.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNMessageActivity;

public class GoMessageHomeAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMessageHomeAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {

		intent.setClass(mContext, RNMessageActivity.class);

		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("mine_memberbill_title", mHashMap.get("mine_memberbill_title"));
		intent.putExtra("mine_memberbill_url", mHashMap.get("mine_memberbill_url"));
		mContext.startActivity(intent);
	}
}
