package com.prirator.yohobuy.Activity;

import android.app.ActivityGroup;

import com.prirator.yohobuy.ConfigManager;

/**
 * Frame of the first-generation tab screens (index, shopping cart, mine): the hosted screens
 * reach it through getParent(). It keeps the cart total shown on the cart tab and the id of the
 * selected tab (ConfigManager.MAIN_ACTIVITY_ID, which other screens set before opening the frame).
 */
public class MainFrameActivity extends ActivityGroup {

	private static int mShoppingcartTotalNum = 0;

	/**
	 * Called whenever the cart changes (0 on logout).
	 */
	public static void setShoppingcartTotalNum(int totalNum) {
		mShoppingcartTotalNum = totalNum;
	}

	public void activitySwitch(int activityId) {
		ConfigManager.MAIN_ACTIVITY_ID = activityId;
	}
}
