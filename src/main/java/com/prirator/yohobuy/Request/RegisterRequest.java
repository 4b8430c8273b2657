/*
 * Builds a registration request from account, password, optional shopping key and validation code,
 * and returns the response data for the caller to use like a login result.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
	private String account;
	private String pwd;
	private String shoppingKey;
	private String validateCode;

	public RegisterRequest(String account, String password,
			String shoppingKey, String validateCode) {
		this.account = account;
		this.pwd = password;
		this.shoppingKey = shoppingKey;
		this.validateCode = validateCode;
	}

	@Override
	public String initType() {
		return RequestMethod.YOHOREGISTER;
	}

	@Override
	public Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", pwd);
		// shopping_key is sent only when it is neither null nor empty, so registering without a
		// cart sends just three keys.
		if (shoppingKey != null && !"".equals(shoppingKey)) {
			params.put("shopping_key", shoppingKey);
		}
		// validateCode is always put, even when it is null.
		params.put("validateCode", validateCode);
		return params;
	}

	public JSONObject getLoginData() {
		return getData();
	}

}
