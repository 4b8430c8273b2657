/*
 * Deletes one saved address by its id; a null or empty id is dropped by BaseRequest, leaving only
 * the common fields.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressRequest extends BaseRequest {

	private String mAddressID = null;

	public DeleteAddressRequest(String id) {
		mAddressID = id;
	}

	@Override
	public String initType() {
		return "yhb.address.del";
	}

	@Override
	protected Map<String, String> initContent() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mAddressID);

		return params;
	}

}
