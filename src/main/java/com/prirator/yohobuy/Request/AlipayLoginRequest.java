/*
 * Builds an Alipay sign-in call whose method depends on the constructor used: with an app user id
 * it asks by token, otherwise by auth code.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayLoginRequest extends BaseRequest {
	private String mShoppingKey;
	private String mAppUserID;
	private String mToken;

	public AlipayLoginRequest(String shopping_key) {
		mShoppingKey=shopping_key;
	}

	public AlipayLoginRequest(String appUserID, String token, String shopping_key) {
		this.mAppUserID = appUserID;
		this.mToken = token;
		this.mShoppingKey = shopping_key;
	}

	@Override
	public String initType() {
		// A non-empty app user id alone chooses the token method, whether or not a token was
		// given.
		if (mAppUserID != null && !"".equals(mAppUserID)) {
			return "yhb.passport.getAlipayUserByToken";
		} else {
			return "yhb.passport.getAlipayUserByAuthcode";
		}

	}

	@Override
	public Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		if (mShoppingKey != null && !"".equals(mShoppingKey)) {
			params.put("shopping_key", mShoppingKey);
		}
		// The user id and token are sent only as a pair, and only when both are non-empty.
		if ((mAppUserID != null && !"".equals(mAppUserID)) && (mToken != null && !"".equals(mToken))) {
			params.put("alipay_user_id", mAppUserID);
			params.put("token", mToken);
		}
		return params;
	}

	public JSONObject getLoginData() {
		return getData();
	}
}
