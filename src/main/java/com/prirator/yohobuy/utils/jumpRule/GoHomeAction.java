/*
 * Returns to the tab main container only when the jump map holds a "channel" key. It stores that
 * channel as the current one and posts a return-home event before starting the screen.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import de.greenrobot.event.EventBus;

public class GoHomeAction extends ABaseAction {
	
	private Intent intent = new Intent();

	public GoHomeAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null && mHashMap.containsKey("channel")) {
			String channel = mHashMap.get("channel");
			// A key that is present with a null value skips setChannelId but still posts the event
			// and opens the screen.
			if (channel != null) {
				ConfigManager.setChannelId(channel);
		}
			EventBus.getDefault().post("action_return_home");
			intent.setClass(mContext, NewTabMainContainerActivity.class);
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}	
			mContext.startActivity(intent);
		}
	}
}
