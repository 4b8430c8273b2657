/*
 * A click listener that opens actionUrl through ActionIntentUtil. When it was built with a click
 * name, it then logs that event with the given params through Tracker.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

public class ImgClickJumpToTargetListener implements View.OnClickListener {
	public Context context;
	public String actionUrl;
	private String clickName;
	private Object[] params;
	
	public ImgClickJumpToTargetListener(Context context, String actionUrl) {
		this.context = context;
		this.actionUrl = actionUrl;
	}

	public ImgClickJumpToTargetListener(Context context, String clickName, String actionUrl, Object[] params) {
		this.actionUrl = actionUrl;
		this.context = context;
		this.clickName = clickName;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		ActionIntentUtil.getInstance().jumpToTarget(context, actionUrl);

		// The two-argument constructor leaves clickName null, so that listener only jumps and logs
		// nothing.
		if(clickName!=null){
			Tracker.onEvent(context,clickName,params);
		}
	}
}
