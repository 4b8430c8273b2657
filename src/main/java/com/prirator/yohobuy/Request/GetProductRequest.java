/*
 * Requests one product by product_id through "yhb.product.get" and wraps the response data object
 * in a Product. GetProductInfoBySknRequest builds the same model from an skn lookup.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Product;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetProductRequest extends BaseRequest{
	private String mProductId = "";

	public GetProductRequest(String product_id) {
		mProductId = product_id;
	}

	@Override
	public String initType() {
		return "yhb.product.get";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", mProductId);
		return params;
	}

	public Product getProductInfo() {
		JSONObject data = getData();
		Product productInfo = new Product(data);
		return productInfo;

	}
}
