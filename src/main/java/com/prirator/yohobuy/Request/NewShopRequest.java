/*
 * Asks for a page of new products: the caller's parameter map is sent as is under
 * GET_NEW_PRODUCT_INFO, and getProductPage wraps the response data in a ProductPage.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import com.prirator.yohobuy.Model.ProductPage;

import java.util.Map;

import org.json.JSONObject;

public class NewShopRequest extends BaseRequest {

	private Map<String, String> mParams = null;

	public NewShopRequest(final Map<String, String> params) {
		// The map is kept by reference, so later changes by the caller show up in the content.
		mParams = params;
	}

	@Override
	public String initType() {
		return RequestMethod.GET_NEW_PRODUCT_INFO;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}

	public ProductPage getProductPage() {
		final JSONObject data = getData();
		// Returns null when there is no data, so no ProductPage is built from an empty response.
		return data == null ? null : new ProductPage(data);
	}
}
