/*
 * Parses an upload response into a code, a message, and the source, uri and url of its data
 * object.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.upload;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalUploadedImg extends RrtMsg {

	private String imgSource;
	private String imgUri;
	private String imgUrl;
	private static final long serialVersionUID = 1L;

	public GlobalUploadedImg(String jsonStr) {
		parseResult(jsonStr);
	}

	/**
	 * The top-level fields use opt reads and default to 0 and an empty string. The three data
	 * fields use getString, so a missing one throws and the catch swallows it. That field and any
	 * read after it then stay null.
	 */
	private void parseResult(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			this.code = obj.optInt("code");
			this.message = obj.optString("message");
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				imgSource = data.getString("source");
				imgUri = data.getString("uri");
				imgUrl = data.getString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getImgSource() {
		return imgSource;
	}

	public String getImgUri() {
		return imgUri;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
