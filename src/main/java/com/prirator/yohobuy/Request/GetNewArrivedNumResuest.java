/*
 * Reads the number of new arrivals ('yhb.product.newtotal'), sending no parameters.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONObject;

public class GetNewArrivedNumResuest extends BaseRequest {
	private final String TOTATL=  "total";
	@Override
	public String initType() {
		return "yhb.product.newtotal";
	}

	@Override
	public Map<String, String> initContent() {
		return null;
	}
	/**
	 * Returns -1 when there is no data, or when total is absent or does not parse as an int; a
	 * total of '12' gives 12.
	 */
	public int getNum() {
		int totalNum=-1;
		JSONObject jobj = getData();
		if (jobj != null) {
			String total = jobj.optString(TOTATL);
			try {
				 totalNum = Integer.valueOf(total);
			} catch (NumberFormatException nfe) {
				totalNum = -1;
				nfe.printStackTrace();
			}

		}
		return totalNum;
	}
}
