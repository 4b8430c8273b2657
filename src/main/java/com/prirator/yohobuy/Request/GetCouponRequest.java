/*
 * Fetches a page of the user's coupons ('yhb.user.getCouponList') with parameters the caller
 * supplies. It then reads the page count and the couponList array from the response data into
 * Coupon objects.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Coupon;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	public GetCouponRequest(Map<String, String> params){
		mParams = params;
	}
	
	public String initType(){
		return "yhb.user.getCouponList";
	}
	
	public Map<String, String> initContent(){
		return mParams;
	}

	/**
	 * Returns 0 when there is no data or when totalPageNum is absent or not an int. The
	 * JSONException is printed, not thrown.
	 */
	public int getCouponTotalPage() {
		JSONObject data = getData();
		int totalPage = 0;
		if(data != null){
			try {
				totalPage = data.getInt("totalPageNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return totalPage;
	}

	/**
	 * Builds each coupon with status false. If couponList is absent or not an array, getJSONArray
	 * throws, the exception is printed and the empty list is returned. The list is never null.
	 */
	public ArrayList<Coupon> getArrayCoupons() {
		final String START_TIME = "start_date";
		final String COUPONS_ID = "coupons_id";
		final String ID = "id";
		final String END_TIME = "end_date";
		final String COUPON_CAPTION = "coupon_caption";
		final String COUPON_PIC = "coupon_pic";
		final String COUPONS_CODE = "coupons_code";
		final String COUPOON_TABLE_VALUE = "couponValue";
		ArrayList<Coupon> coupons = new ArrayList<Coupon>();
		JSONObject data = getData();
		try {
			if(data!=null){
				JSONArray arryData = data.getJSONArray("couponList");
				for(int i=0,length = arryData.length();i < length;i++){
					Coupon coupon = new Coupon();
					JSONObject object = arryData.optJSONObject(i);
					coupon.coupons_id = object.optString(COUPONS_ID);
					coupon.id = object.optString(ID);
					coupon.coupon_caption = object.optString(COUPON_CAPTION);
					coupon.end_date = object.optString(END_TIME);
					coupon.coupon_pic = object.optString(COUPON_PIC);
					coupon.coupons_code = object.optString(COUPONS_CODE);
					coupon.start_date = object.optString(START_TIME);
					// optInt gives 0 when couponValue is absent and drops the fraction of a
					// decimal, so 12.5 becomes 12.
					coupon.couponValue = object.optInt(COUPOON_TABLE_VALUE);
					coupon.status = false;
					coupons.add(coupon);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupons;
	}
}
