/*
 * Holds a list of coupons returned with an RrtMsg response, each coupon a flat set of ids,
 * amounts, times and display text stored exactly as set. The outer object exposes the list through
 * getData and setData. Coupon is a non-static inner class, so each coupon is tied to an enclosing
 * ProductCouponInfo instance.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class ProductCouponInfo extends RrtMsg {
    private List<Coupon> data;

    public List<Coupon> getData() {
        return data;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    public class Coupon implements Serializable {

        /**
         * The numeric fields are primitive ints and read 0 until their setters are called, so 0
         * cannot be told apart from a value never set.
         */
        private int acquireStatus;
        private int amount;
        private int couponId;
        private String couponName;
        /**
         * createTime, startTime and endTime are plain ints with no unit fixed here, and nothing in
         * this class checks that startTime comes before endTime.
         */
        private int createTime;
        private int endTime;
        /**
         * lifeTime is a string kept apart from the int times above and is never derived from them.
         */
        private String lifeTime;
        private String rule4ShortName;
        private int startTime;

        public int getAcquireStatus() {
            return acquireStatus;
        }

        public int getAmount() {
            return amount;
        }

        public int getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getLifeTime() {
            return lifeTime;
        }

        public String getRule4ShortName() {
            return rule4ShortName;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setAcquireStatus(int acquireStatus) {
            this.acquireStatus = acquireStatus;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setLifeTime(String lifeTime) {
            this.lifeTime = lifeTime;
        }

        public void setRule4ShortName(String rule4ShortName) {
            this.rule4ShortName = rule4ShortName;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }
    }
}
