/*
 * Reply type for the coupons of a product page: data holds the CouponItem list, and each item
 * keeps its id, name, amount and validity as text with getters only, so after parsing the received
 * status is the one value code can change.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * Coupons a product page offers.
 */
public class CouponData extends RrtMsg {
    private List<CouponItem> data;

    public List<CouponItem> getData() {
        return data;
    }

    /**
     * One coupon: id, name, amount, validity text and whether the user has it (3 = received).
     */
    public static class CouponItem {
        private String couponId;
        private String couponName;
        private String amount;
        private String lifeTime;
        private int acquireStatus;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getAmount() {
            return amount;
        }

        public String getLifeTime() {
            return lifeTime;
        }

        public int getAcquireStatus() {
            return acquireStatus;
        }

        /**
         * The only setter here; writing 3 marks the coupon as received in place without reloading
         * the list.
         */
        public void setAcquireStatus(int acquireStatus) {
            this.acquireStatus = acquireStatus;
        }

    }
}
