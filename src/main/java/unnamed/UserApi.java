package unnamed;

import com.prirator.yohobuy.utils.NetHelper.RequestCallback;
import java.util.HashMap;
import java.util.Map;

/**
 * ProductApi2 implements it.
 */
public abstract interface UserApi
{
  public abstract ApiResult getGlobalProductDetail(String productSkn, String fromPage);
  
  public abstract ApiResult getSeckillProductData(String productSkn, String showComment, String productId, RequestCallback requestCallback, String fromPage);
  
  public abstract ApiResult getSeckillProductInfo(String productSkn, String showComment, String productId, RequestCallback requestCallback);
  
  public abstract ApiResult getProductInfoWithVip(String productSkn, String showComment, String productId, RequestCallback requestCallback, String tagsFilter, HashMap<String, String> vipParams, String fromPage);
  
  public abstract ApiResult getDepositAdvanceProduct(String productSkn);
  
  public abstract ApiResult getCommentList(String productId, String page, String limit, String fromPage);
  
  public abstract ApiResult getConsultList(String productId, String page, String limit, String fromPage);
  
  public abstract ApiResult getCommonConsult(String type);
  
  public abstract ApiResult likeConsult(String id, String fromPage);
  
  public abstract ApiResult markConsultUseful(String id, String fromPage);
  
  public abstract ApiResult addConsult(String uid, String productId, String content, String fromPage);
  
  public abstract ApiResult addToCart(String uid, String shopKey, String productSku, String goodsNum, String edit_product_sku, String from, String fromPage);
  
  public abstract ApiResult addProductToCart(String shopKey, String productSku, String goodsNum, String promotionId, String goodsTypeforPost);
  
  public abstract ApiResult swapCartItem(String uid, String shopKey, String swapData);
  
  public abstract ApiResult addFavorite(String where, String objId, String rootCategoryId, String fromPage);
  
  public abstract ApiResult cancelFavorite(String where, String favId, String rootCategoryId, String fromPage);
  
  public abstract ApiResult deleteBrowseRecord(String skns);
  
  public abstract String getHelpIntro(String productSku, String type);
  
  public abstract String getGlobalHelpIntro(String productSku);
  
  public abstract ApiResult getFeedbackList(String page, String limit, String udid);
  
  public abstract ApiResult likeFeedback(String uid, String udid, String suggestId, String isReliable);
  
  public abstract ApiResult getShowOrderReviews(String shareOrderId, String productSkn, String page, String limit);
  
  public abstract ApiResult getBrandSearch(Map<String, String> params);
  
  public abstract ApiResult getPromotionSearch(Map<String, String> params);
  
  public abstract ApiResult getShopSearch(Map<String, String> params);
  
  public abstract ApiResult getCategorySearch(Map<String, String> params);
  
  public abstract ApiResult getActivityTemplateProducts(Map<String, String> params);
  
  public abstract ApiResult getOverseasHallProducts(Map<String, String> param);
  
  public abstract ApiResult getNewArrivalSearch(Map<String, String> params);
  
  public abstract ApiResult getSaleSearch(Map<String, String> params);
  
  public abstract ApiResult getBrandStoreSearch(Map<String, String> params);
  
  public abstract ApiResult getInstalmentSearch(Map<String, String> params);
  
  public abstract ApiResult getKeywordSearch(Map<String, String> params);
  
  public abstract ApiResult getSearchWordJump(String query);
  
  public abstract ApiResult getGiftProducts(String productSkn, String gift_promotion_id, String fromPage);
  
  public abstract ApiResult getBrandInfo(String brandId, String fromPage);
  
  public abstract ApiResult claimBrandCoupon(String couponId, String fromPage);
  
  public abstract ApiResult updateFavorite(String id, String favId, String type, boolean add, String fromPage);
  
  public abstract ApiResult notifyArrival(String productSku, String erp_sku_id);
  
  public abstract ApiResult getProductCoupons(String skn, String brandId);
  
  public abstract ApiResult updateCartItems(String updateGoodsList, String shoppingKey);
  
  public abstract ApiResult getLatestShareOrders(String productSku, String type);
  
  public abstract ApiResult getLatestConsults(String productSku, String type);
  
  public abstract ApiResult getShopList(String brandId, String shopId, String type);
  
  public abstract ApiResult getProductPromotions(String productSkn, String type);
  
  public abstract ApiResult submitTicketOrder(String productSku, String number);
  
  public abstract ApiResult getInstalmentDisplay(String productSku, String currentVipLevel);
  
  public abstract ApiResult getInstalmentInfo(String instalmentId, String currentVipLevel, String productSku);
  
  public abstract ApiResult getSeckillInfo(String productSku);
  
  public abstract ApiResult getBundleInfo(String productSku);
  
  public abstract ApiResult getPromotionGifts(Map<String, String> requestParams);
  
  public abstract ApiResult swapGift(Map<String, String> requestParams);
  
  public abstract ApiResult isProductFavorite(String id);
  
  public abstract ApiResult getLimitProductStatus(String limitProductCode, String productSkn);
  
  public abstract ApiResult getSimilarProducts(String productSkn, String page);
  
  public abstract ApiResult getNewUserRecommend(String page);
  
  public abstract ApiResult addBundleToCart(Map<String, String> requestParams);
  
  public abstract ApiResult getSupportService(String productSkn, String instalmentId, String coupon_limit_status);
  
  public abstract ApiResult getStoreList(String longitude, String latitude, String productSkn);
  
  public abstract ApiResult getSpecialPromotions(Map<String, String> requestParams);
}
