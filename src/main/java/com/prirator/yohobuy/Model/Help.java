package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The help topics of "yhb.static.help": title -> page url.
 */
public class Help implements Serializable {

	private HashMap<String, String> mContents = new HashMap<String, String>();

	/**
	 * A null array gives no topics; entries that are not objects are skipped.
	 */
	public Help(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					mContents.put(item.optString("title"), item.optString("url"));
				}
			}
		}
	}

	public HashMap<String, String> getmContents() {
		return mContents;
	}
}
