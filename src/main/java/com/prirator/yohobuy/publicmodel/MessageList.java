/*
 * Turns one page of inbox JSON into MessageItem objects, keeping the page number and the page
 * total that come with them.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult;

public class MessageList extends ApiResult {
	private ArrayList<MessageItem> messages;
	
	private String mTotal = null;	
	private int pageNum;

	/**
	 * Leaves messages and mTotal null and pageNum 0.
	 */
	public MessageList() {

	}

	/**
	 * messages is created first, so it is empty, not null, when "list" is missing. page defaults
	 * to 0 and page_total to "". Each element becomes one MessageItem in array order.
	 */
	public MessageList(JSONObject inboxListObject) {
		messages = new ArrayList<MessageItem>();
		
		mTotal = inboxListObject.optString("page_total");
		pageNum = inboxListObject.optInt("page");
		
		JSONArray listObjects = inboxListObject.optJSONArray("list");
		if (listObjects == null) {
			return;
		}
		for (int i = 0; i < listObjects.length(); i++) {
			JSONObject inboxObject = listObjects.optJSONObject(i);
			
			MessageItem message = new MessageItem(inboxObject);
			messages.add(message);
		}
	}

	public ArrayList<MessageItem> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageItem> messages) {
		this.messages = messages;
	}

	public String getmTotal() {
		return mTotal;
	}

	public void setmTotal(String mTotal) {
		this.mTotal = mTotal;
	}
	
	public int getPageNum() {
		return pageNum;
	}
	
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
}
