/*
 * Parses an upload response into a code, a message and the image URLs listed in its data object.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.upload;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadedImg extends RrtMsg {

	private String imgUrl;
	private List<String> imgUrls = new ArrayList<String>();
	private static final long serialVersionUID = 1L;

	public UploadedImg(String jsonStr) {
		parseResult(jsonStr);
	}

	/**
	 * Every string in data.imagesList is added in order, and imgUrl keeps the last one: ["a","b"]
	 * gives imgUrls [a, b] and imgUrl "b". Without data or imagesList, the list stays empty and
	 * imgUrl stays null.
	 */
	private void parseResult(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			this.code = obj.optInt("code");
			this.message = obj.optString("message");
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				JSONArray array = data.optJSONArray("imagesList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String url = array.getString(i);
						imgUrls.add(url);
						imgUrl = url;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

}
