/*
 * Holds one brand's detail fields and its coupons, all read from a single JSON object. The
 * constructor copies each string field with optString, so a missing key becomes an empty string
 * rather than null. Coupons come from parseCoupons, which returns an empty list when the coupons
 * array is absent. The setters can replace any of these values after construction.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CouponList;

public class BrandDetail implements Serializable {
	private static final long serialVersionUID = 5779823691383223586L;
	private String brand_domain;
	private String brand_id;
	private String brand_name;
	private String brand_intro;
	private String brand_ico;
	private String is_favorite;
	private List<CouponList.Coupon> coupons;

	public String getBrand_domain() {
		return brand_domain;
	}

	public void setBrand_domain(String brand_domain) {
		this.brand_domain = brand_domain;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_intro() {
		return brand_intro;
	}

	public void setBrand_intro(String brand_intro) {
		this.brand_intro = brand_intro;
	}

	public String getBrand_ico() {
		return brand_ico;
	}

	public void setBrand_ico(String brand_ico) {
		this.brand_ico = brand_ico;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public List<CouponList.Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<CouponList.Coupon> coupons) {
		this.coupons = coupons;
	}

	/**
	 * Fills every field at once. The object must not be null, and the same object is passed on to
	 * parseCoupons.
	 */
	public BrandDetail(JSONObject param) {
		this.brand_domain = param.optString("brand_domain");
		this.brand_id = param.optString("brand_id");
		this.brand_name = param.optString("brand_name");
		this.brand_intro = param.optString("brand_intro");
		this.brand_ico = param.optString("brand_ico");
		this.is_favorite = param.optString("is_favorite");
		this.coupons = parseCoupons(param,"coupons");

	}
	/**
	 * Builds a new list on each call. The list stays empty when the named key is missing or does
	 * not hold an array, because optJSONArray then returns null.
	 */
	private List<CouponList.Coupon> parseCoupons(JSONObject param,
			String name) {
		JSONArray arry = null;
		List<CouponList.Coupon> couponList = new ArrayList<CouponList.Coupon>();
		 arry = param.optJSONArray(name);
		 if (arry != null) {
			for (int i = 0; i < arry.length(); i++) {
				CouponList.Coupon coupon = new CouponList.Coupon();
				JSONObject temp = arry.optJSONObject(i);
				// Missing numeric keys read as 0 through optInt, so a coupon without an id gets id
				// 0.
				coupon.setCoupon_id(temp.optInt("coupon_id"));
				coupon.setCoupon_name(temp.optString("coupon_name"));
				coupon.setCoupon_pic(temp.optString("coupon_pic"));
				// Money is read as an int and then turned into text. For example, 20 becomes "20",
				// 20.5 becomes "20" because the fraction is truncated, and a missing key becomes
				// "0".
				coupon.setMoney(String.valueOf(temp.optInt("money")));
				coupon.setCouponValidity(temp.optString("couponValidity"));
				coupon.setStatus(temp.optInt("status"));
				couponList.add(coupon);
			}
		}
		return couponList;
	}

}
