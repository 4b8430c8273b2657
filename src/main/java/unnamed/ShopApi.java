/*
 * Declares the user-centre requests: inbox, favourites and browse history, coin and red-packet
 * counts, orders with their cancel, receipt, refund and exchange steps, birthday coupons, phone
 * and WeChat binding, help pages, feedback and search suggestions. Default aliases map the screen
 * names onto these requests. Each alias is one forwarding call that keeps the argument order, so
 * the interface holds no state and the implementing class does all the sending. Several targets
 * carry more than one alias, so renaming or changing such a target reaches every screen name bound
 * to it.
 */
package unnamed;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;

import com.prirator.yohobuy.publicmodel.WeChatUserInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Most methods return ApiResult; the help, returns and WeChat calls return their own types.
 * UserCenterApiImpl implements it.
 */
public abstract interface ShopApi
{
  public abstract ApiResult getInboxMessages(int page);
  
  /**
   * Takes a StringBuilder rather than a String, so the caller builds the id list and passes the
   * builder itself.
   */
  public abstract ApiResult deleteMessages(StringBuilder builder);
  
  /**
   * limit comes before page here, the reverse of getCoinChanges's page-then-limit order.
   * getFavorites keeps this order, so getFavorites(10, 2, p) asks for page 2 with ten items.
   */
  public abstract ApiResult getFavoriteProducts(int limit, int page, String fromPage);
  
  public abstract ApiResult getBrowseHistory(int limit, int page, String udid, String fromPage);
  
  public abstract ApiResult getMyInfoCount(String uid);
  
  public abstract ApiResult getUnreadMessageCount();
  
  public abstract ApiResult getFavoriteCount(String uid);
  
  public abstract ApiResult getRedPacketCount();
  
  public abstract ApiResult getCoinTotal();
  
  /**
   * page and limit are Strings here, unlike the int paging of the favourite and order lists.
   */
  public abstract ApiResult getCoinChanges(String page, String limit);
  
  /**
   * Returns a String, not an ApiResult. getHelpUrl, buildHelpUrl, getUrlWithParam and getValue all
   * return this value unchanged.
   */
  public abstract String getHelpDetailHtml(String query_key,String id);
  
  public abstract ApiResult getFavoriteBrands(int limit, int page, String fromPage);
  
  /**
   * Takes limit, page, type and fromPage. No alias wraps the order list.
   */
  public abstract ApiResult getOrderList(int limit,int page,String type,String fromPage);
  
  public abstract ApiResult getOrderDetail(String orderCode, String fromPage);
  
  /**
   * cancelOrder forwards its four arguments in order. reasonId and text are both Strings, so
   * swapping them would still compile.
   */
  public abstract ApiResult closeOrder(String orderId, String reasonId, String text, String fromPage);
  
  /**
   * confirmOrder and confirmOrderReceipt both reach this request, so a change here affects both
   * screens.
   */
  public abstract ApiResult confirmReceipt(String orderId, String fromPage);
  
  /**
   * getRefundExpressInfo forwards here with orderCode, id, type and fromPage in the same order.
   */
  public abstract ApiResult getExpressInfo(String orderCode, String id, String type, String fromPage);
  
  public abstract ApiResult getActivityList();
  
  public abstract ApiResult getAnnouncement();
  
  public abstract ApiResult getRealNameLayoutStatus();
  
  /**
   * checkPhone and relatePhone pass the same kind of BindRequestMode object to two separate
   * requests, the check and the relate step.
   */
  public abstract ApiResult checkMobileBindable(BindRequestMode params);
  
  public abstract ApiResult relateEmailToMobile(BindRequestMode params);
  
  public abstract ApiResult getRealNamePopupStatus();
  
  public abstract ApiResult getMemberBill();
  
  public abstract ApiResult getLimitCodeIndicator(String fromPage);
  
  /**
   * sendSmsCode and verifyCode forward here. Both take area and phoneNum first, and validation
   * adds the code last.
   */
  public abstract ApiResult sendBirthdayCode(String area, String phoneNum);
  
