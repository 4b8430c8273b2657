/*
 * Lists the signed-in user's saved addresses; the user is known only through the session fields
 * BaseRequest adds, since this call sends no fields of its own.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.AddressInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GetAddressInfoListRequest extends BaseRequest {

	@Override
	public String initType() {
		return "yhb.address.get";
	}

	@Override
	protected Map<String, String> initContent() {
		return null;
	}

	public List<AddressInfo> getInfo() {
		// Returns null, not an empty list, when the data array is missing or empty.
		List<AddressInfo> infoList = null;
		JSONArray data = getDataArray();
		if (data != null && data.length() > 0) {
			infoList = new ArrayList<AddressInfo>();
		for (int i = 0; i < data.length(); i++) {
          AddressInfo adr = new AddressInfo(data.optJSONObject(i));
          infoList.add(adr);
			}
			return infoList;
		}
		return infoList;
	}

}
