/*
 * Requests the "yhb.order.process" list for one user and page and wraps the response data object
 * in an OrderSubmit. It uses the same model as the two "yhb.order.li" requests but sends no cancel
 * or status filter.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.OrderSubmit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderInfoRequest extends BaseRequest {

	private String mUid = "";
	private int mPage;

	public GetOrderInfoRequest(String uid, int page) {
		mUid = uid;
		mPage = page;
	}

	@Override
	public String initType() {
		return "yhb.order.process";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", mUid);
		params.put("page", mPage + "");
		return params;
	}

	public OrderSubmit getOrderInfo() {
		JSONObject data = getData();
		OrderSubmit orderInfo = new OrderSubmit(data);
		return orderInfo;
	}

}
