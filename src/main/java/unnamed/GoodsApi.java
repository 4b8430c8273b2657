/*
 * Declares the goods API that ApiServiceFactory.getGoodsApi supplies, then adds coupon and config
 * screen names as default methods. Each default passes its arguments through by position, so
 * parameter names on the two sides often differ. Two defaults, checkCouponReminder and
 * getCouponRemind, send the identical getGoodsBrand call.
 */
package unnamed;

import java.util.Map;

public interface GoodsApi {

    ApiResult getGoodsDetail(String id);

    /**
     * The request default maps (uid, useStatus, page, limit, fromPage) onto (page, size, from,
     * all, shopId) position for position. For example, a caller's limit arrives here as all.
     */
    ApiResult getGoodsList(String page, int size, int from, int all, String shopId);

    ApiResult getGoodsByKeyword(String keyword, String category);

    ApiResult getGoodsFilter(String keyword, String brand, String price);

    /**
     * getUsableCoupons fills this as category = uid and brand = status. A caller's limit then
     * becomes page and its page becomes size.
     */
    ApiResult getGoodsPage(String category, String brand, int page, int size);

    ApiResult getGoodsByParams(Map<String, String> params);

    ApiResult getGoodsStock(String skuId);

    ApiResult getGoodsSize(String id, String sizeId);

    ApiResult getGoodsComments(String goodsId);

    ApiResult getGoodsRelated(String id);

    ApiResult getGoodsBrand(String brandId);

    ApiResult getGoodsPrice(String id);

    /*
     * Names the coupon screens call; each hands over to the CouponServiceImpl method above that
     * sends the same request.
     */
    default ApiResult request(String uid, int useStatus, int page, int limit, String fromPage) { return getGoodsList(uid, useStatus, page, limit, fromPage); }

    /**
     * The coupon code travels as getGoodsDetail's id.
     */
    default ApiResult getCouponDetail(String couponCode) { return getGoodsDetail(couponCode); }

    /**
     * productSku and buyNumber arrive as id and sizeId.
     */
    default ApiResult getInstalmentCoupons(String productSku, String buyNumber) { return getGoodsSize(productSku, buyNumber); }

    /**
     * productSku, buyNumber and couponCode fill keyword, brand and price, in that order.
     */
    default ApiResult getInstalmentCouponDetail(String productSku, String buyNumber, String couponCode) { return getGoodsFilter(productSku, buyNumber, couponCode); }

    /**
     * couponCenterId is passed as getGoodsStock's skuId.
     */
    default ApiResult getCouponFloors(String couponCenterId) { return getGoodsStock(couponCenterId); }

    default ApiResult receiveCoupon(String couponId) { return getGoodsComments(couponId); }

    default ApiResult getShopCoupons(String shopId) { return getGoodsRelated(shopId); }

    /**
     * uid travels as getGoodsBrand's brandId.
     */
    default ApiResult checkCouponReminder(String uid) { return getGoodsBrand(uid); }

    /** Name the order coupon list calls for getGoodsPage (app.Shopping.listCoupon). */
    default ApiResult getUsableCoupons(String uid, String status, int limit, int page) { return getGoodsPage(uid, status, limit, page); }

    /** Names the share-order list and mine screens call. */
    default ApiResult getConfig(String eventCode, String fromPage) { return getGoodsByKeyword(eventCode, fromPage); }

    /**
     * Same delegation as checkCouponReminder, so both names produce one request shape.
     */
    default ApiResult getCouponRemind(String uid) { return getGoodsBrand(uid); }
}
