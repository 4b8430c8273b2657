/*
 * Fetches the brand list, optionally narrowed by a fields value, and wraps the response data
 * object in a BrandList; an empty fields value is left out of the query.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.BrandList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetBrandListRequest extends BaseRequest {

	private String mFields = "";

	public GetBrandListRequest(String fields) {
		mFields = fields;
	}

	@Override
	public String initType() {
		return "yhb.brand.ls";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fields", mFields);
		return params;
	}

	public BrandList getBrandList() {
		JSONObject data = getData();
		BrandList brandList = new BrandList(data);
		return brandList;
	}

}
