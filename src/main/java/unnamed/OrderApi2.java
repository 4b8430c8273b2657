/*
 * Declares the account API that ApiServiceFactory.getOrderApi supplies as a PassportApiImpl.
 * Default methods give the login, register, binding and password screens their own names. Each
 * default passes its arguments to one abstract method strictly by position, so names on the two
 * sides rarely match. Several defaults share a target; for example, three send-code names all call
 * getOrderTrack. The cart-count defaults leave this interface instead and call the cart API
 * obtained from ApiServiceFactory.getAddressApi on every call.
 */
package unnamed;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import java.util.Map;

/**
 * PassportApiImpl implements it.
 */
public abstract interface OrderApi2
{
  /**
   * The five-argument login default arrives here with its arguments in the same order.
   */
  public abstract ApiResult loginWithPassword(String profile, String password, String shoppingKey, String fromPage, String isSkip);
  
  /**
   * registerByMobile fills these in order. Its password lands in verifyCode, shoppingKey in
   * openId, and verifyCode in nickName.
   */
  public abstract ApiResult getOrderPrice(String profile, String verifyCode, String area, String openId, String nickName);
  
  /**
   * checkVerifyCode passes mobile as area, code as registerFrom and area as token.
   */
  public abstract ApiResult verifyRegCode(String area, String registerFrom, String token);
  
  /**
   * requestRegisterCode, sendRegisterCode and sendVerifyCode all end up here. They pass mobile as
   * source_type, area as phone and fromPage as from_page_id.
   */
  public abstract ApiResult getOrderTrack(String source_type, String phone, String from_page_id);
  
  /**
   * checkMobile and checkMobileRegistered both pass mobile as from_page_id and area as area.
   */
  public abstract ApiResult getOrderStatus(String from_page_id, String area);
  
  public abstract ApiResult confirmOrder(final String from_page_id, final String area, final String token, final String openId);
  
  public abstract ApiResult getOrderLogistics(String title, String from_page_id);
  
  public abstract ApiResult getOrderRefund(String area, String from_page_id, String token);
  
  public abstract ApiResult getOrderReview(String channel_id, String checkCode, String area, String shopping_key, String from_page_id);
  
  /**
   * alipayLogin hands its fromPage over as shopping_key.
   */
  public abstract ApiResult submitOrder(Map<String, String> params, String shopping_key);
  
  public abstract ApiResult getOrderList();
  
  public abstract ApiResult getPendingOrders();
  
  /**
   * checkPhone uses this, checkChangePhone uses previewOrder and the one-argument associatePhone
   * uses checkOrder. All three send only the BindRequestMode.
   */
  public abstract ApiResult createOrder(final BindRequestMode params);
  
  public abstract ApiResult previewOrder(final BindRequestMode params);
  
  /**
   * bindThirdParty and the three-argument associatePhone both call this, with fromPage as
   * checkCode and shoppingKey as realName.
   */
  public abstract ApiResult createOrderWithAddress(final BindRequestMode params, String checkCode, String realName);
  
  public abstract ApiResult createOrderWithCoupon(final BindRequestMode params, String from_page_id);
  
  public abstract ApiResult getOrderCount();
  
  public abstract ApiResult getOrderDetail(String orderNo);
  
  public abstract ApiResult checkOrder(final BindRequestMode params);
  
  public abstract ApiResult previewOrderWithCoupon(final BindRequestMode params, String nick_name_ex);
  
  public abstract ApiResult getOrderSummary(String check_status, String check_type, String area);
  
  /**
   * The six-argument login overload arrives here. Its profile becomes phone, password becomes
   * shopping_key, area becomes profile, shoppingKey becomes mFrom, fromPage becomes price and
   * isSkip becomes countryCode.
   */
  public abstract ApiResult refundOrder(String phone, String shopping_key, String profile, String mFrom, String price, String countryCode);
  
  /**
   * wechatLogin maps (replaceId, openId, nickName, sourceType, shoppingKey, fromPage) onto these
   * six parameters in order.
   */
  public abstract ApiResult getOrderPayInfo(String source_value, String openId, String area, String shopping_key, String mFrom, String price);
  
  public abstract ApiResult deleteOrder(String address_id);
  
  public abstract ApiResult getOrderInvoice(String token);
  
  public abstract ApiResult getOrderCoupons(String token);
  
  public abstract ApiResult verifySession(String uid, String session_key);
  
  /**
   * updatePassword fills these with oldPwd, newPwd, uid and token, in that order.
   */
  public abstract ApiResult getOrderItems(String emailAddress, String u_id, String currentuid, String countNum);

  /*
   * Names the login and register screens call; each hands over to the PassportApiImpl method
   * above that sends the same request (see the "method" each one puts).
   */
  public default ApiResult login(String profile, String password, String shoppingKey, String fromPage, String isSkip) { return loginWithPassword(profile, password, shoppingKey, fromPage, isSkip); }

  /**
   * Adding area changes the target. This overload calls refundOrder, while the five-argument login
   * calls loginWithPassword.
   */
  public default ApiResult login(String profile, String password, String area, String shoppingKey, String fromPage, String isSkip) { return refundOrder(profile, password, area, shoppingKey, fromPage, isSkip); }

