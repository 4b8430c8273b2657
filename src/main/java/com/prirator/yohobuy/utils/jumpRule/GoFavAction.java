/*
 * Opens a favourites screen and passes the whole jump map as "banner_map". A favType of "1" picks
 * the brand list, and any other value or a missing key picks the global product list. A logged-out
 * user gets the login screen instead, with the target intent stored in the application map under
 * "intentLogin".
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.Fav.ui.GlobalProductFavActivity;
import com.prirator.yohobuy.fav.ui.BrandFavActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class GoFavAction extends ABaseAction {
	
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoFavAction(Context context) {
		super(context);
	}
	
	@Override
	void parseParams() {
		// setupIntent attaches this bundle, so parseParams must run first for the screen to
		// receive banner_map.
		bundle.putSerializable("banner_map", mHashMap);
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null) {
			if ("1".equals(mHashMap.get("favType"))) {
				intent.setClass(mContext, BrandFavActivity.class);
			}else {
				intent.setClass(mContext, GlobalProductFavActivity.class);
			}
			
			intent.putExtras(bundle);
			if (isNewTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			if (!ConfigManager.isLogined()) {
				// The prepared intent is stored rather than started; the login screen is shown
				// instead and slides up when the context is an Activity.
				YohoBuyApplicationLike.mHashMap.put("intentLogin",
						intent);
				Intent loginIntent = new Intent(mContext.getApplicationContext(),
						LoginAndRegisterActivity.class);
				if (isNewTask) {
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(loginIntent);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			} else {
				mContext.startActivity(intent);
			}
		}
	}
}
