/*
 * Process-wide static holder for the signed-in user, a shopping key and a click type, read from
 * anywhere without an instance. A null user means logged out. Most accessors fall back to "" for
 * uid and ssoid when no user is set. The device id prefers the user's value and otherwise comes
 * from the analytics agent.
 */
package com.prirator.livevideo.platform;

import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;

import com.prirator.livevideo.model.User;

public class ConfigManager {

	public static final int CLICKREDPOP=1;
	public static final int CLICKREDLIST=2;
	public static final String LEVEL_1="1";
	public static final String LEVEL_2="2";
	public static final String LEVEL_3="3";
	
	
	private static User mUser;
	public static String shopping_key="";
	public static int CLICKTYPE=0;
	
	public static String getShopping_key() {
		return shopping_key;
	}

	public static User getUser() {
		return mUser;
	}

	public static String getSsoid() {
		return mUser != null ? mUser.getSsoid() : "";
	}

	public static void setShoppingKey(String key) {
		shopping_key = key;
	}

	public static void setUser(User user) {
		mUser = user;
	}
	
	public static String getUid(){
		return mUser != null ? mUser.getUid() : "";
	}

	/**
	 * Turns an empty uid into null, so callers get either a real id or null.
	 */
	public static String getUserId() {
		String uid = getUser().getUid();
		if (TextUtils.isEmpty(uid)) {
			uid = null;
		}
		return uid;
	}

	public static boolean isLogined() {
		return mUser != null;
	}

	/**
	 * Falls back to the analytics agent's UDID when there is no user or the user's device id is
	 * empty.
	 */
	public static String getUdid() {
		if (mUser != null && !TextUtils.isEmpty(mUser.getDeviceId())) {
			return mUser.getDeviceId();
		}
		return YohoAppAgent.getUDID();
	}
	
	/**
	 * Compares against the ssoid, not the uid; with no user, only an empty or null id matches.
	 */
	public static boolean isSelf(String uId) {
		return TextUtils.equals(uId, getSsoid());
	}
}
