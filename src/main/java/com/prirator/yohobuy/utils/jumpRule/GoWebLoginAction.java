/*
 * Always opens the login screen, preparing an H5 page in StrollLabelActivity that carries the jump
 * map as "banner_map" and the action "go.weblogin". When the action came from "brandstore_home",
 * the map itself, tagged with that action, is left in BrandStoreHomeActivity.webParams. From any
 * other page the prepared page intent is stored under "intentLogin". Nothing happens when mHashMap
 * is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.YohoBuyConst;

public class GoWebLoginAction extends ABaseAction {

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	/**
	 * Page this action was created from; it is also passed to the base constructor and decides
	 * where the pending target is kept.
	 */
	private String mFromPage;

	public GoWebLoginAction(Context context, String fromPage) {
		super(context, fromPage);
		this.mFromPage = fromPage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prirator.yohobuy.utils.jumpRule.ABaseAction#parseParams()
	 */
	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null) {
			bundle.putSerializable("banner_map", mHashMap);
			bundle.putString("action", "go.weblogin");
			intent.putExtras(bundle);
			if ("Y".equalsIgnoreCase(mHashMap.get("priority"))) {
			}
			intent.setClass(mContext, StrollLabelActivity.class);

			// putExtras merges this bundle into the extras already on the intent, so "banner_map"
			// and "action" are kept alongside WHERE_FROM.
			Bundle b = new Bundle();
			b.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
			intent.putExtras(b);

			Intent it = new Intent(mContext.getApplicationContext(),
					LoginAndRegisterActivity.class);
			// Only one of the two places receives the pending target; the brandstore_home path
			// leaves "intentLogin" untouched.
			if (TextUtils.equals(mFromPage, "brandstore_home")) {
				// 如果fromPage是brandstore_home，则传递mHashMap参数，为BrandStoreActivity保留
				mHashMap.put("action", "go.weblogin");
				BrandStoreHomeActivity.webParams = mHashMap;
			} else {
				YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
			}
			if (isNewTask) {
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(it);
			if (mContext instanceof Activity) {
				((Activity) mContext).overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		}
	}
}
