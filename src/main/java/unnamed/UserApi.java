/*
 * Declares the product-side requests: product detail in global, seckill, VIP and deposit forms,
 * comments and consults, cart adds and swaps, favourites, a family of map-based searches, gifts,
 * bundles, instalments, coupons and stores. Default aliases give each screen its own name. Most
 * aliases forward within this interface with the arguments in order. getRecommendProducts and
 * getRedPacketSwitch instead leave it through ApiServiceFactory.getMessageApi(). The map-based
 * searches all share one shape, so the target of an alias alone decides which search runs; five
 * aliases end in getKeywordSearch.
 */
package unnamed;

import com.prirator.yohobuy.utils.NetHelper.RequestCallback;
import java.util.HashMap;
import java.util.Map;

/**
 * ProductApi2 implements it.
 */
public abstract interface UserApi
{
  /**
   * The two-argument getProductDetail forwards here. The five- and seven-argument overloads of
   * getProductDetail reach other requests, so the argument count picks the request.
   */
  public abstract ApiResult getGlobalProductDetail(String productSkn, String fromPage);
  
  /**
   * Takes a RequestCallback besides returning a result. The five-argument getProductDetail and
   * queryProductDetail both forward here.
   */
  public abstract ApiResult getSeckillProductData(String productSkn, String showComment, String productId, RequestCallback requestCallback, String fromPage);
  
  /**
   * Same as the data request above but without fromPage. getSeckillProductDetail is its only
   * alias.
   */
  public abstract ApiResult getSeckillProductInfo(String productSkn, String showComment, String productId, RequestCallback requestCallback);
  
  /**
   * tagsFilter and a HashMap of VIP parameters come before fromPage. The seven-argument
   * getProductDetail passes all of them unchanged.
   */
  public abstract ApiResult getProductInfoWithVip(String productSkn, String showComment, String productId, RequestCallback requestCallback, String tagsFilter, HashMap<String, String> vipParams, String fromPage);
  
  public abstract ApiResult getDepositAdvanceProduct(String productSkn);
  
  /**
   * Paging arrives as strings, page then limit. getProductEvaluations forwards all four arguments
   * in order.
   */
  public abstract ApiResult getCommentList(String productId, String page, String limit, String fromPage);
  
  /**
   * No alias wraps the consult list, so callers use this name directly.
   */
  public abstract ApiResult getConsultList(String productId, String page, String limit, String fromPage);
  
  /**
   * getCommonConsults forwards here. getDefaultQuestions below is its own abstract method, not an
   * alias of this one.
   */
  public abstract ApiResult getCommonConsult(String type);
  
  /**
   * consultFirstAction reaches likeConsult and consultSecondAction reaches markConsultUseful
   * below. The first and second names map only by position.
   */
  public abstract ApiResult likeConsult(String id, String fromPage);
  
  public abstract ApiResult markConsultUseful(String id, String fromPage);
  
  /**
   * uid comes first and fromPage last. commitConsult forwards all four arguments in that order.
   */
  public abstract ApiResult addConsult(String uid, String productId, String content, String fromPage);
  
  /**
   * Takes seven Strings in a fixed order, uid first and fromPage last. addToShoppingCart passes
   * them through, so a swap between neighbours such as goodsNum and edit_product_sku compiles
   * without error.
   */
  public abstract ApiResult addToCart(String uid, String shopKey, String productSku, String goodsNum, String edit_product_sku, String from, String fromPage);
  
  /**
   * addPromotionGift and submitGiftSelection both reach this five-String request, so a gift add
   * and a gift selection send the same call.
   */
  public abstract ApiResult addProductToCart(String shopKey, String productSku, String goodsNum, String promotionId, String goodsTypeforPost);
  
  /**
   * changeCartSku, swapCartProduct and replaceCartItem all reach this one request with the same
   * uid, shopKey and swapData.
   */
  public abstract ApiResult swapCartItem(String uid, String shopKey, String swapData);
  
  /**
   * addFavorite takes an objId in the second slot and cancelFavorite takes a favId. No alias wraps
   * either, unlike updateFavorite.
   */
  public abstract ApiResult addFavorite(String where, String objId, String rootCategoryId, String fromPage);
  
