/*
 * Builds the parameters for the shopping-cart add call and turns the response data into a
 * ShoppingCartInfo. The constructor fixes every parameter once, and initContent and initType hand
 * them and the call type to BaseRequest. getShoppingCartInfo reads the parsed data after the
 * request has run and returns null when there is none.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.ShoppingCartInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShoppiingCartAddRequest extends BaseRequest {

	/** 参数KEY说明 **/
	private String SKC_ID = "skc_id";
	private String SIZE_ID = "size_id";
	private String BUY_NUM = "buy_num";
	private String SHOPPING_KEY = "shopping_key";

	/** 参数object说明 **/
	private String TOTAL_COST = "totalCost";
	private String TOTAL_NUM = "totalNum";

	private Map<String, String> mParams = null;

	public ShoppiingCartAddRequest(String skc_cid, int size_id, int buy_num,
			String shopping_key) {
		Map<String, String> params = new HashMap<String, String>();
		// Limits the response to the listed fields.
		params.put("fields", "total_num,total_cost,shopping_key");
		params.put(SKC_ID, skc_cid + "");
		params.put(SIZE_ID, size_id + "");
		params.put(BUY_NUM, buy_num + "");
		params.put(SHOPPING_KEY, shopping_key);
		mParams = params;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}

	@Override
	public String initType() {
		return "yhb.shoppingcart.add";
	}

	public ShoppingCartInfo getShoppingCartInfo() {
		ShoppingCartInfo info = null;
		JSONObject object = getData();
		if (object == null) {
			return info;
		} else {
			info = new ShoppingCartInfo();
			info.setmShoppingKey(object.optString(SHOPPING_KEY));
			String sCost = object.optString(TOTAL_COST);
			float cost = 0;
			// optString yields an empty string when the key is absent; Float.valueOf then throws,
			// the length check fails, and cost stays 0.
			try {
				cost = Float.valueOf(sCost);
			} catch (NumberFormatException e) {
				// cost may carry a leading currency sign
				if (sCost.length() > 0) {
					cost = Float.valueOf(sCost.substring(1));
				}
			}
			info.setmToTalCost(cost);
			String sNum = object.optString(TOTAL_NUM);
			int num = 0;
			// A missing or non-integer value leaves num at 0.
			try {
				num = Integer.valueOf(sNum);
			} catch (NumberFormatException e) {

			}
			info.setmToTalNum(num);
			return info;
		}

	}
}
