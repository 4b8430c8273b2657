package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

/**
 * The coupon reminder of app.coupons.queryUserCouponRemind, parsed by Gson.
 * No caller reads more than the envelope (code, message).
 */
public class NewCouponModel extends RrtMsg {
}