  public abstract ApiResult cancelFavorite(String where, String favId, String rootCategoryId, String fromPage);
  
  /**
   * skns is one String; deleteBrowseHistory forwards it unchanged.
   */
  public abstract ApiResult deleteBrowseRecord(String skns);
  
  /**
   * Returns a String. getProductLink with two arguments comes here, while the one-argument
   * getProductLink reaches getGlobalHelpIntro, so the overload chosen by argument count decides
   * which text is returned.
   */
  public abstract String getHelpIntro(String productSku, String type);
  
  public abstract String getGlobalHelpIntro(String productSku);
  
  /**
   * Paging arrives as strings with a udid. getFeedBackList differs from this name only by a
   * capital B.
   */
  public abstract ApiResult getFeedbackList(String page, String limit, String udid);
  
  /**
   * submitFeedBackState forwards uid, udid, suggestId and isReliable in order.
   */
  public abstract ApiResult likeFeedback(String uid, String udid, String suggestId, String isReliable);
  
  /**
   * getEvaluationShowList passes its filterId into shareOrderId and its productId into productSkn,
   * keeping page and limit after them.
   */
  public abstract ApiResult getShowOrderReviews(String shareOrderId, String productSkn, String page, String limit);
  
  /**
   * No alias forwards to getBrandSearch or getCategorySearch, so callers use these names directly.
   */
  public abstract ApiResult getBrandSearch(Map<String, String> params);
  
  /**
   * getPromotionProductList and getPromotionProducts both forward their map here.
   */
  public abstract ApiResult getPromotionSearch(Map<String, String> params);
  
  public abstract ApiResult getShopSearch(Map<String, String> params);
  
  public abstract ApiResult getCategorySearch(Map<String, String> params);
  
  /**
   * getActionProductList is the only alias for the activity-template search.
   */
  public abstract ApiResult getActivityTemplateProducts(Map<String, String> params);
  
  /**
   * The parameter is named param here. getChannelProducts and getSecondChannelRecommend both
   * forward their params map to it.
   */
  public abstract ApiResult getOverseasHallProducts(Map<String, String> param);
  
  public abstract ApiResult getNewArrivalSearch(Map<String, String> params);
  
  /**
   * getSaleGoodsList and getSaleProductList share this request.
   */
  public abstract ApiResult getSaleSearch(Map<String, String> params);
  
  /**
   * getGoodsList reaches the brand-store search rather than the brand search above.
   */
  public abstract ApiResult getBrandStoreSearch(Map<String, String> params);
  
  public abstract ApiResult getInstalmentSearch(Map<String, String> params);
  
  /**
   * Its aliases pass the map untouched, so a VIP list, a VIP-level list or a new-exclusive list
   * differs from a keyword search only by the entries the caller puts in.
   */
  public abstract ApiResult getKeywordSearch(Map<String, String> params);
  
  /**
   * getSearchBanner forwards its query string here.
   */
  public abstract ApiResult getSearchWordJump(String query);
  
  /**
   * getGiftProductDetail and getPromotionGift both forward here, their giftPromotionId landing in
   * gift_promotion_id.
   */
  public abstract ApiResult getGiftProducts(String productSkn, String gift_promotion_id, String fromPage);
  
  public abstract ApiResult getBrandInfo(String brandId, String fromPage);
  
  /**
   * obtainCoupon forwards couponId and fromPage here.
   */
  public abstract ApiResult claimBrandCoupon(String couponId, String fromPage);
  
  /**
   * The boolean add travels with id, favId and type. setFavorite, changeFavorite and favoriteShop
   * pass all five arguments unchanged.
   */
  public abstract ApiResult updateFavorite(String id, String favId, String type, boolean add, String fromPage);
  
  /**
   * No alias wraps the arrival notice. It takes productSku and erp_sku_id.
   */
  public abstract ApiResult notifyArrival(String productSku, String erp_sku_id);
  
  /**
   * getRuleList forwards skn and brandId here in order.
   */
  public abstract ApiResult getProductCoupons(String skn, String brandId);
  
