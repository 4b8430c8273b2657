/*
 * Holds one inbox message read from a JSON object: the constructor copies five keys as text
 * through optString, so a missing key falls back to optString's default rather than throwing, and
 * the getters return the values unchanged.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One inbox message of the first-generation message list.
 */
public class Message implements Serializable {

	public String id;
	private String title;
	private String content;
	private String create_time;
	private String is_read;

	/**
	 * obj must not be null, because every key is read from it straight away.
	 */
	public Message(JSONObject obj) {
		id = obj.optString("id");
		title = obj.optString("title");
		content = obj.optString("content");
		create_time = obj.optString("create_time");
		is_read = obj.optString("is_read");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_read() {
		return is_read;
	}
}
