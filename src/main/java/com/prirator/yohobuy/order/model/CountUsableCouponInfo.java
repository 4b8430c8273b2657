/*
 * Wraps a response whose data holds a single count string. The inner class is not static, so
 * creating one needs an enclosing CountUsableCouponInfo.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

public class CountUsableCouponInfo extends RrtMsg {

    public class UsableCoupon {
        String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    private UsableCoupon data;

    public UsableCoupon getData() {
        return data;
    }

    public void setData(UsableCoupon data) {
        this.data = data;
    }
}