  public default ApiResult registerByMobile(String profile, String password, String area, String shoppingKey, String verifyCode) { return getOrderPrice(profile, password, area, shoppingKey, verifyCode); }

  public default ApiResult checkVerifyCode(String mobile, String code, String area) { return verifyRegCode(mobile, code, area); }

  public default ApiResult requestRegisterCode(String mobile, String area, String fromPage) { return getOrderTrack(mobile, area, fromPage); }

  public default ApiResult sendRegisterCode(String mobile, String area, String fromPage) { return getOrderTrack(mobile, area, fromPage); }

  public default ApiResult sendVerifyCode(String mobile, String area, String fromPage) { return getOrderTrack(mobile, area, fromPage); }

  public default ApiResult checkMobile(String mobile, String area) { return getOrderStatus(mobile, area); }

  public default ApiResult checkMobileRegistered(String mobile, String area) { return getOrderStatus(mobile, area); }

  /**
   * profile, area, code and shoppingKey become from_page_id, area, token and openId.
   */
  public default ApiResult quickLogin(String profile, String area, String code, String shoppingKey) { return confirmOrder(profile, area, code, shoppingKey); }

  /**
   * requestQuickLoginCode and sendQuickLoginCode send the same getOrderLogistics request, with
   * mobile as title and area as from_page_id.
   */
  public default ApiResult requestQuickLoginCode(String mobile, String area) { return getOrderLogistics(mobile, area); }

  public default ApiResult sendQuickLoginCode(String mobile, String area) { return getOrderLogistics(mobile, area); }

  /**
   * mobile, code and area fill area, from_page_id and token. For example, the area code ends up in
   * token.
   */
  public default ApiResult verifyQuickLoginCode(String mobile, String code, String area) { return getOrderRefund(mobile, code, area); }

  /**
   * openId and nickName land in channel_id and checkCode. sourceType, shoppingKey and fromPage
   * fill area, shopping_key and from_page_id.
   */
  public default ApiResult thirdPartyLogin(String openId, String nickName, String sourceType, String shoppingKey, String fromPage) { return getOrderReview(openId, nickName, sourceType, shoppingKey, fromPage); }

  public default ApiResult wechatLogin(String replaceId, String openId, String nickName, String sourceType, String shoppingKey, String fromPage) { return getOrderPayInfo(replaceId, openId, nickName, sourceType, shoppingKey, fromPage); }

  public default ApiResult alipayLogin(Map<String, String> params, String fromPage) { return submitOrder(params, fromPage); }

  public default ApiResult getCountries() { return getPendingOrders(); }

  public default ApiResult checkPhone(final BindRequestMode params) { return createOrder(params); }

  public default ApiResult checkChangePhone(final BindRequestMode params) { return previewOrder(params); }

  public default ApiResult bindThirdParty(final BindRequestMode params, String fromPage, String shoppingKey) { return createOrderWithAddress(params, fromPage, shoppingKey); }

  public default ApiResult associatePhone(final BindRequestMode params, String fromPage, String shoppingKey) { return createOrderWithAddress(params, fromPage, shoppingKey); }

  public default ApiResult bindThirdPartyNoCheck(final BindRequestMode params, String fromPage) { return createOrderWithCoupon(params, fromPage); }

  /**
   * This one-argument associatePhone overload goes to checkOrder. The three-argument form above
   * goes to createOrderWithAddress.
   */
  public default ApiResult associatePhone(final BindRequestMode params) { return checkOrder(params); }

  /**
   * The code argument becomes previewOrderWithCoupon's nick_name_ex.
   */
  public default ApiResult changeMobile(final BindRequestMode params, String code) { return previewOrderWithCoupon(params, code); }

  /**
   * mobile, area and fromPage fill check_status, check_type and area.
   */
  public default ApiResult sendSmsCode(String mobile, String area, String fromPage) { return getOrderSummary(mobile, area, fromPage); }

  /**
   * sourceType is passed as getOrderDetail's orderNo.
   */
  public default ApiResult unbindThirdAccount(String sourceType) { return getOrderDetail(sourceType); }

  public default ApiResult updatePassword(String oldPwd, String newPwd, String uid, String token) { return getOrderItems(oldPwd, newPwd, uid, token); }

  public default ApiResult getRegisterDialogInfo(String contentCode) { return deleteOrder(contentCode); }

  /** Cart counts live on the cart API (app.Shopping.count and the global cart count). */
  public default ApiResult getUserCartCount(String uid, String shoppingKey, String fromPage) { return ApiServiceFactory.getAddressApi().getCartCount(uid, shoppingKey, fromPage); }

  /**
   * The guest variant carries no uid and calls getGlobalCartCount instead of getCartCount.
   */
  public default ApiResult getGuestCartCount(String shoppingKey, String fromPage) { return ApiServiceFactory.getAddressApi().getGlobalCartCount(shoppingKey, fromPage); }

  /** Name the bind-account screen calls (through ApiManager) for getOrderCount (app.passport.isCanRemoveBindOpenId). */
  public default ApiResult getThirdBindConfig() { return getOrderCount(); }
}