  public abstract ApiResult validateBirthdayCode(String area, String phoneNum, String code);
  
  public abstract ApiResult getBirthdayCoupons(String couponType, String fromPage);
  
  /**
   * claimCoupon and receiveCoupon are among the aliases that reach this request with couponId and
   * fromPage.
   */
  public abstract ApiResult claimBirthdayCoupon(String couponId, String fromPage);
  
  public abstract ApiResult getShareInfo(String act_id, String fromPage);
  
  public abstract ApiResult addShare(String act_id, String url, String fromPage);
  
  /**
   * Returns a HashMap instead of an ApiResult, and getWechatAccessToken hands it back unchanged.
   * Its type matches the HashMap parameter of getWeixinUnionInfo.
   */
  public abstract HashMap<String, String> getWeixinOpenId(String code);
  
  public abstract WeChatUserInfo getWeixinUnionInfo(HashMap<String, String> entry);
  
  /**
   * Binding takes the unionId string; no alias wraps it.
   */
  public abstract ApiResult bindWeixinAccount(String unionId, String fromPage);
  
  public abstract ApiResult getProductsToComment(String orderCode, String isComment);
  
  /**
   * commentJson is one String; submitOrderEvaluations forwards it with orderCode unchanged.
   */
  public abstract ApiResult addProductComment(String orderCode, String commentJson);
  
  /**
   * getSearchSuggestions forwards keyword and fromPage here.
   */
  public abstract ApiResult fuzzySearch(String keyword, String fromPage);
  
  public abstract ApiResult getHotKeywords();
  
  public abstract ApiResult deleteOrder(String orderId,String fromPage);
  
  /**
   * reBuyOrder and addOrderToCart both reach this request with orderId and fromPage.
   */
  public abstract ApiResult readdToCart(String orderId,String fromPage);
  
  /**
   * Returns ItemListResponse4 rather than an ApiResult, and no default alias in this interface
   * wraps it.
   */
  public abstract ItemListResponse4 getHelpList(int category_id,String fromPage);
  
  public abstract ItemDataResponse getHelpQuestionDetail(int questionId,String fromPage);
  
  public abstract ApiResult getRefundList(int limit, int page, String fromPage);
  
  /**
   * orderId comes first, fromPage second and orderCode last. getChangeGoodsList and
   * getRefundGoodsList keep that order.
   */
  public abstract ReturnOptions getChangeableGoods(String orderId, String fromPage, String orderCode);
  
  public abstract ReturnApplyResponse getRefundableGoods(String orderId, String fromPage, String orderCode);
  
  /**
   * Returns ApplyResponse, the same type as submitExchange below.
   */
  public abstract ApplyResponse submitRefund(String orderCode, String uid, String goods, String payment, String fromPage);
  
  /**
   * Takes eleven Strings in a fixed order. Swapping neighbours such as areaCode and address, or
   * mobile and zipCode, compiles without error and goes unnoticed.
   */
  public abstract ApplyResponse submitExchange(String orderCode, String uid, String goods, String name, String areaCode, String address, String mobile, String zipCode,String deliveryType, String deliveryAddressId, String fromPage);
  
  /**
   * Returns ReturnAmountOptions. getDeliveryModes forwards uid, areaCode and fromPage in order.
   */
  public abstract ReturnAmountOptions getExchangeReturnModes(String uid, String areaCode, String fromPage);
  
  public abstract ApiResult getExchangeDetail(String exchange_id, String orderCode, String fromPage);
  
  public abstract ApiResult getRefundDetail(String refund_id, String orderCode, String fromPage);
  
  public abstract ApiResult submitFeedback(String suggest_type,String text,String imgurl);
  
  public abstract ApiResult getPrivilegeInfo();
  
  public abstract ApiResult getVipInfo();
  
