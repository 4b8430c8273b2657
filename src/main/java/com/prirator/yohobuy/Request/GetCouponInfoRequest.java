/*
 * Sends a caller-built parameter map to 'yhb.user.getCouponInfo'. GetCouponsInfoManager fills the
 * map with uid, isUse, page and num, and parses the data itself.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

public class GetCouponInfoRequest extends BaseRequest{

	
	private Map<String, String> mParams = null;
	
	public GetCouponInfoRequest(Map<String, String> map){
		mParams = map;
	}
	
	@Override
	protected String initType() {
		return "yhb.user.getCouponInfo";
	}

	@Override
	protected Map<String, String> initContent() {
		return mParams;
	}
	
}
