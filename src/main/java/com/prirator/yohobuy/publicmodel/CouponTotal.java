package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the coupon-count request (ICouponService.getCouponTotal). Callers only look at the
 * RrtMsg result itself.
 */
public class CouponTotal extends RrtMsg {
}
