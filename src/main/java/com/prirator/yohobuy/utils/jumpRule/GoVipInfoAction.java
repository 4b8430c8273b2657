/*
 * Opens the membership-level screen for a logged-in user, with the jump map as "banner_map".
 * Otherwise it stores that intent under "intentLogin" and opens login, with a slide-up transition
 * when the context is an Activity. Nothing happens when mHashMap is null.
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
import com.prirator.yohobuy.mine.ui.MemberShipLevelActivity;

public class GoVipInfoAction extends ABaseAction{

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoVipInfoAction(Context context) {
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
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setClass(mContext, MemberShipLevelActivity.class);

			// The stored intent replaces any earlier "intentLogin" entry.
			if (!ConfigManager.isLogined()) {
				// 用户未登录，直接覆盖登陆后的事件
				YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
				// The login intent is built from the application context. Only isNewTask adds
				// FLAG_ACTIVITY_NEW_TASK; the context type is not checked here.
				Intent it = new Intent(mContext.getApplicationContext(),
						LoginAndRegisterActivity.class);
				if (isNewTask) {
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// The cast applies only when mContext is an Activity.
				mContext.startActivity(it);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}else {
				mContext.startActivity(intent);
			}		}
	}

}
