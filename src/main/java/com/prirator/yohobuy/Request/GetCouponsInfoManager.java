/*
 * Loads one page of a user's unused or used coupons. Each method builds the uid, isUse, page and
 * num parameters, sends a GetCouponInfoRequest through mClient, and turns the data's couponList
 * into info objects. It also writes totalPageNum into the matching fragment's static maxPage, so
 * the fragment learns the page count as a side effect of this call.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Activity.coupons.CouponsUnUseFragment;
import com.prirator.yohobuy.Activity.coupons.CouponsUseFragment;
import com.prirator.yohobuy.Model.CouponUnUseInfo;
import com.prirator.yohobuy.Model.CouponsUseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCouponsInfoManager extends Manager {

	/**
	 * Returns a new manager on each call; no instance is shared.
	 */
	public static GetCouponsInfoManager getInstance() {
		return new GetCouponsInfoManager();
	}

	/**
	 * isUse 'N' selects unused coupons. Returns null when the response has no data or no
	 * couponList array. Entries that jsonToCouponUnUseInfo turns into null are dropped. maxPage is
	 * set whenever data exists, even when couponList is missing and null is returned.
	 */
	public List<CouponUnUseInfo> GetCouponsUnUseInfo(String uid, String page, String num) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("isUse", "N");
		params.put("page", page);
		params.put("num", num);
		GetCouponInfoRequest getCouponInfoRequest = new GetCouponInfoRequest(params);
		mClient.get("http://v5.open.shop.example/", getCouponInfoRequest);
		List<CouponUnUseInfo> list = new ArrayList<CouponUnUseInfo>();
		JSONObject jobj = getCouponInfoRequest.getData();
		if (jobj == null)
			list = null;
		else {
			JSONArray json = jobj.optJSONArray("couponList");
			CouponsUnUseFragment.maxPage = jobj.optInt("totalPageNum");
			if (json == null)
				list = null;
			else {
				for (int i = 0; i < json.length(); i++) {
					CouponUnUseInfo c = CouponUnUseInfo.jsonToCouponUnUseInfo(json.optJSONObject(i));
					if (c != null)
						list.add(c);
				}
			}

		}

		return list;
	}

	/**
	 * Follows the same flow with isUse 'Y' for used coupons. The request goes out through
	 * mClient.post rather than get, and the page count goes to CouponsUseFragment.maxPage.
	 */
	public List<CouponsUseInfo> GetCouponsUsedInfo(String uid, String page, String num) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("isUse", "Y");
		params.put("page", page);
		params.put("num", num);
		GetCouponInfoRequest getCouponInfoRequest = new GetCouponInfoRequest(params);
		mClient.post("http://v5.open.shop.example/", getCouponInfoRequest);
		List<CouponsUseInfo> list = new ArrayList<CouponsUseInfo>();
		JSONObject jobj = getCouponInfoRequest.getData();
		if (jobj == null)
			list = null;
		else {
			JSONArray json = jobj.optJSONArray("couponList");
			CouponsUseFragment.maxPage = jobj.optInt("totalPageNum");
			if (json == null)
				list = null;
			else {
				for (int i = 0; i < json.length(); i++) {
					CouponsUseInfo c = CouponsUseInfo.jsonToCouponsUseInfo(json.optJSONObject(i));
					if (c != null)
						list.add(c);
				}
			}

		}

		return list;
	}
}
