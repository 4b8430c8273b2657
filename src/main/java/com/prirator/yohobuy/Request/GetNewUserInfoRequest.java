/*
 * Fetches a user's profile ('yhb.user.info') by uid and wraps the response data in a User. The
 * data object is passed to the constructor unchanged, null included.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 获取新版的用户信息
 */
public class GetNewUserInfoRequest extends BaseRequest {
	private String mUid = "";
	
	public GetNewUserInfoRequest(String uid){
		this.mUid = uid;
	}
	
	@Override
	public String initType() {
		return "yhb.user.info";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		return params;
	}
	
	public User getNewUserInfo(){
		JSONObject object = getData();
		User userInfo = new User(object);
		return userInfo;
	}

}
