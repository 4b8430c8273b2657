/*
 * Requests one page of a user's favorite brands ('yhb.favorite.brand'), sending uid, page and num
 * as strings. It returns the raw response data object for the caller to parse.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFavBrandsRequest extends BaseRequest {

	private String muid;
	private String mpage;
	private String mnum;
	
	public GetFavBrandsRequest(String uid, String page, String num){
		muid = uid;
		mpage = page;
		mnum = num;
	}
	
	@Override
	public String initType() {
		return "yhb.favorite.brand";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", muid);
		params.put("page", mpage);
		params.put("num", mnum);

		return params;
	}
	
	public JSONObject getBrandData(){
		return getData();
	}

}
