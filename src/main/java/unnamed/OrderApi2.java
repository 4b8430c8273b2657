package unnamed;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;

import java.util.Map;

/**
 * Order operations. Some take loose string parameters and others an ApiParams object.
 */
public interface OrderApi2 {
	ApiResult getOrderList();

	ApiResult submitOrder(Map<String, String> params, String checked);

	ApiResult getOrderDetail(String orderId);

	ApiResult cancelOrder(String orderId, String extra);

	ApiResult payOrder(String orderId, String payType, String amount);

	ApiResult confirmOrder(String orderId, String addressId, String payType,
			String couponId);

	ApiResult rateOrder(String orderId, String remark, String url,
			String getALl, String extra);

	ApiResult refundOrder(String orderId, String reason, String desc,
			String imgList, String extra, String location);

    /**
     * The plain, coupon and address variants all start from the same request params.
     */
    ApiResult createOrder( BindRequestMode requestParams );

    ApiResult createOrderWithCoupon( BindRequestMode requestParams, String coupons );

    ApiResult createOrderWithAddress( BindRequestMode requestParams, String address, String addressUserId );

    ApiResult getPendingOrders();

    ApiResult deleteOrder( String orderId );

    ApiResult getOrderStatus( String orderId, String statusCodes );

    ApiResult getOrderTrack( String city, String county, String type );

    ApiResult getOrderItems( String terminalId, String type, String count, String salePlatform );

    ApiResult getOrderPrice( String orderId, String orderCouponCode, String shipAddress, String terminalId, String type );

    ApiResult getOrderPayInfo( String first, String o2o_store_id, String o2o_store_name, String payWayCode, String sign, String signType );

    /**
     * previewOrder and previewOrderWithCoupon take the same inputs as the matching create calls.
     */
    ApiResult previewOrder( BindRequestMode requestParams );

    ApiResult previewOrderWithCoupon( BindRequestMode requestParams, String coupons );

    ApiResult getOrderCount();

    ApiResult getOrderInvoice( String orderSn );

    ApiResult getOrderLogistics(String stockId, String orderSn);

    ApiResult getOrderRefund( String orderId, String refundSn, String stockId);

    ApiResult getOrderReview( String activityId, String levelCode, String status, String city, String county );

    ApiResult checkOrder( BindRequestMode params );

    ApiResult getOrderCoupons( String code );

    ApiResult getOrderSummary( String orderId, String couponId, String activity);
}
