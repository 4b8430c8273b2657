/*
 * Declares coupon calls, each returning an RrtMsg. The two getCouponList overloads differ in
 * shape: one filters by from, apply and category ints plus a status string, and the other pages by
 * region, count and page.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

// 我的优惠券
public interface ICouponService {
    RrtMsg getCouponList(String uid, int from, int apply, int category, String status);

    RrtMsg getCouponList(String uid, String region, int count, int page);

    RrtMsg getCouponTotal(String uid, String status);

    RrtMsg useCoupon(String couponCode);

    RrtMsg getCoupon(String couponCode);

    RrtMsg getCouponProductList(Map<String,String> params);

    RrtMsg getYohoCoinInfo(String userId, String detail);

    RrtMsg getShopCouponList(String uid);

    RrtMsg getNewCouponInfo(String couponId);

    RrtMsg exchangeCoupon(String couponCode);

    RrtMsg queryCouponCenter(String couponId);
    /**
     * BuyNowGetCouponList and BuyNowUseCoupon take the uid explicitly, unlike useCoupon and
     * getCoupon, which take only the coupon code.
     */
    RrtMsg BuyNowGetCouponList(String uid, String products);

	RrtMsg BuyNowUseCoupon(String uid, String couponCode, String region);
}
