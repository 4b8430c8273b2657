/*
 * Carries the old, new and confirmation passwords for an UPDATE_PWD call and exposes the server's
 * error text for failed attempts.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.HashMap;
import java.util.Map;

public class PasswordUpdateRequest extends BaseRequest {

	private String mOldPwd = null;
	private String mNewPwd = null;
	private String mConfirmPwd = null;

	public PasswordUpdateRequest(final String oldPwd, final String newPwd,final String confirmPwd) {
		mOldPwd = oldPwd;
		mNewPwd = newPwd;
		mConfirmPwd = confirmPwd;
	}

	@Override
	public String initType() {
		return RequestMethod.UPDATE_PWD;
	}

	@Override
	protected Map<String, String> initContent() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("old", mOldPwd);
		params.put("password", mNewPwd);
		params.put("confirm", mConfirmPwd);
		return params;
	}
	
	/**
	 * Delegates to getErrorInfo from BaseRequest; MineManager only calls it after success()
	 * reports failure.
	 */
	public String getError(){
		return getErrorInfo();
		
	}
}
