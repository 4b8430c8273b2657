/*
 * Fetches the express tracking steps for an order using a caller-supplied parameter map, and turns
 * each entry of express_detail into a Logistics holding its address and time.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Logistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsDetialRequest extends BaseRequest {
	private Map<String, String> mParams = null;

	public LogisticsDetialRequest(Map<String, String> params) {
		mParams = params;
	}

	@Override
	public String initType() {
		return "yhb.order.getExpressDetail";
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}

	public List<Logistics> getLogisticsDetial() {
		List<Logistics> mylist = new ArrayList<Logistics>();
		JSONArray response = new JSONArray();

		JSONObject getData = getData();
		// null means there was no response at all, while a response without an express_detail
		// array gives an empty list, so callers can tell the two cases apart.
		if (getData == null) {
			mylist = null;
		} else {
			response = getData.optJSONArray("express_detail");
			if (response != null) {
				int lenth = response.length();
				for (int i = 0; i < lenth; i++) {

					Logistics logstic = new Logistics();
					logstic.setLogAdress(response.optJSONObject(i).optString("acceptAddress"));
					logstic.setLogTime(response.optJSONObject(i).optString("acceptTime"));
					mylist.add(logstic);

				}

			}
		}

		return mylist;
	}
}
