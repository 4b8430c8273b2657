/*
 * Asks whether a brand or product is already among a user's favorites; after the call, isSave and
 * favId read the answer from the response data.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckSaveRequest extends BaseRequest {
	private String uid;
	private String id;
	private String type;

	public static final String BRANDTYPE = "brand";
	public static final String PRODUCTTYPE = "product";

	public CheckSaveRequest(String uid, String id, String type) {
		this.uid = uid;
		this.id = id;
		this.type = type;
	}

	@Override
	public String initType() {
		return "yhb.favorite.check";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("type", type);
		return params;
	}

	public boolean isSave() {
		JSONObject data = getData();
		String i = null;
		// With no data object the call throws and is caught, leaving i null; only the string "1"
		// counts as saved.
		try {
			i = data.optString("is_favorite");
		} catch (Exception e) {

		}
		boolean isSave;
		if ("1".equals(i)) {
			isSave = true;
		}else {
			isSave = false;
		}
		return isSave;
	}
	
	public String favId(){
		JSONObject data = getData();
		String favID = null;
		// Null when there is no data object; optString gives an empty string when the data lacks
		// fav_id.
		try {
			favID = data.optString("fav_id");
		} catch (Exception e) {
		}
		return favID;
	}
}
