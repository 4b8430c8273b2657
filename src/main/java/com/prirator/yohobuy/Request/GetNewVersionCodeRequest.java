/*
 * Checks the latest app version ('yhb.version.andriod'), sending no parameters. getNewVersionCode
 * reads app_version as a string. getNewVersionInfo copies url, id, note, version and upgrade flag
 * into a NewVersionInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.NewVersionInfo;

import java.util.Map;

import org.json.JSONObject;

public class GetNewVersionCodeRequest extends BaseRequest {
	private final String  APP_VERSION_CODE = "app_version";
	private final String APP_VERSION_URL = "app_url";
	private final String App_VERSION_ID = "app_id";
	private final String App_VERSION_NOTE = "app_note";
	private final String App_VERSION_UPGRADE = "must_upgrade";
	@Override
	public String initType() {
		return "yhb.version.andriod";
	}

	@Override
	public Map<String, String> initContent() {
		return null;
	}

	/**
	 * Returns the starting empty string when there is no data; optString also gives an empty
	 * string for an absent key.
	 */
	public String getNewVersionCode() {
		String total="";
		JSONObject jobj = getData();
		if (jobj != null) {
			 total = jobj.optString(APP_VERSION_CODE);
		}
		return total;
	}
	/**
	 * Always returns an object. With no data, no setter is called. optInt gives 0 when
	 * app_version, app_id or must_upgrade is absent or not numeric.
	 */
	public NewVersionInfo getNewVersionInfo(){
		NewVersionInfo version_info = new NewVersionInfo();
		JSONObject jobj = getData();
		if(jobj != null){
			version_info.setApp_url(jobj.optString(APP_VERSION_URL));
			version_info.setApp_id(jobj.optInt(App_VERSION_ID));
			version_info.setApp_note(jobj.optString(App_VERSION_NOTE));
			version_info.setApp_version(jobj.optInt(APP_VERSION_CODE));
			version_info.setMust_upgrade(jobj.optInt(App_VERSION_UPGRADE));
		}
		return version_info;
	}
}
