package unnamed;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import java.util.Map;

/**
 * PassportApiImpl implements it.
 */
public abstract interface OrderApi2
{
  public abstract ApiResult loginWithPassword(String profile, String password, String shoppingKey, String fromPage, String isSkip);
  
  public abstract ApiResult getOrderPrice(String profile, String verifyCode, String area, String openId, String nickName);
  
  public abstract ApiResult verifyRegCode(String area, String registerFrom, String token);
  
  public abstract ApiResult getOrderTrack(String source_type, String phone, String from_page_id);
  
  public abstract ApiResult getOrderStatus(String from_page_id, String area);
  
  public abstract ApiResult confirmOrder(final String from_page_id, final String area, final String token, final String openId);
  
  public abstract ApiResult getOrderLogistics(String title, String from_page_id);
  
  public abstract ApiResult getOrderRefund(String area, String from_page_id, String token);
  
  public abstract ApiResult getOrderReview(String channel_id, String checkCode, String area, String shopping_key, String from_page_id);
  
  public abstract ApiResult submitOrder(Map<String, String> params, String shopping_key);
  
  public abstract ApiResult getOrderList();
  
  public abstract ApiResult getPendingOrders();
  
  public abstract ApiResult createOrder(final BindRequestMode params);
  
  public abstract ApiResult previewOrder(final BindRequestMode params);
  
  public abstract ApiResult createOrderWithAddress(final BindRequestMode params, String checkCode, String realName);
  
  public abstract ApiResult createOrderWithCoupon(final BindRequestMode params, String from_page_id);
  
  public abstract ApiResult getOrderCount();
  
  public abstract ApiResult getOrderDetail(String orderNo);
  
  public abstract ApiResult checkOrder(final BindRequestMode params);
  
  public abstract ApiResult previewOrderWithCoupon(final BindRequestMode params, String nick_name_ex);
  
  public abstract ApiResult getOrderSummary(String check_status, String check_type, String area);
  
  public abstract ApiResult refundOrder(String phone, String shopping_key, String profile, String mFrom, String price, String countryCode);
  
  public abstract ApiResult getOrderPayInfo(String source_value, String openId, String area, String shopping_key, String mFrom, String price);
  
  public abstract ApiResult deleteOrder(String address_id);
  
  public abstract ApiResult getOrderInvoice(String token);
  
  public abstract ApiResult getOrderCoupons(String token);
  
  public abstract ApiResult verifySession(String uid, String session_key);
  
  public abstract ApiResult getOrderItems(String emailAddress, String u_id, String currentuid, String countNum);
}
