package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.promotion.queryBirthCoupon request. Callers only look at the RrtMsg result itself.
 */
public class BirthdayCoupon extends RrtMsg {
}
