/*
 * Wraps one coupon record under data; its amount arrives as a string and is exposed both as text
 * passed through YohoUtil.removeNumberPoint and as an int.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.YohoUtil;

public class UserCoupon extends RrtMsg {

    private static final long serialVersionUID = 1L;
    private UserCouponDetail data;

    public UserCouponDetail getData() {
        return data;
    }

    public void setData(UserCouponDetail data) {
        this.data = data;
    }

    public class UserCouponDetail {
        private String coupon_amount;//红包价格
        private String coupon_code;//couponcode
        private String coupon_title;//红包名称
        private String uid;//用户ID

        /**
         * Parses the text from getCoupon_amount, not the raw field; any failure, including a null
         * or non-numeric value, is swallowed and yields 0, so "50" gives 50 and "abc" gives 0.
         */
        public int getCouponAmount() {
            int amount = 0;
            try {
                amount = Integer.parseInt(getCoupon_amount());
            } catch (Exception e) {
            }
            return amount;
        }

        /**
         * Every read goes through YohoUtil.removeNumberPoint; the unconverted value is reachable
         * only from inside this class.
         */
        public String getCoupon_amount() {
            return YohoUtil.removeNumberPoint(coupon_amount);
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getUid() {
            return uid;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }
}
