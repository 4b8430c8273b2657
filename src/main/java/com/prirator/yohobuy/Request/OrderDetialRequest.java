/*
 * Requests one order's details with a caller-built parameter map under GET_ORDER_DETIAL_INFO and
 * returns the response data as a raw JSONObject.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetialRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	public OrderDetialRequest(final Map<String, String> params){
		mParams = params;
	}
	@Override
	public String initType() {
		return RequestMethod.GET_ORDER_DETIAL_INFO;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public JSONObject getOrderDetial(){
	    JSONObject data = getData();
		// Hands back the data object itself; null when no data was received.
		return data == null ? null : data;
	}
	
	
	

}
