/*
 * Asks for the invoice types offered at checkout under GET_RECEIPT_TYPE_INFO; it sets only the
 * method name and returns the response data as a raw JSONObject.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import org.json.JSONObject;

public class ReceiptTypeRequest extends BaseRequest {

	@Override
	public String initType() {
		return RequestMethod.GET_RECEIPT_TYPE_INFO;
	}

	public JSONObject getOrderDetial() {
		JSONObject data = getData();
		// Returns the data object as is, or null when none was received.
		return data == null ? null : data;
	}

}
