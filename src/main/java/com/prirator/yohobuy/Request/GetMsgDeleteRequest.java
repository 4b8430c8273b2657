/*
 * Deletes one message for a user ('yhb.message.deletemessage') by sending uid and message id. The
 * class adds no accessor, so callers read the outcome through the base class.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

/***
 * 删除消息
 */
public class GetMsgDeleteRequest extends BaseRequest {

	private String mUid = "";
	private String mId = "";
	
	public GetMsgDeleteRequest(String uid,String id){
		mUid = uid;
		mId = id;
	}

	@Override
	public String initType() {
		return "yhb.message.deletemessage";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		params.put("id", mId);
		return params;
	}
}
