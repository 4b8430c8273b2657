/*
 * Plain holder for one coupon as listed: image path, price, validity period and description text,
 * all strings. They are set by the single four-argument constructor or by the setters.
 */
package com.prirator.yohobuy.Model;

/**
 * the class is my coupons Information
 */
public class CouponsUseInformation {
	private String couponsImageViewPath; //  优惠券图片
	private String couponsPrice; // 优惠券价格
	private String effectiveTime; // 优惠券有效时间
	private String couponsInformation; // 优惠券信息
	/**
	 * There is no no-argument constructor, so every instance starts from these four values, stored
	 * without checks and possibly null.
	 */
	public CouponsUseInformation(String couponsImageViewPath, String couponsPrice, String effectiveTime,
			String couponsInformation) {
		super();
		this.couponsImageViewPath = couponsImageViewPath;
		this.couponsPrice = couponsPrice;
		this.effectiveTime = effectiveTime;
		this.couponsInformation = couponsInformation;
	}
	public String getCouponsImageViewPath() {
		return couponsImageViewPath;
	}
	public void setCouponsImageViewPath(String couponsImageViewPath) {
		this.couponsImageViewPath = couponsImageViewPath;
	}
	public String getCouponsPrice() {
		return couponsPrice;
	}
	public void setCouponsPrice(String couponsPrice) {
		this.couponsPrice = couponsPrice;
	}
	public String getEffectiveTime() {
		return effectiveTime;
	}
	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	public String getCouponsInformation() {
		return couponsInformation;
	}
	public void setCouponsInformation(String couponsInformation) {
		this.couponsInformation = couponsInformation;
	}
	
	
	
}
