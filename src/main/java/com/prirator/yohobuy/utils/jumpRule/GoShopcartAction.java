/*
 * Opens the shopping cart: the new cart screen when ShoppingConfigManager's shopping type is "N",
 * and the old one otherwise. When the "islogin" parameter read in parseParams is "Y" and the user
 * is not logged in, the cart intent is stored under "intentLogin" and the login screen opens
 * instead. Otherwise the cart opens directly.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcart.util.ShoppingConfigManager;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;

public class GoShopcartAction extends ABaseAction {
	/**
	 * 是否需要登录才能进入购物车，Y=需要登录
	 */
	private String mIslogin;
	private Intent mIntent = new Intent();

	public GoShopcartAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
		mIslogin = mHashMap.get("islogin");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
		// forced here even when isNewTask is false.
		if (isNewTask || !(mContext instanceof Activity)) {
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (ShoppingConfigManager.getInstance(YohoBuyApplicationLike.getContext()).getShoppingType().equals("N")) {
			mIntent.setClass(mContext, ShoppingcartActivity.class);
		} else {
			mIntent.setClass(mContext, ShoppingcartActivityOld.class);
		}
		// A null mIslogin (key absent, or parseParams not run) is not "Y", so the cart opens
		// without any login check.
		if (TextUtils.equals(mIslogin, "Y")) {
			if (!ConfigManager.isLogined()) {
				// 用户未登录，直接覆盖登陆后的事件
				YohoBuyApplicationLike.mHashMap.put("intentLogin", mIntent);
				Intent it = new Intent(mContext, LoginAndRegisterActivity.class);
				if (isNewTask || !(mContext instanceof Activity)) {
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(it);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			} else {
				mContext.startActivity(mIntent);
			}
		} else {
			mContext.startActivity(mIntent);
		}
	}
}
