/*
 * Sends one address either as an update or as a new entry, copying the fields of an AddressInfo
 * into the query; after the call, getNewAddressId reads the id the response returns.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.AddressInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddOrUpdateAddressRequest extends BaseRequest {

	private AddressInfo mAddressInfo = null;
	private int mType = 0;

	/**
	 * 
	 * @param addressInfo
	 * @param type
	 *            type=0编辑收货地址，type=1表明添加收货地址
	 */
	public AddOrUpdateAddressRequest(AddressInfo addressInfo, int type) {
		mAddressInfo = addressInfo;
		mType = type;
	}

	@Override
	public String initType() {
		// Only 0 selects the update method; 1 or any other value sends an add.
		if (mType == 0) {
			return "yhb.address.update";
		} else {
			return "yhb.address.add";
		}
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		// The id field is sent only for a non-empty address id, so an address without one posts
		// just its contact fields.
		if (mAddressInfo.getmAddressID() != null && !mAddressInfo.getmAddressID().equals("")) {
			params.put("id", mAddressInfo.getmAddressID());
		}
		params.put("addressee_name", mAddressInfo.getmName());
		params.put("address", mAddressInfo.getmAddress());
		params.put("area_code", mAddressInfo.getmAreaCode());
		params.put("zip_code", mAddressInfo.getmZipCode());
		params.put("mobile", mAddressInfo.getmMobile());
		params.put("email", mAddressInfo.getmEmail());
		return params;
	}

	public int getNewAddressId() {
		// Yields 0 when the response has no data object or its data has no id.
		JSONObject data = getData();
		int id = 0;
		if (data != null) {
			id = data.optInt("id");
		}
		return id;
	}
}
