/*
 * Opens the discount screen and forwards the "channel" value read from params only when it is
 * non-empty; the new-task flag is set when isNewTask is true.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.sale.ui.DiscountActivity;

public class GoDiscountMarketAction extends ABaseAction {

	private String mChannel;
	private Intent intent = new Intent();

	public GoDiscountMarketAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
		mChannel = params.optString("channel");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		intent.setClass(mContext, DiscountActivity.class);
		// TextUtils.isEmpty is true for both null and "", so an absent or blank channel adds no
		// extra at all rather than an empty one.
		if (!TextUtils.isEmpty(mChannel)) {
			intent.putExtra("channel", mChannel);
		}
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
