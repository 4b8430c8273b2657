/*
 * Holds one record of a coupon applied to an order: coupon code and image URL, the order's listed
 * and paid amounts, the time of use and the order code, all as strings. jsonToCouponsUseInfo
 * builds an instance from a JSONObject through the setters. equals and hashCode both cover all six
 * fields, so two records parsed from identical JSON match as set members or map keys.
 */
package com.prirator.yohobuy.Model;

import org.json.JSONObject;

public class CouponsUseInfo {
    private String couponCode;
    private String couponImageUrl;
    private String orderPrice;
    private String actuallyPaid;
    private String usedTime;
    private String orderCode;
    /**
     * Leaves every field null. jsonToCouponsUseInfo starts from this constructor and then sets
     * each field.
     */
    public CouponsUseInfo() {
    }
    /**
     * Stores each argument as given, with no checks, so any field may be null.
     */
    public CouponsUseInfo(String couponCode, String couponImageUrl, String orderPrice, String actuallyPaid,
            String usedTime, String orderCode) {
        this.couponCode = couponCode;
        this.couponImageUrl = couponImageUrl;
        this.orderPrice = orderPrice;
        this.actuallyPaid = actuallyPaid;
        this.usedTime = usedTime;
        this.orderCode = orderCode;
    }
    public String getCouponCode() {
        return couponCode;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public String getCouponImageUrl() {
        return couponImageUrl;
    }
    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }
    public String getOrderPrice() {
        return orderPrice;
    }
    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }
    public String getActuallyPaid() {
        return actuallyPaid;
    }
    public void setActuallyPaid(String actuallyPaid) {
        this.actuallyPaid = actuallyPaid;
    }
    public String getUsedTime() {
        return usedTime;
    }
    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }
    public String getOrderCode() {
        return orderCode;
    }
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    @Override
    public int hashCode() {
        // Folds the six fields in a fixed order with multiplier 31 and counts a null as 0. For
        // example, if only couponCode is "A" (hash 65), the result goes 31*1+0=31, then
        // 31*31+65=1026, and then 1026 is multiplied by 31 four more times.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((actuallyPaid == null) ? 0 : actuallyPaid.hashCode());
        result = prime * result
                + ((couponCode == null) ? 0 : couponCode.hashCode());
        result = prime * result
                + ((couponImageUrl == null) ? 0 : couponImageUrl.hashCode());
        result = prime * result
                + ((orderCode == null) ? 0 : orderCode.hashCode());
        result = prime * result
                + ((orderPrice == null) ? 0 : orderPrice.hashCode());
        result = prime * result
                + ((usedTime == null) ? 0 : usedTime.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so a subclass instance never equals a plain one.
        // Each field must then be null on both sides or String-equal, matching the fields hashCode
        // uses.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CouponsUseInfo other = (CouponsUseInfo) obj;
        if (actuallyPaid == null) {
            if (other.actuallyPaid != null)
                return false;
        } else if (!actuallyPaid.equals(other.actuallyPaid))
            return false;
        if (couponCode == null) {
            if (other.couponCode != null)
                return false;
        } else if (!couponCode.equals(other.couponCode))
            return false;
        if (couponImageUrl == null) {
            if (other.couponImageUrl != null)
                return false;
        } else if (!couponImageUrl.equals(other.couponImageUrl))
            return false;
        if (orderCode == null) {
            if (other.orderCode != null)
                return false;
        } else if (!orderCode.equals(other.orderCode))
            return false;
        if (orderPrice == null) {
            if (other.orderPrice != null)
                return false;
        } else if (!orderPrice.equals(other.orderPrice))
            return false;
        if (usedTime == null) {
            if (other.usedTime != null)
                return false;
        } else if (!usedTime.equals(other.usedTime))
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "CouponsUseInformation [couponCode=" + couponCode
                + ", couponImageUrl=" + couponImageUrl + ", orderPrice="
                + orderPrice + ", actuallyPaid=" + actuallyPaid + ", usedTime="
                + usedTime + ", orderCode=" + orderCode + "]";
    }
    
    /**
     * Returns null for a null object. Otherwise each key is read with optString, so a missing key
     * gives an empty string rather than null, and a non-string value becomes its text form.
     */
    public static CouponsUseInfo jsonToCouponsUseInfo(JSONObject obj) {
        CouponsUseInfo couponUseInfo = null;
        if (obj == null) {
            return couponUseInfo;
        }
        couponUseInfo = new CouponsUseInfo();
        String couponCode = obj.optString("couponCode");
        String couponImageUrl = obj.optString("couponImageUrl");
        String orderPrice = obj.optString("orderPrice");
        String actuallyPaid = obj.optString("actuallyPaid");
        String orderCode = obj.optString("orderCode");
        String usedTime = obj.optString("usedTime");
        couponUseInfo.setCouponCode(couponCode);
        couponUseInfo.setCouponImageUrl(couponImageUrl);
        couponUseInfo.setOrderPrice(orderPrice);
        couponUseInfo.setActuallyPaid(actuallyPaid);
        couponUseInfo.setUsedTime(usedTime);
        couponUseInfo.setOrderCode(orderCode);
        return couponUseInfo;
    }
    
    
}