  /**
   * uploadHistory forwards its productIds string here unchanged.
   */
  public abstract ApiResult uploadBrowseRecords(String productIds);
  
  public abstract ApiResult getCancelReasonsByPage(String fromPage);
  
  public abstract ApiResult getRefundReasonsByPage(String fromPage);
  
  public abstract ApiResult applyRefundWithReason(String oderCode, String reasonId, String reasonText, String fromPage);
  
  public abstract ApiResult updateOrderAddress(String addressId, String orderCode, String fromPage);
  
  /**
   * No alias wraps this request. modifyOrderAddress goes to updateOrderAddress, which takes an
   * address id rather than an AddressInfo2.
   */
  public abstract ApiResult updateOrderAddressDetail(AddressInfo2 address, String orderCode, String fromPage);
  
  public abstract ApiResult getOrderShareInfo(String orderCode, String fromPage);
  
  /**
   * type is an int chosen by the caller, and cancelChangeOrder forwards it unchanged.
   */
  public abstract ApiResult cancelRefundOrExchange(String id, int type, String fromPage);
  
  /**
   * Spelled with a double l. getInstalmentStatus below is its single-l alias.
   */
  public abstract ApiResult getInstallmentStatus();
  
  public abstract ApiResult getGateTicket();
  
  public abstract ApiResult getOnlineServiceInfo();
  
  public abstract ApiResult markNotLike(String skn, String recPos);
  
  /**
   * Takes a Map of parameters; no alias wraps it.
   */
  public abstract ApiResult computeRefund(Map<String, String> params);

  /*
   * Names the screens call; each hands over to the method above that does the same request.
   */
  public default ApiResult getMessageList(int page) { return getInboxMessages(page); }

  /**
   * Keeps the limit-then-page order of the target.
   */
  public default ApiResult getFavorites(int limit, int page, String fromPage) { return getFavoriteProducts(limit, page, fromPage); }

  public default ApiResult getCoinList(String page, String limit) { return getCoinChanges(page, limit); }

  public default String getHelpUrl(String query_key, String id) { return getHelpDetailHtml(query_key, id); }

  public default String buildHelpUrl(String query_key, String id) { return getHelpDetailHtml(query_key, id); }

  public default String getUrlWithParam(String query_key, String id) { return getHelpDetailHtml(query_key, id); }

  public default String getValue(String query_key, String id) { return getHelpDetailHtml(query_key, id); }

  public default ApiResult cancelOrder(String orderId, String reasonId, String text, String fromPage) { return closeOrder(orderId, reasonId, text, fromPage); }

  public default ApiResult confirmOrder(String orderId, String fromPage) { return confirmReceipt(orderId, fromPage); }

  public default ApiResult getRefundExpressInfo(String orderCode, String id, String type, String fromPage) { return getExpressInfo(orderCode, id, type, fromPage); }

  public default ApiResult getBindStatus() { return getRealNameLayoutStatus(); }

  public default ApiResult checkPhone(BindRequestMode params) { return checkMobileBindable(params); }

  public default ApiResult relatePhone(BindRequestMode params) { return relateEmailToMobile(params); }

  public default ApiResult getLimitCodeTip(String fromPage) { return getLimitCodeIndicator(fromPage); }

  public default ApiResult sendSmsCode(String area, String phoneNum) { return sendBirthdayCode(area, phoneNum); }

  public default ApiResult verifyCode(String area, String phoneNum, String code) { return validateBirthdayCode(area, phoneNum, code); }

  public default ApiResult fetchBirthdayCoupons(String couponType, String fromPage) { return getBirthdayCoupons(couponType, fromPage); }

  public default ApiResult claimCoupon(String couponId, String fromPage) { return claimBirthdayCoupon(couponId, fromPage); }

  public default ApiResult receiveCoupon(String couponId, String fromPage) { return claimBirthdayCoupon(couponId, fromPage); }

  public default ApiResult subscribeReminder(String couponId, String fromPage) { return claimBirthdayCoupon(couponId, fromPage); }

