/*
 * Declares the app-level requests: push switches, home and brand banners, gender entrance and tab
 * icons, recommendations, red packets and coin totals, sign-in, promotion codes, hotfix and
 * upgrade checks, and DNS data. Default aliases give screens their own names. All aliases except
 * uploadBrowseHistory forward within this interface; that one goes through
 * ApiServiceFactory.getSearchApi(). getHotBrandKeywords carries three aliases. The brand banner,
 * brand list, anti-fraud tips and recommended goods carry two each, so a change to one of these
 * targets reaches every alias bound to it.
 */
package unnamed;

/**
 * Every method returns ApiResult. YohoApiImpl implements it.
 */
public abstract interface ProductApi
{
  /**
   * isOpen is an int, not a boolean, and the value sent is whatever the caller passes.
   * getPushStatus reads the state back with the same uid and token.
   */
  public abstract ApiResult setPushStatus(String uid, String token, int isOpen);
  
  public abstract ApiResult getPushStatus(String uid, String token);
  
  public abstract ApiResult getGenderBanner(String contentCode);
  
  public abstract ApiResult getBrandBanner(String mBrandId, String mBrandIds);
  
  public abstract ApiResult getGenderEntrance(String fromPage);
  
  public abstract ApiResult getTabIcons(String fromPage);
  
  /**
   * mGender, udid, mRecPos and fromPage pass through getRecommendProducts and getRecommendList
   * unchanged and in the same order.
   */
  public abstract ApiResult getRecommendedGoods(String mGender, String udid, String mRecPos, String fromPage);
  
  public abstract ApiResult getAntiFraudTips(String contentCode);
  
  public abstract ApiResult getWechatAccounts(String key);
  
  public abstract ApiResult getBrandList(String mGender, String fromPage);
  
  public abstract ApiResult getHotBrandKeywords(String fromPage);
  
  public abstract ApiResult getAppConfig(String udid, String fromPage);
  
  /**
   * getRedPacketDetail forwards to this display request, not to getRedPacketTotal below.
   */
  public abstract ApiResult getRedPacketDisplay();
  
  public abstract ApiResult getRedPacketTotal();
  
  public abstract ApiResult getYohoCoinTotal();
  
  public abstract ApiResult getPromotionCode(String promCode);
  
  public abstract ApiResult getUserSignInfo();
  
  public abstract ApiResult userSign();
  
  /**
   * Takes the push flag and a request number, both as strings.
   */
  public abstract ApiResult changeSignPushFlag(String pushFlag, String reqNo);
  
  public abstract ApiResult getStoreHomeAfterLogin(String url);
  
  /**
   * getHotfixUpdate takes udid, while getHotfixPatch and getPatchUpdateInfo take uid. Each also
   * takes a versionCode string.
   */
  public abstract ApiResult getHotfixUpdate(String udid, String versionCode);
  
  public abstract ApiResult getHotfixPatch(String uid, String versionCode);
  
  public abstract ApiResult getPatchUpdateInfo(String uid, String versionCode);
  
  public abstract ApiResult getUserData(String uid);
  
  public abstract ApiResult getAbTestConfigs(String uid);
  
  public abstract ApiResult addOpenCount(String msgid);
  
  /**
   * hostArray is a single String; the shown code does not split it.
   */
  public abstract ApiResult getDnsData(String hostArray);
  
  /**
   * applyInstalmentPromo forwards its three strings in order: skuId, num, promotionCode.
   */
  public abstract ApiResult getBuyNowPromotionCode(String skuId, String num, String promotionCode);
  
  public abstract ApiResult getUpgradeInfo();
  
  public abstract ApiResult getForceOpenTasks(String uid);
  
  public abstract ApiResult getRecommendShopCart(String mUid);
  
  public abstract ApiResult getUdidRelation(String mDeviceKey);

  /*
   * Names the screens call; each hands over to the method above that does the same request.
   */
  public default ApiResult applyInstalmentPromo(String skuId, String num, String promotionCode) { return getBuyNowPromotionCode(skuId, num, promotionCode); }

  public default ApiResult checkPromoCode(String promCode) { return getPromotionCode(promCode); }

  /**
   * contentCode lands in mBrandId and channel lands in mBrandIds. The alias's parameter names
   * differ from the target's, and requestBrandBanner maps them the same way.
   */
  public default ApiResult brandBanner(String contentCode, String channel) { return getBrandBanner(contentCode, channel); }

  public default ApiResult requestBrandBanner(String contentCode, String channel) { return getBrandBanner(contentCode, channel); }

  public default ApiResult brandList(String mGender, String fromPage) { return getBrandList(mGender, fromPage); }

  public default ApiResult requestBrandList(String mGender, String fromPage) { return getBrandList(mGender, fromPage); }

  public default ApiResult fetchYohoCoinInfo() { return getYohoCoinTotal(); }

  /**
   * getHotSearch, hotSearch and requestHotSearch all reach getHotBrandKeywords with the same
   * fromPage.
   */
  public default ApiResult getHotSearch(String fromPage) { return getHotBrandKeywords(fromPage); }

  public default ApiResult hotSearch(String fromPage) { return getHotBrandKeywords(fromPage); }

  public default ApiResult requestHotSearch(String fromPage) { return getHotBrandKeywords(fromPage); }

  /**
   * getPayTip and loadTipText both reach the anti-fraud tips request with contentCode unchanged.
   */
  public default ApiResult getPayTip(String contentCode) { return getAntiFraudTips(contentCode); }

  public default ApiResult loadTipText(String contentCode) { return getAntiFraudTips(contentCode); }

  public default ApiResult getRecommendProducts(String mGender, String udid, String mRecPos, String fromPage) { return getRecommendedGoods(mGender, udid, mRecPos, fromPage); }

  public default ApiResult getRecommendList(String mGender, String udid, String mRecPos, String fromPage) { return getRecommendedGoods(mGender, udid, mRecPos, fromPage); }

  public default ApiResult getRedPacketDetail() { return getRedPacketDisplay(); }

  public default ApiResult getWechatList(String key) { return getWechatAccounts(key); }

  /**
   * Passes any url through unchanged. The target receives a full url rather than a code.
   */
  public default ApiResult requestWithUrl(String url) { return getStoreHomeAfterLogin(url); }

  /** Browse history upload (app.browse.addBrowseBatch) lives on the user-center API. */
  public default ApiResult uploadBrowseHistory(String productIds) { return ApiServiceFactory.getSearchApi().uploadBrowseRecords(productIds); }

  /** Whether the user counts as new: the answer's message is "N" for a user to be prompted. */
  public abstract ApiResult getNewUserStatus(String uid);
}
