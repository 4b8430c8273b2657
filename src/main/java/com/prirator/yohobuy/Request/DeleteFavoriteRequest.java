/*
 * Removes a favorite by the fav_id the server assigned, not by the item id; CheckSaveRequest.favId
 * is where this code reads such an id back from a check call.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class DeleteFavoriteRequest extends BaseRequest {
	private String uid;
	private String favId;
	private String type;

	public static final String BRANDTYPE = "brand";
	public static final String PRODUCTTYPE = "product";

	public DeleteFavoriteRequest(String uid, String favId, String type) {
		this.uid = uid;
		this.favId = favId;
		this.type = type;
	}

	@Override
	public String initType() {
		return "yhb.favorite.cancel";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("fav_id", favId);
		params.put("type", type);
		return params;
	}

}
