/*
 * Opens a member activity page in UrlActivity. It maps the act_name, act_id and url parameters to
 * act_title, act_id and link, and adds hyfl as the where-from value and mine as the referer.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.utils.YohoBuyConst;

/**
 * 会员专区跳转 wap活动页
 * 
 */
public class GoMineActivityAction extends ABaseAction{
	private Intent intent = new Intent();
	
	public GoMineActivityAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean newTask) {
		// A missing map, a missing context or a finishing Activity ends the jump without starting
		// anything.
		if(mHashMap == null || mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
			return;
		}
		
        // The field is replaced with a new intent here, so nothing from earlier calls carries
        // over.
        intent = new Intent(mContext, UrlActivity.class);
        if(newTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
        Bundle bund = new Bundle();
        bund.putString("act_title", mHashMap.get("act_name"));
        bund.putString("act_id", mHashMap.get("act_id"));
        bund.putString("link", mHashMap.get("url"));
        bund.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "hyfl");
        bund.putString("referer", "mine");
        intent.putExtras(bund);
        mContext.startActivity(intent);
	}
}
