/*
 * Sends a brand authorization lookup by brand id; it adds no reader, so callers take the reply
 * through BaseRequest's getters.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class GetBrandOuthorRequest extends BaseRequest {
	private String mBrand_id = "";
	
	public GetBrandOuthorRequest(String brand_id) {
		mBrand_id = brand_id;
	}

	@Override
	public String initType() {
		return "yhb.brand.authorize";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brand_id", mBrand_id);
		return params;
	}

}
