/*
 * Declares app-wide configuration, version, patch, push, sign-in and red-envelope calls, each
 * returning RrtMsg. Many take the endpoint url from the caller, while getSignInfo, SignIn and the
 * envelope and coin totals take no arguments. setSkillTime and cancleSkillTime take a String map
 * of values.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import java.util.Map;

public interface IOtherService {
    RrtMsg getBrandListBanner(String url, String lang);

    RrtMsg getHotBrandsKeyWordsList(String url);

    RrtMsg getBrandsList(String url, String gender);

    RrtMsg getConfig(String url);

    RrtMsg getABConfig(String url);

    RrtMsg getDnsProbe(String url);

    RrtMsg getVersion();

    /**
     * Three patch lookups exist: getHotFixPatch and getIconfigHotFixPatch take url and version,
     * and getIconfigRNFixPatch takes url and versionName.
     */
    RrtMsg getHotFixPatch(String url, String version);

    RrtMsg getGenderSelectBg(String url);

    RrtMsg getIconSwitcher(String url);

    RrtMsg getUpgradeInfo();

    RrtMsg checkNoticeMsg(String url);

    RrtMsg getBoyGirlContentCode();

    /**
     * version is an int here, unlike the String versions passed to the patch calls.
     */
    RrtMsg pushAndroidUser(String jsonStr, String encryUserId, int version);

    RrtMsg getEntry(String uuid);

    RrtMsg getAppConfig(String url, String tags);

    RrtMsg getGoodspreferredInfo(String cat_url, String cat_date, String cat_gender, String mine_pro);

    RrtMsg getBrandStoreHomeRequestUrl(String url);

    RrtMsg getIConfig(String version);

    RrtMsg getIconfigRNFixPatch(String url, String versionName);

    RrtMsg getAndroidPushState(String encryUserId, String pushSwitch);

    RrtMsg setSkillTime(Map<String, String> values);

    RrtMsg cancleSkillTime(Map<String, String> values);

    RrtMsg getPromoCode(String url);

    /**
     * Takes goodsOnSales, uid and useCoupon, unlike getPromoCode, which takes only a url.
     */
    RrtMsg BuyNoewGetPromoCode(String goodsOnSales,String uid, String useCoupon);

    RrtMsg getWechatPublicNumInfo(String params);

    RrtMsg getIconfigHotFixPatch(String url,String version);

    RrtMsg addOpenCount(String method);

    RrtMsg getSignInfo();

    RrtMsg SignIn();

    RrtMsg closeSignInWarn(String signTime, String signStatus);

    RrtMsg getEnvelopesItem();

    RrtMsg getTotalEnvelopes();

    RrtMsg getTotalYOHOCoin();

    RrtMsg getNoticeInfo(String url);
}
