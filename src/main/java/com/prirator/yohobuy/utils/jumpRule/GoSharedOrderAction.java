/*
 * Opens the share-order screen with the whole jump-parameter map as the "banner_map" extra. A user
 * who is not logged in goes to the login screen first, and the prepared share-order intent is kept
 * under "intentLogin" in the application-wide map. Nothing happens when mHashMap is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shareorder.ui.MyShareOrderActivity;

public class GoSharedOrderAction extends ABaseAction{

	/**
	 * One Intent per action object, so each setupIntent call adds its extras and flags to the same
	 * instance.
	 */
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	public GoSharedOrderAction(Context context) {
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
		if (mHashMap != null) {
			bundle.putSerializable("banner_map", mHashMap);
			intent.putExtras(bundle);
			intent.setClass(mContext, MyShareOrderActivity.class);

			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// Only the login intent is started on this branch; the share-order intent is just
			// stored, replacing any earlier value at the same key.
			if (!ConfigManager.isLogined()) {
				// 用户未登录，直接覆盖登陆后的事件
				YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
				Intent it = new Intent(mContext.getApplicationContext(),
						LoginAndRegisterActivity.class);
				// The transition is only applied when mContext is an Activity; any other
				// Context starts login in a new task.
				if (!(mContext instanceof Activity)) {
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(it);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}else {
				mContext.startActivity(intent);
			}	
		}
	}

}
