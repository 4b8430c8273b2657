/*
 * Wraps one area entry read from a JSON object's id and caption keys. A null object leaves both
 * fields null, while a missing key gives optString's empty default.
 */
package com.prirator.yohobuy.publicmodel;

import org.json.JSONObject;

public class AreaInfo {
	private String mAreaID;
	private String mAreaName;

	public AreaInfo(JSONObject optJSONObject) {
		super();
		if (optJSONObject != null) {
			this.mAreaID = optJSONObject.optString("id");
			this.mAreaName = optJSONObject.optString("caption");
		}
	}

	public String getmAreaID() {
		return mAreaID;
	}

	public void setmAreaID(String mAreaID) {
		this.mAreaID = mAreaID;
	}

	public String getmAreaName() {
		return mAreaName;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}
	
}
