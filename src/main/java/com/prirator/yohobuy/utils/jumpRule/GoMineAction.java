/*
 * Opens the main tab container, passing the whole jump parameter map under banner_map and setting
 * to_mine to 4. The flag is set only when newTask is true.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

/**
 * @function
 * 个人中心
 * 
 */
public class GoMineAction extends ABaseAction{
	private Bundle bundle = new  Bundle();
	private Intent intent = new Intent();

	public GoMineAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
		
	}

	@Override
	void setupIntent(boolean newTask) {
		bundle.putSerializable("banner_map", mHashMap);
		bundle.putInt("to_mine", 4);
		intent.setClass(mContext, NewTabMainContainerActivity.class);
		intent.putExtras(bundle);
		if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
