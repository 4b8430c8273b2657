/*
 * Uses the same "yhb.order.li" type as GetOrderCancelRequest but filters by a status value instead
 * of is_cancel. The response data object becomes an OrderSubmit.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.OrderSubmit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderSuccessRequest extends BaseRequest {
	private String mUid = "";
	private int mPage;
	private String mStatus = "";

	public GetOrderSuccessRequest(String uid, int page, String status) {
		mUid = uid;
		mPage = page;
		mStatus = status;
	}

	@Override
	public String initType() {
		return "yhb.order.li";
	}

	@Override
	protected Map<String, String> initContent() {

		Map<String, String> params = new HashMap<String, String>();

		params.put("uid", mUid);
		// The page number is turned into text for the string-only map; page 3 becomes "3".
		params.put("page", mPage + "");
		params.put("status", mStatus);

		return params;
	}

	public OrderSubmit getOrderSuccessInfo() {
		JSONObject data = getData();
		OrderSubmit orderInfo = new OrderSubmit(data);
		return orderInfo;
	}
}