  /**
   * modifyGoods and modifyGoodsSku share this request. updateGoodsList is one String.
   */
  public abstract ApiResult updateCartItems(String updateGoodsList, String shoppingKey);
  
  /**
   * getShowOrderList and getQuestionList forward here and to the consult request below. Both
   * targets take productSku and type.
   */
  public abstract ApiResult getLatestShareOrders(String productSku, String type);
  
  public abstract ApiResult getLatestConsults(String productSku, String type);
  
  /**
   * getBrandShops forwards brandId, shopId and type in order.
   */
  public abstract ApiResult getShopList(String brandId, String shopId, String type);
  
  public abstract ApiResult getProductPromotions(String productSkn, String type);
  
  public abstract ApiResult submitTicketOrder(String productSku, String number);
  
  /**
   * getInstalmentDesc reaches this display request with productSku first. getInstalmentPlans
   * reaches getInstalmentInfo with instalmentId first and productSku last.
   */
  public abstract ApiResult getInstalmentDisplay(String productSku, String currentVipLevel);
  
  public abstract ApiResult getInstalmentInfo(String instalmentId, String currentVipLevel, String productSku);
  
  public abstract ApiResult getSeckillInfo(String productSku);
  
  /**
   * getBundleList and getBundleDetail both reach this same request, so the list and detail screens
   * get the same answer for a given sku.
   */
  public abstract ApiResult getBundleInfo(String productSku);
  
  public abstract ApiResult getPromotionGifts(Map<String, String> requestParams);
  
  /**
   * swapPromotionGift forwards its map here, while getPromotionGifts above has no alias.
   */
  public abstract ApiResult swapGift(Map<String, String> requestParams);
  
  /**
   * checkFavorite forwards the id here unchanged.
   */
  public abstract ApiResult isProductFavorite(String id);
  
  public abstract ApiResult getLimitProductStatus(String limitProductCode, String productSkn);
  
  /**
   * No alias wraps the similar-products or new-user requests, and both take page as a String.
   */
  public abstract ApiResult getSimilarProducts(String productSkn, String page);
  
  public abstract ApiResult getNewUserRecommend(String page);
  
  /**
   * No alias wraps the bundle add, which takes its request map directly.
   */
  public abstract ApiResult addBundleToCart(Map<String, String> requestParams);
  
  public abstract ApiResult getSupportService(String productSkn, String instalmentId, String coupon_limit_status);
  
  /**
   * getOfflineStores forwards longitude and latitude as Strings, followed by productSkn.
   */
  public abstract ApiResult getStoreList(String longitude, String latitude, String productSkn);
  
  public abstract ApiResult getSpecialPromotions(Map<String, String> requestParams);

  /*
   * Names the screens call; each hands over to the method above that does the same request.
   */
  public default ApiResult getProductDetail(String productSkn, String fromPage) { return getGlobalProductDetail(productSkn, fromPage); }

  public default ApiResult getProductDetail(String productSkn, String showComment, String productId, RequestCallback requestCallback, String fromPage) { return getSeckillProductData(productSkn, showComment, productId, requestCallback, fromPage); }

  public default ApiResult queryProductDetail(String productSkn, String showComment, String productId, RequestCallback requestCallback, String fromPage) { return getSeckillProductData(productSkn, showComment, productId, requestCallback, fromPage); }

  public default ApiResult getProductDetail(String productSkn, String showComment, String productId, RequestCallback requestCallback, String tagsFilter, HashMap<String, String> vipParams, String fromPage) { return getProductInfoWithVip(productSkn, showComment, productId, requestCallback, tagsFilter, vipParams, fromPage); }

  public default ApiResult getSeckillProductDetail(String productSkn, String showComment, String productId, RequestCallback requestCallback) { return getSeckillProductInfo(productSkn, showComment, productId, requestCallback); }

  public default ApiResult getPreSaleInfo(String productSkn) { return getDepositAdvanceProduct(productSkn); }

  public default ApiResult getProductEvaluations(String productId, String page, String limit, String fromPage) { return getCommentList(productId, page, limit, fromPage); }

