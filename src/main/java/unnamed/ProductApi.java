package unnamed;

/**
 * Every method returns ApiResult. YohoApiImpl implements it.
 */
public abstract interface ProductApi
{
  public abstract ApiResult setPushStatus(String uid, String token, int isOpen);
  
  public abstract ApiResult getPushStatus(String uid, String token);
  
  public abstract ApiResult getGenderBanner(String contentCode);
  
  public abstract ApiResult getBrandBanner(String mBrandId, String mBrandIds);
  
  public abstract ApiResult getGenderEntrance(String fromPage);
  
  public abstract ApiResult getTabIcons(String fromPage);
  
  public abstract ApiResult getRecommendedGoods(String mGender, String udid, String mRecPos, String fromPage);
  
  public abstract ApiResult getAntiFraudTips(String contentCode);
  
  public abstract ApiResult getWechatAccounts(String key);
  
  public abstract ApiResult getBrandList(String mGender, String fromPage);
  
  public abstract ApiResult getHotBrandKeywords(String fromPage);
  
  public abstract ApiResult getAppConfig(String udid, String fromPage);
  
  public abstract ApiResult getRedPacketDisplay();
  
  public abstract ApiResult getRedPacketTotal();
  
  public abstract ApiResult getYohoCoinTotal();
  
  public abstract ApiResult getPromotionCode(String promCode);
  
  public abstract ApiResult getUserSignInfo();
  
  public abstract ApiResult userSign();
  
  public abstract ApiResult changeSignPushFlag(String pushFlag, String reqNo);
  
  public abstract ApiResult getStoreHomeAfterLogin(String url);
  
  public abstract ApiResult getHotfixUpdate(String udid, String versionCode);
  
  public abstract ApiResult getHotfixPatch(String uid, String versionCode);
  
  public abstract ApiResult getPatchUpdateInfo(String uid, String versionCode);
  
  public abstract ApiResult getUserData(String uid);
  
  public abstract ApiResult getAbTestConfigs(String uid);
  
  public abstract ApiResult addOpenCount(String msgid);
  
  public abstract ApiResult getDnsData(String hostArray);
  
  public abstract ApiResult getBuyNowPromotionCode(String skuId, String num, String promotionCode);
  
  public abstract ApiResult getUpgradeInfo();
  
  public abstract ApiResult getForceOpenTasks(String uid);
  
  public abstract ApiResult getRecommendShopCart(String mUid);
  
  public abstract ApiResult getUdidRelation(String mDeviceKey);
  
}
