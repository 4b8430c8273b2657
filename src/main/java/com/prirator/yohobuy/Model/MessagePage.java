package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of first-generation inbox messages: the messages of "list" and the page count
 * "page_total" (kept as text).
 */
public class MessagePage implements Serializable {

	private ArrayList<Message> messages = new ArrayList<Message>();
	private String mTotal;

	/**
	 * A null data object gives an empty page with a null total.
	 */
	public MessagePage(JSONObject data) {
		if (data != null) {
			mTotal = data.optString("page_total");
			JSONArray array = data.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						messages.add(new Message(item));
					}
				}
			}
		}
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public String getmTotal() {
		return mTotal;
	}
}