  public default ApiResult getCommonConsults(String type) { return getCommonConsult(type); }

  public default ApiResult consultFirstAction(String id, String fromPage) { return likeConsult(id, fromPage); }

  public default ApiResult consultSecondAction(String id, String fromPage) { return markConsultUseful(id, fromPage); }

  public default ApiResult commitConsult(String uid, String productId, String content, String fromPage) { return addConsult(uid, productId, content, fromPage); }

  public default ApiResult addToShoppingCart(String uid, String shopKey, String productSku, String goodsNum, String edit_product_sku, String from, String fromPage) { return addToCart(uid, shopKey, productSku, goodsNum, edit_product_sku, from, fromPage); }

  public default ApiResult addPromotionGift(String shopKey, String productSku, String goodsNum, String promotionId, String goodsTypeforPost) { return addProductToCart(shopKey, productSku, goodsNum, promotionId, goodsTypeforPost); }

  public default ApiResult submitGiftSelection(String shopKey, String productSku, String goodsNum, String promotionId, String goodsTypeforPost) { return addProductToCart(shopKey, productSku, goodsNum, promotionId, goodsTypeforPost); }

  public default ApiResult changeCartSku(String uid, String shopKey, String swapData) { return swapCartItem(uid, shopKey, swapData); }

  public default ApiResult swapCartProduct(String uid, String shopKey, String swapData) { return swapCartItem(uid, shopKey, swapData); }

  public default ApiResult replaceCartItem(String uid, String shopKey, String swapData) { return swapCartItem(uid, shopKey, swapData); }

  public default ApiResult deleteBrowseHistory(String skns) { return deleteBrowseRecord(skns); }

  public default String getProductLink(String productSku, String type) { return getHelpIntro(productSku, type); }

  public default String getProductLink(String productSku) { return getGlobalHelpIntro(productSku); }

  public default ApiResult getFeedBackList(String page, String limit, String udid) { return getFeedbackList(page, limit, udid); }

  public default ApiResult submitFeedBackState(String uid, String udid, String suggestId, String isReliable) { return likeFeedback(uid, udid, suggestId, isReliable); }

  public default ApiResult getEvaluationShowList(String filterId, String productId, String page, String limit) { return getShowOrderReviews(filterId, productId, page, limit); }

  public default ApiResult getProductList(Map<String, String> params) { return getKeywordSearch(params); }

  public default ApiResult searchProducts(Map<String, String> params) { return getKeywordSearch(params); }

  public default ApiResult getVipProductList(Map<String, String> params) { return getKeywordSearch(params); }

  public default ApiResult getVipLevelProductList(Map<String, String> params) { return getKeywordSearch(params); }

  public default ApiResult getNewExclusiveGoods(Map<String, String> params) { return getKeywordSearch(params); }

  public default ApiResult getPromotionProductList(Map<String, String> params) { return getPromotionSearch(params); }

  public default ApiResult getPromotionProducts(Map<String, String> params) { return getPromotionSearch(params); }

  public default ApiResult getActionProductList(Map<String, String> params) { return getActivityTemplateProducts(params); }

  public default ApiResult getShopProductList(Map<String, String> params) { return getShopSearch(params); }

  public default ApiResult getGoodsList(Map<String, String> params) { return getBrandStoreSearch(params); }

  public default ApiResult getNewProducts(Map<String, String> params) { return getNewArrivalSearch(params); }

  public default ApiResult getSaleGoodsList(Map<String, String> params) { return getSaleSearch(params); }

  public default ApiResult getSaleProductList(Map<String, String> params) { return getSaleSearch(params); }

  public default ApiResult getInstalmentProductList(Map<String, String> params) { return getInstalmentSearch(params); }

  public default ApiResult getChannelProducts(Map<String, String> params) { return getOverseasHallProducts(params); }

  public default ApiResult getSecondChannelRecommend(Map<String, String> params) { return getOverseasHallProducts(params); }

  public default ApiResult getSearchBanner(String query) { return getSearchWordJump(query); }

  public default ApiResult getGiftProductDetail(String productSkn, String giftPromotionId, String fromPage) { return getGiftProducts(productSkn, giftPromotionId, fromPage); }

