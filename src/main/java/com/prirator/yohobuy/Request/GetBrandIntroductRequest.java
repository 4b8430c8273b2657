/*
 * Fetches one brand's details by id and wraps the response data in a BrandInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.publicmodel.BrandInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetBrandIntroductRequest extends BaseRequest {

	private String mBrand_id = "";

	public GetBrandIntroductRequest(String brand_id) {
		mBrand_id = brand_id;
	}

	@Override
	public String initType() {
		return "yhb.brand.info";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brand_id", mBrand_id);
		return params;
	}

	public BrandInfo getBrandInfo() {
		// data is null when no response was parsed or it has no data object; it is passed to
		// BrandInfo as is.
		JSONObject data = getData();
		BrandInfo brandInfo = new BrandInfo(data);
		return brandInfo;
	}
}
