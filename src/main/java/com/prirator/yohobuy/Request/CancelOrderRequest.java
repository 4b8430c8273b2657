/*
 * Asks the server to cancel one order by its code; with a null or empty code the map stays empty
 * and the call carries only the common fields.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderRequest extends BaseRequest {

	private String mOrderCode;

	public CancelOrderRequest(String mOrderCode) {
		this.mOrderCode = mOrderCode;
	}

	@Override
	protected String initType() {
		return "yhb.order.cancel";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		if (mOrderCode == null || "".equals(mOrderCode)) {
			return params;
		}
		params.put("order_code", mOrderCode);
		return params;
	}

}
