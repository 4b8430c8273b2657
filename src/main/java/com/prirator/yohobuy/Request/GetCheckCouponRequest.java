/*
 * Checks a coupon with parameters the caller supplies ('yhb.user.checkCoupon') and exposes the
 * coupon's value and type from the response data.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckCouponRequest extends BaseRequest{
	private Map<String, String> mParams = null;
	
	public GetCheckCouponRequest(Map<String, String> params) {
		mParams = params;
	}
	
	public String initType(){
		return "yhb.user.checkCoupon";
	}
	
	public Map<String, String> initContent(){
		return mParams;
	}
	
	/**
	 * Returns 0 when there is no data, or when couponValue is absent or not numeric. In that case
	 * getDouble throws, and the exception is only printed.
	 */
	public float getCheckCoupon() {
		JSONObject data = getData();
		float couponValue = 0.0f;
		if(data != null){
			try {
				couponValue = (float) data.getDouble("couponValue");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return couponValue;
	}
	public String getCouponType(){
		JSONObject data = getData();
		String couponType = "";
		if(data != null){
			couponType = data.optString("couponType");
		}
		return couponType;
	}
}
