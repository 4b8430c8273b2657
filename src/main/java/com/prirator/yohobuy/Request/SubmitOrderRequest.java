/*
 * Wraps a caller-built parameter map as the cart submit-order call and exposes the response data,
 * status and error text from BaseRequest under its own method names.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONObject;

public class SubmitOrderRequest extends BaseRequest {

	private Map<String, String> mParams = null;

	public SubmitOrderRequest(Map<String, String> params) {
		mParams = params;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}

	@Override
	public String initType() {
		return "yhb.shoppingcart.submitOrder";
	}

	public JSONObject getOrderDetial() {
		return getData();
	}

	public int getOrderStatus() {
		return getStatus();
	}
	
	public String getEroInfo(){
		return getErrorInfo();
	}
}
