/*
 * Opens the star brand screen with the marker extra "go_star", adding FLAG_ACTIVITY_NEW_TASK only
 * on request; no jump parameters are read.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.star.ui.StarBrandActivity;

public class GoStarAction extends ABaseAction{

	/**
	 * Kept per action object, so repeated calls reuse the same intent and its extras.
	 */
	private Intent intent = new Intent();

	public GoStarAction(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.prirator.yohobuy.utils.jumpRule.ABaseAction#parseParams()
	 */
	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {

		intent.setClass(mContext, StarBrandActivity.class);
		intent.putExtra("go_star", "go_star");
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);

	}

}
