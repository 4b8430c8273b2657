/*
 * Holds one unused coupon as six string fields: code, image URL, value, validity, detail text and
 * an is-valid marker. It can be filled by the full constructor, by setters, or by the static JSON
 * factory. equals and hashCode compare all six fields, so two coupons match only when every field
 * matches, with null counted as equal only to null. Value and validity stay as raw strings, and
 * nothing here parses them into numbers or dates.
 */
package com.prirator.yohobuy.Model;

import org.json.JSONObject;

public class CouponUnUseInfo {
    private String couponCode;
    private String couponImageUrl;
    private String couponValue;
    private String couponValidity;
    private String couponDetailInfomation;
    private String isValidity;

    /**
     * All six fields start as null until set.
     */
    public CouponUnUseInfo() {

    }

    /**
     * Stores each argument as given, with no checks, so null arguments stay null.
     */
    public CouponUnUseInfo(String couponCode, String couponImageUrl,
            String couponValue, String couponValidity,
            String couponDetailInfomation, String isValidity) {
        super();
        this.couponCode = couponCode;
        this.couponImageUrl = couponImageUrl;
        this.couponValue = couponValue;
        this.couponValidity = couponValidity;
        this.couponDetailInfomation = couponDetailInfomation;
        this.isValidity = isValidity;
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

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }

    public String getCouponDetailInfomation() {
        return couponDetailInfomation;
    }

    public void setCouponDetailInfomation(String couponDetailInfomation) {
        this.couponDetailInfomation = couponDetailInfomation;
    }

    public String getIsValidity() {
        return isValidity;
    }

    public void setIsValidity(String isValidity) {
        this.isValidity = isValidity;
    }

    /**
     * Combines all six fields, each counted as 0 when null, with multiplier 31 in a fixed order.
     * For a coupon with every field null, the result grows from 1 to 31^6 = 887503681. Each field
     * used here is also compared in equals, so equal coupons share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((couponCode == null) ? 0 : couponCode.hashCode());
        result = prime * result + ((couponDetailInfomation == null) ? 0 : couponDetailInfomation.hashCode());
        result = prime * result + ((couponImageUrl == null) ? 0 : couponImageUrl.hashCode());
        result = prime * result + ((couponValidity == null) ? 0 : couponValidity.hashCode());
        result = prime * result + ((couponValue == null) ? 0 : couponValue.hashCode());
        result = prime * result + ((isValidity == null) ? 0 : isValidity.hashCode());
        return result;
    }

    /**
     * Checks the fields in the order the hash uses and returns false at the first difference. A
     * field that is null on one side and "" on the other does not match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class check, so a subclass instance is never equal to a plain CouponUnUseInfo.
        if (getClass() != obj.getClass())
            return false;
        CouponUnUseInfo other = (CouponUnUseInfo) obj;
        if (couponCode == null) {
            if (other.couponCode != null)
                return false;
        } else if (!couponCode.equals(other.couponCode))
            return false;
        if (couponDetailInfomation == null) {
            if (other.couponDetailInfomation != null)
                return false;
        } else if (!couponDetailInfomation.equals(other.couponDetailInfomation))
            return false;
        if (couponImageUrl == null) {
            if (other.couponImageUrl != null)
                return false;
        } else if (!couponImageUrl.equals(other.couponImageUrl))
            return false;
        if (couponValidity == null) {
            if (other.couponValidity != null)
                return false;
        } else if (!couponValidity.equals(other.couponValidity))
            return false;
        if (couponValue == null) {
            if (other.couponValue != null)
                return false;
        } else if (!couponValue.equals(other.couponValue))
            return false;
        if (isValidity == null) {
            if (other.isValidity != null)
                return false;
        } else if (!isValidity.equals(other.isValidity))
            return false;
        return true;
    }

    /**
     * The label printed is "CouponInfo", not the class name. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "CouponInfo [couponCode=" + couponCode + ", couponImageUrl="
                + couponImageUrl + ", couponValue=" + couponValue
                + ", couponValidity=" + couponValidity
                + ", couponDetailInfomation=" + couponDetailInfomation
                + ", isValidity=" + isValidity + "]";
    }

    /**
     * Returns null for null input. Otherwise it builds a coupon from the default constructor and
     * copies six keys of the same names through the setters.
     */
    public static CouponUnUseInfo jsonToCouponUnUseInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        CouponUnUseInfo coupon = new CouponUnUseInfo();
        // optString turns every missing key into an empty string, so a coupon from this factory
        // never has null fields. It will therefore not equal a coupon whose matching fields were
        // left null.
        String couponCode = json.optString("couponCode");
        String couponImageUrl = json.optString("couponImageUrl");
        String couponValue = json.optString("couponValue");
        String couponDetailInfomation = json
                .optString("couponDetailInfomation");
        String couponValidity = json.optString("couponValidity");
        String isValidity = json.optString("isValidity");
        coupon.setCouponCode(couponCode);
        coupon.setCouponImageUrl(couponImageUrl);
        coupon.setCouponValue(couponValue);
        coupon.setCouponDetailInfomation(couponDetailInfomation);
        coupon.setCouponValidity(couponValidity);
        coupon.setIsValidity(isValidity);
        return coupon;
    }
}
