/*
 * Data holder for one received red-packet coupon, filled from the reply keys couponName and
 * createTime named in the JSONField annotations.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 已领红包(优惠券)列表项
 */
public class RedpckListEntity {

	@JSONField(name = "couponName")
	private String couponName;

	/** 秒级时间戳 */
	@JSONField(name = "createTime")
	private String createTime;

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
