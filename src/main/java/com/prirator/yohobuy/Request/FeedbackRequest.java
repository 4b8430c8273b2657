/*
 * Sends a user's suggestion text; a null or empty uid or content is left out of the query by
 * BaseRequest's filtering.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequest extends BaseRequest {

	private String mUid = "";
	private String mContent = "";
	public FeedbackRequest(String uid, String content) {
		mUid = uid;
		mContent = content;
	}
	
	@Override
	public String initType() {
		return "yhb.user.suggest";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		params.put("content", mContent);
		return params;
	}

}