  /**
   * The map comes back exactly as getWeixinOpenId returns it.
   */
  public default HashMap<String, String> getWechatAccessToken(String code) { return getWeixinOpenId(code); }

  public default WeChatUserInfo getWechatUserInfo(HashMap<String, String> entry) { return getWeixinUnionInfo(entry); }

  public default ApiResult getSearchSuggestions(String keyword, String fromPage) { return fuzzySearch(keyword, fromPage); }

  public default ApiResult reBuyOrder(String orderId, String fromPage) { return readdToCart(orderId, fromPage); }

  /**
   * getChangeOrderList reaches the refund list, so both screens share one request and its
   * limit-then-page order.
   */
  public default ApiResult getChangeOrderList(int limit, int page, String fromPage) { return getRefundList(limit, page, fromPage); }

  public default ReturnOptions getChangeGoodsList(String orderId, String fromPage, String orderCode) { return getChangeableGoods(orderId, fromPage, orderCode); }

  public default ReturnApplyResponse getRefundGoodsList(String orderId, String fromPage, String orderCode) { return getRefundableGoods(orderId, fromPage, orderCode); }

  public default ReturnAmountOptions getDeliveryModes(String uid, String areaCode, String fromPage) { return getExchangeReturnModes(uid, areaCode, fromPage); }

  public default ApiResult uploadHistory(String productIds) { return uploadBrowseRecords(productIds); }

  public default ApiResult uploadSearchHistory(String productIds) { return uploadBrowseRecords(productIds); }

  public default ApiResult getCancelReasons(String fromPage) { return getCancelReasonsByPage(fromPage); }

  public default ApiResult getRefundReasons(String fromPage) { return getRefundReasonsByPage(fromPage); }

  public default ApiResult applyRefund(String oderCode, String reasonId, String reasonText, String fromPage) { return applyRefundWithReason(oderCode, reasonId, reasonText, fromPage); }

  public default ApiResult modifyOrderAddress(String addressId, String orderCode, String fromPage) { return updateOrderAddress(addressId, orderCode, fromPage); }

  public default ApiResult getShareActivity(String orderCode, String fromPage) { return getOrderShareInfo(orderCode, fromPage); }

  /**
   * type passes through as the same int.
   */
  public default ApiResult cancelChangeOrder(String id, int type, String fromPage) { return cancelRefundOrExchange(id, type, fromPage); }

  public default ApiResult getInstalmentStatus() { return getInstallmentStatus(); }

  public default ApiResult getTicketList() { return getGateTicket(); }

  public default ApiResult notLikeProduct(String skn, String recPos) { return markNotLike(skn, recPos); }

  /*
   * Names the order list and comment screens call (through ApiManager).
   */
  public default ApiResult addOrderToCart(String orderId, String fromPage) { return readdToCart(orderId, fromPage); }

  public default ApiResult confirmOrderReceipt(String orderId, String fromPage) { return confirmReceipt(orderId, fromPage); }

  public default ApiResult getOrderEvaluations(String orderCode, String isComment) { return getProductsToComment(orderCode, isComment); }

  public default ApiResult submitOrderEvaluations(String orderCode, String commentJson) { return addProductComment(orderCode, commentJson); }

  /**
   * getOnlineServiceConfig is the only alias for getOnlineServiceInfo.
   */
  public default ApiResult getOnlineServiceConfig() { return getOnlineServiceInfo(); }

  /*
   * Names the mine screen calls (through ApiServiceFactory.getMineService()).
   */
  public default ApiResult getUserStats(String uid) { return getMyInfoCount(uid); }

  /**
   * getFavoriteStats and getUserStats forward the uid unchanged to two separate count requests.
   */
  public default ApiResult getFavoriteStats(String uid) { return getFavoriteCount(uid); }

  /**
   * Reaches getRedPacketCount, which takes no uid.
   */
  public default ApiResult getRedPacketInfo() { return getRedPacketCount(); }
}
