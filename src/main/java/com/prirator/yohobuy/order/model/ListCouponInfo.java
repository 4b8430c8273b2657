/*
 * Reply model that splits coupons into usable and unusable lists inside data. The RrtMsg base
 * provides code and message.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class ListCouponInfo extends RrtMsg {

    private UnOrusableCoupon data;

    public UnOrusableCoupon getData() {
        return data;
    }

    public void setData(UnOrusableCoupon data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so it needs a ListCouponInfo instance to be created.
     * Either list stays null if not set, which differs from an empty list.
     */
    public class UnOrusableCoupon {
        private List<CouponData> unusable_coupons;
        private List<CouponData> usable_coupons;

        public List<CouponData> getUnusable_coupons() {
            return unusable_coupons;
        }

        public List<CouponData> getUsable_coupons() {
            return usable_coupons;
        }

        public void setUnusable_coupons(List<CouponData> unusable_coupons) {
            this.unusable_coupons = unusable_coupons;
        }

        public void setUsable_coupons(List<CouponData> usable_coupons) {
            this.usable_coupons = usable_coupons;
        }
    }

}
