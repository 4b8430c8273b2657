/*
 * Holds, in IMethod, the dotted method-name strings for coupon, shopping cart and product
 * operations, grouped by an app. or h5. prefix, each kept exactly, case included.
 */
package com.prirator.livevideo.net;

public interface IVideoConst {
    class IMethod {
        public static final String GETCOUPONSBROADCASTLIST = "app.coupons.getCouponsBroadcastList";
        public static final String SENDCOUPONSBROADCAST = "app.coupons.sendCouponsBroadcast";
        public static final String GET_CART_NUM = "app.Shopping.count";
        public static final String ADD_SHOPPING_CART = "app.Shopping.add";
        public static final String APP_PRODUCT_DATA = "app.product.data";
        public static final String H5_PRODUCT_BATCH = "h5.product.batch";
    }
}
