/*
 * Response message extending RrtMsg whose payload is a list of coupon entries. Each entry carries
 * its validity, id, name, picture, amount and status, all as strings, through plain getters and
 * setters. No value is parsed or checked here, so callers must convert and validate fields such as
 * money or status themselves.
 */
package com.prirator.yohobuy.brandstore.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class BrandStoreCoupon extends RrtMsg{

    private List<CouponDetail> data;

    public List<CouponDetail> getData() {
        return data;
    }

    public void setData(List<CouponDetail> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building an entry directly needs an enclosing BrandStoreCoupon
     * instance.
     */
    public class CouponDetail{
        private String couponValidity;
        private String coupon_id;
        private String coupon_name;
        private String coupon_pic;
        /**
         * Kept as a string, so no numeric formatting or rounding happens in this model.
         */
        private String money;
        private String status;

        public String getCouponValidity() {
            return couponValidity;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_pic() {
            return coupon_pic;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public void setCouponValidity(String couponValidity) {
            this.couponValidity = couponValidity;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public void setCoupon_pic(String coupon_pic) {
            this.coupon_pic = coupon_pic;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
