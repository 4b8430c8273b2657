/*
 * Holds one page of messages parsed from a JSON object: the page number, the "page_total" text,
 * and a MessageInfo for each "list" element in order.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePage extends RrtMsg {
	private ArrayList<MessageInfo> messages;
	private int pageNum;
	private String mTotal = null;
	/**
	 * An absent "page" reads as 0; an absent or non-array "list" leaves messages empty, not null.
	 */
	public MessagePage(JSONObject data) {
		messages = new ArrayList<MessageInfo>();
		mTotal = data.optString("page_total");
		pageNum = data.optInt("page");
		
		JSONArray array = data.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				MessageInfo mi = new MessageInfo(array.optJSONObject(i));
				messages.add(mi);
			}
		}
	}

	/**
	 * Leaves messages and mTotal null and pageNum 0 until the setters run.
	 */
	public MessagePage() {
	}
	
	public ArrayList<MessageInfo> getMessages() {
		return messages;
	}

	public int getPageNum() {
		return pageNum;
	}


	public String getmTotal() {
		return mTotal;
	}
	
	public void setMessages(ArrayList<MessageInfo> messages) {
		this.messages = messages;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}


	public void setmTotal(String mTotal) {
		this.mTotal = mTotal;
	}

}