  public default ApiResult getPromotionGift(String productSkn, String giftPromotionId, String fromPage) { return getGiftProducts(productSkn, giftPromotionId, fromPage); }

  public default ApiResult getBrandDetail(String brandId, String fromPage) { return getBrandInfo(brandId, fromPage); }

  public default ApiResult obtainCoupon(String couponId, String fromPage) { return claimBrandCoupon(couponId, fromPage); }

  public default ApiResult setFavorite(String id, String favId, String type, boolean add, String fromPage) { return updateFavorite(id, favId, type, add, fromPage); }

  public default ApiResult changeFavorite(String id, String favId, String type, boolean add, String fromPage) { return updateFavorite(id, favId, type, add, fromPage); }

  public default ApiResult favoriteShop(String id, String favId, String type, boolean add, String fromPage) { return updateFavorite(id, favId, type, add, fromPage); }

  public default ApiResult queryBrandProducts(String id, String favId, String type, boolean add, String fromPage) { return updateFavorite(id, favId, type, add, fromPage); }

  public default ApiResult getRuleList(String skn, String brandId) { return getProductCoupons(skn, brandId); }

  public default ApiResult modifyGoods(String updateGoodsList, String shoppingKey) { return updateCartItems(updateGoodsList, shoppingKey); }

  public default ApiResult modifyGoodsSku(String updateGoodsList, String shoppingKey) { return updateCartItems(updateGoodsList, shoppingKey); }

  public default ApiResult getShowOrderList(String productSku, String type) { return getLatestShareOrders(productSku, type); }

  public default ApiResult getQuestionList(String productSku, String type) { return getLatestConsults(productSku, type); }

  public default ApiResult getBrandShops(String brandId, String shopId, String type) { return getShopList(brandId, shopId, type); }

  public default ApiResult getPromotionList(String productSkn, String type) { return getProductPromotions(productSkn, type); }

  public default ApiResult getVirtualOrderInfo(String productSku, String number) { return submitTicketOrder(productSku, number); }

  public default ApiResult getInstalmentDesc(String productSku, String currentVipLevel) { return getInstalmentDisplay(productSku, currentVipLevel); }

  public default ApiResult getInstalmentPlans(String instalmentId, String currentVipLevel, String productSku) { return getInstalmentInfo(instalmentId, currentVipLevel, productSku); }

  public default ApiResult getSecKill(String productSku) { return getSeckillInfo(productSku); }

  public default ApiResult getBundleList(String productSku) { return getBundleInfo(productSku); }

  public default ApiResult getBundleDetail(String productSku) { return getBundleInfo(productSku); }

  public default ApiResult swapPromotionGift(Map<String, String> requestParams) { return swapGift(requestParams); }

  public default ApiResult checkFavorite(String id) { return isProductFavorite(id); }

  public default ApiResult getLimitBuyStatus(String limitProductCode, String productSkn) { return getLimitProductStatus(limitProductCode, productSkn); }

  public default ApiResult getCouponList(String productSkn, String instalmentId, String coupon_limit_status) { return getSupportService(productSkn, instalmentId, coupon_limit_status); }

  public default ApiResult getOfflineStores(String longitude, String latitude, String productSkn) { return getStoreList(longitude, latitude, productSkn); }

  /** The product page's default questions: the common consults parsed as DefaultQuestionResponse. */
  public abstract ApiResult getDefaultQuestions(String type);

  /*
   * The mine screen reaches these through ApiServiceFactory.getProductService(); they are
   * ProductApi requests.
   */
  public default ApiResult getRecommendProducts(String mGender, String udid, String mRecPos, String fromPage) { return ApiServiceFactory.getMessageApi().getRecommendedGoods(mGender, udid, mRecPos, fromPage); }

  /**
   * Goes through ApiServiceFactory.getMessageApi() on every call rather than the implementing
   * class, so the answer depends on what that factory returns.
   */
  public default ApiResult getRedPacketSwitch() { return ApiServiceFactory.getMessageApi().getRedPacketDisplay(); }
}
