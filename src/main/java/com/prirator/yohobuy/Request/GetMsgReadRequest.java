/*
 * Marks one message as read for a user ('yhb.message.updatemessageread') by sending uid and
 * message id. The class adds no accessor, so callers read the outcome through the base class.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

/***
 * 消息已读
 */
public class GetMsgReadRequest extends BaseRequest {

	private String mUid = "";
	private String mId = "";
	
	public GetMsgReadRequest(String uid,String id){
		mUid = uid;
		mId = id;
	}
	
	@Override
	public String initType() {
		return "yhb.message.updatemessageread";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		params.put("id", mId);
		return params;
	}

}
