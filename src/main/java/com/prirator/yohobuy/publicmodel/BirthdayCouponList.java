package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The birthday coupons the user can receive.
 */
public class BirthdayCouponList extends RrtMsg {
    private List<Coupon> data;

    public List<Coupon> getData() {
        return data;
    }

    /**
     * One birthday coupon: id, name, amount, the order amount it needs and its validity (dates as text).
     */
    public static class Coupon {
        private String id;
        private String couponName;
        private String couponAmount;
        private String useLimit;
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getUseLimit() {
            return useLimit;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

    }
}
