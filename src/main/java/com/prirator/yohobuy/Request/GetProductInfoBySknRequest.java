/*
 * Looks up one product by its skn_id through "yhb.product.getBySkn". It builds a Product from the
 * response data object, the same model that GetProductRequest fills from a product_id lookup.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Product;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetProductInfoBySknRequest extends BaseRequest {
	private String mSknId = "";

	public GetProductInfoBySknRequest(String sknid) {
		mSknId = sknid;
	}

	@Override
	public String initType() {
		return "yhb.product.getBySkn";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("skn_id", mSknId);
		return params;
	}

	public Product getProductInfo() {
		JSONObject data = getData();
		Product productInfo = new Product(data);
		return productInfo;

	}
}
