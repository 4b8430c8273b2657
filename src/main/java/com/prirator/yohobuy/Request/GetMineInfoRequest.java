/*
 * Requests one page of a user's messages ('yhb.message.getmessage') and wraps the response data in
 * a MessagePage.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.MessagePage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 请求通告信息
 */
public class GetMineInfoRequest extends BaseRequest {

	private String mUid = "";
	private int mPage;
	private int mNum;
	
	public GetMineInfoRequest(String uid,int page,int num){
		mUid = uid;
		mPage = page;
		mNum = num;
	}

	@Override
	public String initType() {
		return "yhb.message.getmessage";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		// page and num are ints turned into strings, so page 2 with num 20 sends '2' and '20'.
		params.put("page", ""+mPage);
		params.put("num", ""+mNum);
		return params;
	}
	
	/**
	 * Passes the data object to MessagePage unchanged, whether or not it is null.
	 */
	public MessagePage getMineInfo(){
		JSONObject object = getData();
		MessagePage mineInfo = new MessagePage(object);
		return mineInfo;
	}
}
