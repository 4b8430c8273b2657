/*
 * Describes a favorite-add call: the user, item id and kind (brand or product) become the uid, id
 * and type fields that BaseRequest appends after its common fields when the request is turned into
 * a string.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class AddFavRequest extends BaseRequest {
	private String uid;
	private String id;
	private String type;

	public static final String BRANDTYPE = "brand";
	public static final String PRODUCTTYPE = "product";

	public AddFavRequest(String uid, String id, String type) {
		this.uid = uid;
		this.id = id;
		this.type = type;
	}

	@Override
	public String initType() {
		return "yhb.favorite.add";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("type", type);
		return params;
	}

}
