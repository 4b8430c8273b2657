/*
 * Holds one coupon row for a list that mixes usable and unusable coupons. Besides the coupon text
 * fields, three flags steer the layout: whether the coupon is unusable, whether it is the first
 * unusable one and so carries the section title, and whether the row is the view for using no
 * coupon. All three flags start as false.
 */
package com.prirator.yohobuy.order.model;

public class CouponData {

    /**
     * 优惠券编号
     */
    private String coupon_code;
    private String coupon_name;
    private String coupon_type;
    private String coupon_validity;
    /**
     * Kept as text, and no number parsing happens here.
     */
    private String coupon_value; // 优惠券价格
    private boolean isUnUsableCoupon; // 可用优惠券或不可用优惠券

    /**
     * Only meaningful when isUnUsableCoupon is also true. Nothing here enforces that pairing, so
     * the code that builds the list must set both flags.
     */
    private boolean isFirstUnUsableCoupon; // 当isUnUsableCoupon ==
    // true，代表第一个不可用优惠券，展示标题
    private boolean isSplitButtonView = false; // 展示不使用优惠券的布局

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getCoupon_validity() {
        return coupon_validity;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public boolean isFirstUnUsableCoupon() {
        return isFirstUnUsableCoupon;
    }

    /**
     * @return the isSplitButtonView
     */

    public boolean isSplitButtonView() {
        return isSplitButtonView;
    }

    public boolean isUnUsableCoupon() {
        return isUnUsableCoupon;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setCoupon_validity(String coupon_validity) {
        this.coupon_validity = coupon_validity;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setFirstUnUsableCoupon(boolean isFirstUnUsableCoupon) {
        this.isFirstUnUsableCoupon = isFirstUnUsableCoupon;
    }

    /**
     * @param isSplitButtonView
     *            the isSplitButtonView to set
     */
    public void setSplitButtonView(boolean isSplitButtonView) {
        this.isSplitButtonView = isSplitButtonView;
    }

    public void setUnUsableCoupon(boolean isUnUsableCoupon) {
        this.isUnUsableCoupon = isUnUsableCoupon;
    }
}
