/*
 * Only a holder for the nested Coupon bean; Coupon is Serializable, so a coupon can be put into an
 * Intent or Bundle as it is, and its fields are plain values set and read through the getters and
 * setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * The coupons a brand offers, as read from the brand detail's "coupons" array.
 */
public class CouponList {

    /**
     * One coupon. status 2 means it has been claimed.
     */
    public static class Coupon implements Serializable {
        private int coupon_id;
        private String coupon_name;
        private String coupon_pic;
        /**
         * Money and validity are kept as strings and never parsed in this class, so any formatting
         * comes from the value that was set.
         */
        private String money;
        private String couponValidity;
        /**
         * Values other than 2 are not told apart here.
         */
        private int status;

        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_pic() {
            return coupon_pic;
        }

        public void setCoupon_pic(String coupon_pic) {
            this.coupon_pic = coupon_pic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCouponValidity() {
            return couponValidity;
        }

        public void setCouponValidity(String couponValidity) {
            this.couponValidity = couponValidity;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
