/*
 * Holds the logic shared by every call: subclasses give a method through initType and fields
 * through initContent, and toString joins both into a URL-style query string. The string starts
 * with the open key, session fields from ConfigManager's user or else AppConfig's login user, and
 * any Alipay info, then method and version, then the subclass fields. After the call, setResponse
 * parses the reply once, and getStatus, success, getData and the other readers all work on that
 * parsed object.
 */
package com.prirator.yohobuy.Request;

import android.util.Log;

import cn.yohoutils.Model.Request;
import cn.yohoutils.StringUtil;

import com.prirator.AppConfig;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest implements Request {
	private String mType;

	private JSONObject mResponse;
	
	private String mResponseString;

	private StringBuilder mBuffer;

	protected User mUser;
	
	private String mErrorInfo=null;

	protected String initType() {
		Log.d("DDDD", "Request No Type");
		return null;
	}

	protected Map<String, String> initContent() {
		Log.d("DDDD", "Request No Content");
		return null;
	}

	/**
	 * Makes a new buffer on each call, so calling toString twice gives a fresh string rather than
	 * a doubled one; the type is set first because method is appended from it.
	 */
	private void initRequest() {
		mBuffer = new StringBuilder();
		setType(initType());

		mBuffer.append("open_key=YOUR_OPEN_KEY&");

		User user = ConfigManager.getUser();

		// When ConfigManager has a user, AppConfig's login user is not consulted; these session
		// values are appended as they are, without URL encoding.
		if (user != null) {
			mBuffer.append("session_key=" + user.getmSessionKey() + "&");
			mBuffer.append("uid=" + user.getmUserID() + "&");
		} else if (AppConfig.getLoginUser() != null) {
			// Signed in through the current login, which the v1 user is not set by.
			mBuffer.append("session_key=" + AppConfig.getLoginUser().getSession_key() + "&");
			mBuffer.append("uid=" + AppConfig.getLoginUser().getUid() + "&");
		}
		if (ConfigManager.mAlipayInfo != null) {
			mBuffer.append("alipay_user_id=" + ConfigManager.mAlipayInfo.getUserID() + "&");
			mBuffer.append("auth_code=" + ConfigManager.mAlipayInfo.getAuthCode() + "&");
		}

		mBuffer.append("method=" + mType);

		mBuffer.append("&v=5");
		setContent(initContent());

	}

	@Override
	public void setContent(Map<String, String> value) {
		// A subclass whose initContent returns null still gets the gender field, since an empty
		// map is made here; a map passed in is changed in place.
		if (value == null) {
			value = new HashMap<String, String>();
		}

		// 加入性别参数
		if (!value.containsKey("gender")) {
			// A gender key the subclass already set wins; the config value only fills it in when
			// absent.
			String gender = ConfigManager.getGenderString();
			if (gender != null && gender.length() > 0) {
				value.put("gender", gender);
			}
		}

		String query = buildQuery(value, "UTF-8");
		if (!StringUtil.isEmpty(query)) {
			mBuffer.append("&" + query);
		}
	}

	private String buildQuery(Map<String, String> params, String charset) {
		if (params == null || params.isEmpty()) {
			return null;
		}

		StringBuilder query = new StringBuilder();
		// Entries come out in HashSet order, so field order in the query is not fixed; only values
		// are URL-encoded, names go in as given.
		Set<Map.Entry<String, String>> entries = new HashSet<Map.Entry<String, String>>(params.entrySet());
		boolean hasParam = false;

		for (Map.Entry<String, String> entry : entries) {
			String name = entry.getKey();
			String value = entry.getValue();

			// 忽略参数名或参数值为空的参数
			if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(value)) {
				if (hasParam) {
					query.append("&");
				} else {
					hasParam = true;
				}

				try {
					
						query.append(name).append("=").append(URLEncoder.encode(value, charset));
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return query.toString();
	}

	@Override
	public void setType(String type) {
		this.mType = type;
	}

	@Override
	public void setResponse(String response) throws JSONException {
		// A null or empty reply leaves any earlier parsed response in place.
		if (response !=null && !"".equals(response)) {
			mResponse = new JSONObject(response);	
		}
	}

	@Override
	public void setResponseString(String response) throws JSONException {
		mResponseString = response;
		
	}
	
	public String getResponseString() throws Exception {
		return mResponseString;
	}

	@Override
	public int getStatus() {
		int code = 0;
		if (mResponse != null) {
			code = mResponse.optInt("code");
		}
		return code;
	}

	@Override
	public JSONObject getData() {
		return mResponse == null ? null : mResponse.optJSONObject("data");
	}

	public JSONArray getDataArray() {
		return mResponse == null ? null : mResponse.optJSONArray("data");
	}

	public String getDataString() {
		return mResponse == null ? null : mResponse.optString("data");
	}

	public int getDataInt() {
		// -1 marks that no response was parsed; a response with no integer data yields 0 from
		// optInt.
		return mResponse == null ? -1 : mResponse.optInt("data");
	}

	
	@Override
	public String toString() {
		initRequest();
		return mBuffer.toString();
	}

	@Override
	public boolean success() {
		boolean bSuccess = false;
		if (getStatus() == 200) {
			bSuccess = true;
		}
		return bSuccess;
	}
	
	@Override
	public String getErrorInfo() {
		// Precedence is text set through setErrorInfo, then the response message, then the fixed
		// "erro" when nothing was parsed.
		return mErrorInfo!=null?mErrorInfo: (mResponse!=null?mResponse.optString("message"):"erro");
	}

	@Override
	public void setErrorInfo(String string) {
		mErrorInfo =string;
	}

}
