/*
 * Requests the sub-sorts under one category id ('yhb.sort.sub') and turns the returned data array
 * into Sort objects. The constructor stores the fields and id that initContent sends as
 * parameters. Once the request has run, getSortList reads getDataArray and maps each element
 * through getSortInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategorySortRequest extends BaseRequest {

	private String mFields = "";
	private String mId = "";
	private final String ID = "id";
	private final String SORT_ICO = "sort_ico";
	private final String PARENT_ID = "parent_id";
	private final String SORT_NAME = "sort_name";
	private final String IS_SON = "is_son";
	public GetCategorySortRequest(String fields, String id){
		mFields = fields;
		mId = id;
	}
	@Override
	public String initType() {
		return "yhb.sort.sub";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fields", mFields);
		params.put("id", mId);
		return params;
	}
	
	/**
	 * Never returns null. A null or empty data array gives an empty list; otherwise there is one
	 * Sort per element, in response order.
	 */
	public List<Sort> getSortList(){
		List<Sort> sortList = new ArrayList<Sort>();
		
		JSONArray result = getDataArray();
		if(result != null && result.length() > 0){
			for(int i = 0; i < result.length(); i++){
				Sort soetinfo = getSortInfo(result.optJSONObject(i));
				sortList.add(soetinfo);
			}
			return sortList;
		}else{
			return sortList;
		}
		
	}

	/**
	 * Copies five keys into a new Sort. The opt getters give an empty string, or 0 for is_son,
	 * when a key is absent.
	 */
	private Sort getSortInfo(JSONObject data) {
		Sort sortInfo = new Sort();
		sortInfo.setId(data.optString(ID));
		sortInfo.setIs_son(data.optInt(IS_SON));
		sortInfo.setParent_id(data.optString(PARENT_ID));
		sortInfo.setSort_ico(data.optString(SORT_ICO));
		sortInfo.setSort_name(data.optString(SORT_NAME));
		return sortInfo;
	}
}
