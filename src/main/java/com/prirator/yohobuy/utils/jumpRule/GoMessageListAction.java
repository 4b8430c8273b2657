/*
 * Opens a message list named by the name and id parameters, and requires login first. A logged-out
 * user gets the login screen with a push-up animation while the list intent waits under
 * intentLogin in the application-wide map. A logged-in user gets the list directly with a slide-in
 * animation.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

import unnamed.StringUtil;

public class GoMessageListAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMessageListAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {
		String listName = mHashMap.get("name");
		String listId = mHashMap.get("id");
		// The id parameter arrives as a string and is parsed to an int, with 0 passed as the
		// fallback value.
		intent.putExtra("listId", StringUtil.parseIntOrDefault(listId, 0));
		intent.putExtra("listName", listName);
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.setClass(mContext, RNMessageListActivity.class);


		if(!ConfigManager.isLogined()){
			YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
			Intent login = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
			if(newTask){
				// addFlags keeps any flags already on the login intent, whereas the list intent
				// above uses setFlags.
				login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(login);
			if(mContext instanceof Activity){
				((Activity)mContext).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			}
		}else{
			mContext.startActivity(intent);
			if(mContext instanceof Activity){
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}
	}
}
