/*
 * Carries one claimed coupon's code, id, name and validity window. Each field is bound from a JSON
 * key that @JSONField pins to the field's own name.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 领取红包实体
 */
public class RedpckGetEntity {
	/**
	 * beginTime and endTime stay strings; nothing here parses them or checks that the begin time
	 * comes before the end time.
	 */
	@JSONField(name = "beginTime")
	private String beginTime;

	/**
	 * couponCode and couponId are separate values, both kept as text.
	 */
	@JSONField(name = "couponCode")
	private String couponCode;

	@JSONField(name = "couponId")
	private String couponId;

	@JSONField(name = "couponName")
	private String couponName;

	@JSONField(name = "endTime")
	private String endTime;

	public String getBeginTime() {
		return beginTime;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
