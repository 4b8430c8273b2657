/*
 * Builds an order-list request of type "yhb.order.li" filtered by the is_cancel value, then wraps
 * the response data object in an OrderSubmit. The type string and the parameter map reach
 * BaseRequest through the two overrides.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.OrderSubmit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderCancelRequest extends BaseRequest {
	private String mUid = "";
	private int mPage;
	private String mIsCancle = "";

	public GetOrderCancelRequest(String uid, int page, String is_cancel) {
		mUid = uid;
		mPage = page;
		mIsCancle = is_cancel;
	}

	@Override
	public String initType() {
		return "yhb.order.li";
	}

	@Override
	protected Map<String, String> initContent() {

		Map<String, String> params = new HashMap<String, String>();

		params.put("uid", mUid);
		// The map holds only strings, so the page number is sent as its decimal text; page 2
		// becomes "2".
		params.put("page", mPage + "");
		params.put("is_cancel", mIsCancle);

		return params;
	}

	public OrderSubmit getOrderCancelInfo() {
		JSONObject data = getData();
		OrderSubmit orderInfo = new OrderSubmit(data);
		return orderInfo;
	}
}
