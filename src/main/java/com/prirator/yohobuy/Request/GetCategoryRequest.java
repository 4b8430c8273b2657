/*
 * Fetches sort categories with an optional fields value and builds a list of Sort objects from the
 * response's data array, leaving out entries whose id is "0".
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategoryRequest extends BaseRequest {

	private String mFields = "";

	private final String ID = "id";
	private final String SORT_ICO = "sort_ico";
	private final String PARENT_ID = "parent_id";
	private final String SORT_NAME = "sort_name";
	private final String IS_SON = "is_son";

	public GetCategoryRequest(String fields) {
		mFields = fields;
	}

	@Override
	public String initType() {
		return "yhb.sort.max";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fields", mFields);
		return params;
	}

	public List<Sort> getSortList() {
		// Never null: a missing or empty array gives an empty list.
		ArrayList<Sort> sortList = new ArrayList<Sort>();
		JSONArray data = getDataArray();
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				Sort soetinfo = getSortInfo(data.optJSONObject(i));
				// An entry with id "0" goes to remove instead of add, so it never enters the list;
				// for example ids 0, 3 and 5 yield a list holding 3 and 5.
				if (soetinfo.getId().equals("0")) {
					sortList.remove(soetinfo);
				} else {
					sortList.add(soetinfo);
				}
			}
			return sortList;
		}
		return sortList;
	}

	private Sort getSortInfo(JSONObject data) {
		Sort sortInfo = new Sort();
		// optString and optInt turn missing keys into empty strings and 0, so is_son is 0 when
		// absent.
		sortInfo.setId(data.optString(ID));
		sortInfo.setIs_son(data.optInt(IS_SON));
		sortInfo.setParent_id(data.optString(PARENT_ID));
		sortInfo.setSort_ico(data.optString(SORT_ICO));
		sortInfo.setSort_name(data.optString(SORT_NAME));
		return sortInfo;
	}
}
