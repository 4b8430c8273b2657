/*
 * Opens the hot-sale list, forwarding the jump-parameter map as the "banner_map" extra.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.sale.ui.HotSaleActivity;

public class GoTop100Activity extends ABaseAction{

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	public GoTop100Activity(Context context) {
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
		// There is no null check here; a null mHashMap becomes a null "banner_map" value in the
		// bundle.
		bundle.putSerializable("banner_map", mHashMap);
		intent.setClass(mContext, HotSaleActivity.class);
		intent.putExtras(bundle);
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

}
