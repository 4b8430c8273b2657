/*
 * Loads area entries under the parent id given, turning each element of the response's data array
 * into an AreaInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAreaInfoRequest extends BaseRequest {
	private String mParentID = null;

	public GetAreaInfoRequest(String id) {
		mParentID = id;
	}

	@Override
	public String initType() {
		return "yhb.address.provinces";
	}

	@Override
	protected Map<String, String> initContent() {
        Map<String, String> params = new HashMap<String, String>();
        // A null id is dropped from the query, so the call then goes out with only the common
        // fields.
        params.put("id", mParentID);
        return params;
	}

	public List<AreaInfo> getInfoList() {
		// Unlike the address list, an empty array gives an empty list here; only a missing array
		// yields null.
		List<AreaInfo> infoList = null;
		JSONArray data = getDataArray();
		if (data != null) {
			infoList = new ArrayList<AreaInfo>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.optJSONObject(i);
				AreaInfo info = new AreaInfo(jo);
				if (info != null) {
					infoList.add(info);
				}
			}
			return infoList;
		} else {
			return infoList;
		}
	}
}
