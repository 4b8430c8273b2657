package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

/**
 * Opens the main tab container aimed at a guang entry by id.
 */
public class GoGuangChannelAction extends ABaseAction {
	
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoGuangChannelAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null) {
			// Stays -1 when the id is missing or not a number, e.g. "12a".
			int guangID = -1;
			if(mHashMap.containsKey("id")){
				try{
					String strID = mHashMap.get("id");
					guangID = Integer.parseInt(strID);
				}catch(Exception e){
					guangID = -1;
				}
			}
			// Sets a global channel before the container starts, so it reads the new value on
			// launch.
			YohoBuyApplicationLike.PLUS_CHANNEL = ConfigManager.CHANNEL_KID;
			bundle.putSerializable("banner_map", mHashMap);
			bundle.putInt("to_guang", guangID);
			intent.putExtras(bundle);
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setClass(mContext, NewTabMainContainerActivity.class);
			mContext.startActivity(intent);
		}
	}
}
