package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNGoodsRecommondListActivity;

/**
 * Opens the recommended-goods screen, passing the whole jump map as "banner_map".
 */
public class GoGoodGoodsAction extends ABaseAction {

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoGoodGoodsAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {

	}

	@Override
	void setupIntent(boolean isNewTask) {
		intent.setClass(mContext, RNGoodsRecommondListActivity.class);
		bundle.putSerializable("banner_map", mHashMap);
		intent.putExtras(bundle);
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
