package com.prirator.yohobuy.coupon.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the coupon exchange request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class ExChangeCouponModel extends RrtMsg {
}
