/*
 * Coupon command whose refresh flag starts as "Y"; isRefresh is true only for exactly that value.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class CouponCmd extends BaseCmd {
    public String refresh = "Y";
    public String msg;

    public boolean isRefresh() {
        // The comparison is case-sensitive and null-safe: "y" or a null refresh both give false.
        return "Y".equals(refresh);
    }

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
