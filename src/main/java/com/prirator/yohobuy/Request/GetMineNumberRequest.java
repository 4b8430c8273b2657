/*
 * Asks for a user's notice counts ('yhb.user.getNoticeNum') by uid and wraps the response data in
 * a NoticeNum. getNoticeNum builds a new NoticeNum from getData on each call and passes the data
 * unchanged, null included.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.NoticeNum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 请求通告数量
 */
public class GetMineNumberRequest extends BaseRequest {

	private String mUid = "";
	
	public GetMineNumberRequest(String uid){
		mUid = uid;
	}
	
	@Override
	public String initType() {
		return "yhb.user.getNoticeNum";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		return params;
	}
	
	public NoticeNum getNoticeNum(){
		JSONObject object = getData();
		NoticeNum noticeNum = new NoticeNum(object);
		return noticeNum;
	}
}
