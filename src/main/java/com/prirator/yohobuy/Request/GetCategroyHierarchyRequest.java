/*
 * Fetches the category tree ('yhb.sort.get') and builds Sort objects with two kinds of children.
 * getSortHierarchy walks the top-level data array. getSort fills each top-level entry and goes one
 * level down, into its 'sub' array through getSubSort and into its 'sort_hotsub' array through
 * getHotSub. Children are not walked any deeper. The only parameter sent is the fields string
 * given to the constructor.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategroyHierarchyRequest extends BaseRequest{

	
	private String mFields;
	private final String ID = "id";
	private final String SORT_ICO = "sort_ico";
	private final String PARENT_ID = "parent_id";
	private final String SORT_NAME = "sort_name";
	private final String SUB = "sub";
	private final String SORT_HOTSUB = "sort_hotsub";
	private final String SORT_IMG = "sort_img";
	private final String IS_HOT = "is_hot";
	
	public GetCategroyHierarchyRequest(String fields){
		mFields = fields;
	}
	
	@Override
	protected String initType() {
		return "yhb.sort.get";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fields", mFields);
		return params;
	}
	
	/**
	 * Returns null when no data array is present. Otherwise it returns a list that leaves out
	 * elements that are not JSON objects, because getSort returns null for them.
	 */
	public List<Sort> getSortHierarchy(){
		
		List<Sort> sorts = null;
		JSONArray dataArray = getDataArray();
		if(dataArray != null){
			sorts = new ArrayList<Sort>();
			
			int size = dataArray.length();
			for(int i = 0; i<size; i++){
				Sort sort = getSort(dataArray.optJSONObject(i));
				if(sort != null)
					sorts.add(sort);
			}
			
			return sorts;
		}else{
			return sorts;
		}
	}
	
	/**
	 * Only top-level entries also carry sort_img. The child lists stay null when their arrays are
	 * absent or empty, so callers see null rather than an empty list.
	 */
	private Sort getSort(JSONObject obj){
		Sort sort = null;
		List<Sort> subSorts = null;
		List<Sort> hotSub = null;
		if(obj!=null){
			sort = new Sort();
			sort.setId(obj.optString(ID));
			sort.setSort_name(obj.optString(SORT_NAME));
			sort.setSort_ico(obj.optString(SORT_ICO));
			sort.setParent_id(obj.optString(PARENT_ID));
			sort.setSort_img(obj.optString(SORT_IMG));
			
			
			JSONArray subSortsJsonArray = obj.optJSONArray(SUB);
			JSONArray hotSubArray = obj.optJSONArray(SORT_HOTSUB);
			String hot = obj.optString(IS_HOT);
			if("Y".equals(hot)){
				sort.setIs_hot(true);
			}else {
				sort.setIs_hot(false);
			}
			
			// Sets the final is_hot value, replacing the result of the branch above. It is true
			// for the string 'Y', or for a value that optBoolean reads as true (a boolean true or
			// the string 'true').
			sort.setIs_hot("Y".equals(hot) || obj.optBoolean(IS_HOT));
			
			if(hotSubArray != null && hotSubArray.length()>0){
				hotSub = new ArrayList<Sort>();
				
				int size = hotSubArray.length();
				for(int i = 0; i<size; i++){
					Sort hotSubs = getHotSub(hotSubArray.optJSONObject(i));
					if(hotSubs != null)
						hotSub.add(hotSubs);
				}
				
				
			}
			sort.setSort_hotsub(hotSub);
			
			if(subSortsJsonArray != null && subSortsJsonArray.length()>0){
				subSorts = new ArrayList<Sort>();
				
				int size = subSortsJsonArray.length();
				for(int i = 0; i<size; i++){
					Sort subSort = getSubSort(subSortsJsonArray.optJSONObject(i));
					if(subSort != null)
						subSorts.add(subSort);
				}
				
				
			}
			sort.setSub(subSorts);
			
		}
		return sort;
	}
	/**
	 * Sub entries accept only the 'Y' form of is_hot, and they carry neither sort_img nor children
	 * of their own.
	 */
	private Sort getSubSort(JSONObject obj){
		
		Sort sort = null;
		
		if(obj!=null){
			sort = new Sort();
			sort.setId(obj.optString(ID));
			sort.setSort_name(obj.optString(SORT_NAME));
			sort.setSort_ico(obj.optString(SORT_ICO));
			sort.setParent_id(obj.optString(PARENT_ID));
			String hot = obj.optString(IS_HOT);
			if("Y".equals(hot)){
				sort.setIs_hot(true);
			}else {
				sort.setIs_hot(false);
			}
		}
		return sort;
	}
	
	/**
	 * Hot-sub entries keep only id, name and icon; parent id and hotness are not set.
	 */
	private Sort getHotSub(JSONObject obj){
		
		Sort sort = null;
		
		if(obj!=null){
			sort = new Sort();
			sort.setId(obj.optString(ID));
			sort.setSort_name(obj.optString(SORT_NAME));
			sort.setSort_ico(obj.optString(SORT_ICO));
		}
		return sort;
	}

}
