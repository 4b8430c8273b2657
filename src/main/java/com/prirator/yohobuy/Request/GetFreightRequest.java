/*
 * Asks for shipping fees ('yhb.shoppingcart.getShippingFee') with parameters the caller supplies,
 * and returns two fees read from the data's shippingfee object.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFreightRequest extends BaseRequest {
	
	private Map<String, String> mParams = null;
	
	public GetFreightRequest(Map<String, String> params) {
		mParams = params;
	}
	
	@Override
	public String initType() {
		return "yhb.shoppingcart.getShippingFee";
	}
	
	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	/**
	 * Index 0 holds the value under key '2' and index 1 the value under key '1'. Both stay 0.0
	 * when there is no data. If the object or a key is missing, the getter throws; the exception
	 * is printed and any slot not yet read stays 0.0.
	 */
	public double[] getFreightCost() {
		JSONObject data = getData();
		double[] freight = new double[2];
		if(data != null){
			try {
				JSONObject shipping_fee_data = data.getJSONObject("shippingfee");
				if(shipping_fee_data!=null){
					freight[0] = shipping_fee_data.getDouble("2");
					freight[1] = shipping_fee_data.getDouble("1");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return freight;
	}
}
