/*
 * Fetches home-screen data from the server through NetHelper and turns the JSON into RrtMsg
 * models. When the device is offline, the home layout and side-menu requests fall back to JSON
 * stored in YohoBuyApplicationLike.mSharePre under HOME_DATA_CACHE_KEY or
 * HOME_MENU_DATA_CACHE_KEY; this class only reads those keys. The "may like" requests write the
 * page-one JSON and its md5 into mSharePre, and loadMayLikeCache later returns that JSON.
 * getLifeStyle keeps its last 200 response in mCache. Cache keys join a constant prefix with a
 * fragment class name, gender string or channel id, so a read must build its key exactly as the
 * matching write does.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.GoodsParamsRoot;
import com.prirator.yohobuy.home.model.LifeStyle;
import com.prirator.yohobuy.main.model.TabMainMenuList;
import com.prirator.yohobuy.publicmodel.AdAnimation;
import com.prirator.yohobuy.serverapi.definition.IHomeService;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeFlipQueueData;
import com.prirator.yohobuy.serverapi.model.home.HomeListParser;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.serverapi.model.home.HomeSwitchGenderData;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceImpl implements IHomeService {

    /**
     * Prefix for offline home JSON. getHomeData and loadHomeCacheData append a fragment class name
     * such as BoyHomeFragment, so each home tab reads its own entry.
     */
    public final static String HOME_DATA_CACHE_KEY = "homedata2";
    public final static String HOME_MENU_DATA_CACHE_KEY = "home_menu_data";
    /**
     * Prefix for the saved first page of "may like" JSON. The current channel id is appended on
     * both write and read, so each channel has a separate entry.
     */
    public final static String MAY_LIKE_DATA_CACHE_KEY = "mayLikeDataCacheKey";
    /**
     * Prefix for the md5 of the last saved first page, per channel. Comparing a new md5 with this
     * value decides needUpdate.
     */
    public final static String MAY_LIKE_ONE_PAGE_MD5 = "mayLikeOnepageMd5";

    /**
     * Online, this requests resource/home with paging, udid, new_device and fromPage. Offline, it
     * reads the JSON cached for the tab that matches cContentCode. Both paths hand the string to
     * the private parser, so an offline call with no cache entry returns null.
     */
    @Override
    public RrtMsg getHomeData(Context context, String cContentCode, int limit, int mPage ,String fromPage) {

        String response;
        if (SystemUtil.yohoIsNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("content_code", cContentCode);
            params.put("limit", limit + "");
            params.put("page ", mPage + "");
            params.put("udid", YohoBuyApplicationLike.udid);
            // new_device is N when the YOHOBUY_ROOT_NEW file exists and Y when it does not.
            params.put("new_device", FileUtils.fileExists(new File(ConfigManager.YOHOBUY_ROOT_NEW)) ? "N":"Y");
            params.put("fromPage", fromPage);
            response = NetHelper
                    .get("获取首页数据", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "resource/home", params, true);
        } else {
            // Maps the content code to the fragment class name used in the cache key. A code equal
            // to the BOY, GIRL or KID config value, each with its default, picks that fragment.
            // Any other code falls through to LifeStyleHomeFragment.
            String className = TextUtils.equals(cContentCode, ABConfigManager.getContentCode("BOY", "201504091403001")) ?
                    "BoyHomeFragment": (TextUtils.equals(cContentCode, ABConfigManager.getContentCode("GIRL", "201504091403002")))? "GirlHomeFragment":
                    (TextUtils.equals(cContentCode, ABConfigManager.getContentCode("KID", "e9875682c1599a886bfbdb965b740022")))? "KidsHomeFragment": "LifeStyleHomeFragment";
            response = YohoBuyApplicationLike.mSharePre.getString(HOME_DATA_CACHE_KEY + className, null);
        }
        return getHomeData(response);
    }

    /**
     * Returns null for null input, for JSON without a data object, or when parsing throws.
     * Otherwise it fills a HomeRootData with code, message, md5, paging fields and the raw JSON,
     * plus one parsed item per object in data.list.
     */
    private HomeRootData getHomeData(String json){
        HomeRootData homeRootData = null;
        if (json == null){
            return homeRootData;
        }
        homeRootData = new HomeRootData();
        List<HomeBaseData> list = new ArrayList<HomeBaseData>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            String md5 = jsonObject.optString("md5");
            JSONObject innerObject = jsonObject.optJSONObject("data");
            // If data is absent or not an object, the method returns null, so a caller cannot tell
            // this case from a parse failure.
            if (innerObject == null){
                return null;
            }
            int total = innerObject.optInt("total");
            int totalPage = innerObject.optInt("total_page");
            int page = innerObject.optInt("page");

            homeRootData.setCode(code);
            homeRootData.setMessage(message);
            homeRootData.setMd5(md5);

            homeRootData.setTotal(total);
            homeRootData.setTotalPage(totalPage);
            homeRootData.setPage(page);
            // The raw JSON string is stored on the result as its mData, unchanged.
            homeRootData.setmData(json);

            // Unlike the opt calls above, getJSONArray throws when list is missing or is not an
            // array. That jumps to the catch, and the whole result becomes null instead of a root
            // with an empty list.
            JSONArray jsonArray = innerObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i ++){
                JSONObject tempJsonObj = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array. For example, [{...}, 5, {...}] gives two items.
                if (tempJsonObj == null){
                    continue;
                }
                // Whatever HomeListParser returns, null included, is added to the list as is.
                HomeBaseData data = HomeListParser.handleJsonResult(tempJsonObj);
                list.add(data);
            }

            homeRootData.setList(list);
        } catch (JSONException e) {
            e.printStackTrace();
            homeRootData = null;
        }
        return homeRootData;
    }

    /**
     * Parses the home JSON saved for the given fragment class name without using the network. It
     * returns null when nothing is saved.
     */
    @Override
    public RrtMsg loadHomeCacheData(String className) {
        return getHomeData(YohoBuyApplicationLike.mSharePre.getString(HOME_DATA_CACHE_KEY + className, null));
    }

    /**
     * Online, this posts to category/getCategory and adds parent_id only when it is non-null.
     * Offline, it uses the saved menu JSON. The raw response is attached to the parsed
     * TabMainMenuList result with setmData.
     */
    @Override
    public RrtMsg getHomeMenuList(String parentId, String fromPage) {
        String response = null;
        //如果网络不存在，读取本地缓存
        if (SystemUtil.yohoIsNetworkAvailable(YohoBuyApplicationLike.getContext())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("fromPage", fromPage);
            if (null != parentId) {
                params.put("parent_id", parentId);
            }
            response = NetHelper.post("获取侧边栏导航数据", IYohoBuyConst.IRequestConst.BASE_API
                    + "/operations/api/v6/category/getCategory", params, false);
        }else{
            response = YohoBuyApplicationLike.mSharePre.getString(HOME_MENU_DATA_CACHE_KEY, null);
        }

        // Offline with no cache, response is null, and the result is whatever MarketJsonUtils
        // gives for null. setmData runs only on a non-null result.
        RrtMsg rrtMsg = MarketJsonUtils.toObject(response, TabMainMenuList.class);
        if (rrtMsg != null){
            rrtMsg.setmData(response);
        }
        return rrtMsg;
    }

    /**
     * 获取生活风格标签
     */
    @Override
    public RrtMsg getLifeStyle(String fromPage) {
        // Always asks the server first. A result with code 200 is stored in mCache under
        // "lifeStyle" plus the current gender string. A non-200 result is replaced by the cached
        // copy for the same gender when one exists. A null parse result is returned without
        // checking the cache.
        Map<String, String> params = new HashMap<String, String>();
        RrtMsg ret = null;
        String url = IYohoBuyConst.IRequestConst.BASE_API_OLD_VERSION;
        String strCache = "lifeStyle" + ConfigManager.getGenderString();
        params.put("method", "app.search.lifeStyle");
        params.put("fromPage", fromPage);
        String result = NetHelper.get("lifeStyle", url, params);
        ret = MarketJsonUtils.toObject(result, LifeStyle.class);
        if (ret != null) {
            if (200 == ret.getCode()) {
                YohoBuyApplicationLike.mCache.put(strCache, result);
            } else {
                String strJson = YohoBuyApplicationLike.mCache.getAsString(strCache);
                if (strJson != null) {
                    ret = MarketJsonUtils.toObject(strJson, LifeStyle.class);
                }
            }
        }
        return ret;
    }

    /**
     * The kid gender uses the kids search method. Other genders use newLast7day with a content
     * code from ABConfigManager. On the lifestyle channel, yh_channel is set to the boy channel.
     */
    @Override
    public RrtMsg mayLikeGoodsList(int limit, int mPage, String udid, String rec_pos, String fromPage) {
        GoodsParamsRoot ret = null;
        String url = IYohoBuyConst.IRequestConst.BASE_API_OLD_VERSION;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        if(ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.KID){
            params.put("method", "app.search.kids");
        }else{
            params.put("method", "app.search.newLast7day");
            params.put("content_code", ABConfigManager.getContentCode("APP_SEARCH_NEWLAST7DAY_CONTENT_CODE","201504091403001"));
        }
        if (ConfigManager.CHANNEL_LIFESTYLE.equals(ConfigManager.getChannelId())) {
            params.put("yh_channel", ConfigManager.CHANNEL_BOY);
        }
        params.put("limit", limit + "");
        params.put("page ", mPage + "");
        params.put("rec_pos", rec_pos + "");
        String result = NetHelper.get("猜你喜欢", url , params , true);
        ret = MarketJsonUtils.toObject(result, GoodsParamsRoot.class);

        if (ret != null) {
            String md5 = ret.getMd5();
            // The md5 is looked up under the current channel id, the same key the write below
            // uses.
            String mayLikeOnePageMd5 = YohoBuyApplicationLike.mSharePre.getString(MAY_LIKE_ONE_PAGE_MD5 + ConfigManager.getChannelId(), null);
            List<GoodsParams> goodsParamsList = ret.getData() != null ? ret.getData().getProduct_list() : null;
            // 第一页&&md5与原有md5不同，需要刷新(md5不为空,且无缓存数据，也需要刷新)
            if ((1 == mPage) && (md5 != null) && !md5.equals(mayLikeOnePageMd5) && goodsParamsList != null && goodsParamsList.size() >0) {
                // 保存md5
                YohoBuyApplicationLike.mSharePre.putString(MAY_LIKE_ONE_PAGE_MD5 + ConfigManager.getChannelId(), md5);
                // 保存服务器缓存
                YohoBuyApplicationLike.mSharePre.putString(MAY_LIKE_DATA_CACHE_KEY + ConfigManager.getChannelId(), result);
                ret.setNeedUpdate(true);
            } else if ((mPage == 1) && (md5 != null) && md5.equals(mayLikeOnePageMd5)) {
                ret.setNeedUpdate(false);
            }
        }
        return ret;
    }

    /**
     * Applies the same page-one md5 rule as mayLikeGoodsList but always uses the kids search. It
     * writes the same per-channel keys, so on one channel the two methods overwrite each other's
     * saved page and md5.
     */
    @Override
    public RrtMsg mayLikeKidGoodsList(int limit, int mPage) {
        GoodsParamsRoot ret = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "app.search.kids");
        params.put("limit", limit + "");
        params.put("page ", mPage + "");
        String result = NetHelper.get("kid猜你喜欢", IYohoBuyConst.IRequestConst.BASE_API_OLD_VERSION , params , true);
        ret = MarketJsonUtils.toObject(result, GoodsParamsRoot.class);
        // A null parse result is returned at once, and the cache is left unchanged.
        if (ret == null) {
            return ret;
        }
        String md5 = ret.getMd5();
        String mayLikeOnePageMd5 = YohoBuyApplicationLike.mSharePre.getString(MAY_LIKE_ONE_PAGE_MD5 + ConfigManager.getChannelId(), null);
        List<GoodsParams> goodsParamsList = ret.getData() != null ? ret.getData().getProduct_list() : null;
        // 第一页&&md5与原有md5不同，需要刷新(md5不为空,且无缓存数据，也需要刷新)
        if ((1 == mPage) && (md5 != null) && !md5.equals(mayLikeOnePageMd5) && goodsParamsList != null && goodsParamsList.size() >0) {
            // 保存md5
            YohoBuyApplicationLike.mSharePre.putString(MAY_LIKE_ONE_PAGE_MD5 + ConfigManager.getChannelId(), md5);
            // 保存服务器缓存
            YohoBuyApplicationLike.mSharePre.putString(MAY_LIKE_DATA_CACHE_KEY + ConfigManager.getChannelId(), result);
            ret.setNeedUpdate(true);
        } else if ((mPage == 1) && (md5 != null) && md5.equals(mayLikeOnePageMd5)) {
            ret.setNeedUpdate(false);
        }

        return ret;
    }

    /**
     * Reads the page-one JSON saved for the current channel and parses it. A missing or empty
     * entry gives null, and needUpdate is not set on the result.
     */
    @Override
    public RrtMsg loadMayLikeCache() {
        String json = YohoBuyApplicationLike.mSharePre.getString(MAY_LIKE_DATA_CACHE_KEY + ConfigManager.getChannelId(), null);
        return !TextUtils.isEmpty(json) ? MarketJsonUtils.toObject(json, GoodsParamsRoot.class) : null;
    }

    @Override
    public RrtMsg setGdtInfo(Context context) {
        // Sends an activation report with fixed app and key values plus the device IMEI. Only code
        // and message are copied into a plain RrtMsg. Any exception, including the one from a null
        // result string, gives null.
        RrtMsg ret = null;
        Map<String, String> params = new HashMap<String, String>();
        String url = IYohoBuyConst.IRequestConst.BASE_HOST;
        params.put("method", "union.analytics.pairui");
        params.put("appid", "YOUR_GDT_APP_ID");
        params.put("conv_type", "MOBILEAPP_ACTIVITE");
        params.put("app_type", "android");
        params.put("advertiser_id", "YOUR_ADVERTISER_ID");
        params.put("sigin_key", "YOUR_SIGN_KEY");
        params.put("encrypt_key", "YOUR_ENCRYPT_KEY");
        params.put("v", "");
        params.put("imei", YOHOBuyPublicFunction.getImei(context));
        String result = NetHelper.get("设置广点通相关", url, params);
        try {
            JSONObject json = new JSONObject(result);
            ret = new RrtMsg();
            ret.setCode(json.optInt("code"));
            ret.setMessage(json.optString("message"));
        }catch (Exception e){
            ret = null;
        }
        return ret;
    }

    @Override
    public RrtMsg getRecommendFlow(String uid, String shopIds) {
        RrtMsg ret = null;
        // A null or empty shopIds returns null without a request. Otherwise the call posts uid and
        // shop_ids and parses the data list into HomeProductNewInfo items.
        if (TextUtils.isEmpty(shopIds)) {
            return ret;
        }else{
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "app.shops.floorNewInfo");
            params.put("uid", uid + "");
            params.put("shop_ids", shopIds);
            String result = NetHelper.post("根据店铺ID和用户ID查询是否收藏和收藏数", params , true);
            ret = MarketJsonUtils.toObjectHasListParams(result, HomeProductNewInfo.class , "data");
            return ret;
        }
    }

    @Override
    public RrtMsg getRecommendPopup(String udid, String rec_pos) {
        RrtMsg ret = null;
        // A null or empty rec_pos returns null without a request. Otherwise the call posts udid
        // and rec_pos to the default endpoint and parses the data list into GoodsParamsRoot.
        if (TextUtils.isEmpty(rec_pos)) {
            return ret;
        }else{
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "app.recommend.popup");
            params.put("udid", udid + "");
            params.put("rec_pos", rec_pos + "");
            String result = NetHelper.post("首页浮窗", params , true);
            ret = MarketJsonUtils.toObjectHasListParams(result, GoodsParamsRoot.class , "data");
            return ret;
        }
    }

    @Override
    public RrtMsg BuyAlreadyBuyGoodsList(int limit, int mPage, String productSkn, String rec_pos, String udid) {
        // Has no argument checks. Each value is turned to text with + "", and the data list is
        // parsed into GoodsParamsRoot.
        RrtMsg ret = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.recommend.purchased");
        params.put("limit", limit + "");
        params.put("page", mPage + "");
        params.put("udid", udid + "");
        params.put("productSkn ", productSkn + "");
        params.put("rec_pos", rec_pos + "");
        String result = NetHelper.get("购买已购买", IYohoBuyConst.IRequestConst.BASE_API_OLD_VERSION, params, true);
        ret = MarketJsonUtils.toObjectHasListParams(result, GoodsParamsRoot.class , "data");
        return ret;
    }


    @Override
    public RrtMsg getHomeFlipQueue(String cContentCode , String fromPage) {
        // Fetches the flip queue for a content code from v5 resource/get. There is no offline
        // fallback, so the result follows whatever the network call returns.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_code", cContentCode);
        params.put("fromPage", fromPage);
        String response = NetHelper.get("获取首页翻转队列", IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get", params);
        return MarketJsonUtils.toObject(response, HomeFlipQueueData.class);
    }

    @Override
    public RrtMsg getHomeAdInfo(String fromPage) {
        // Posts to NetHelper's default endpoint, since no URL is given, and parses the data list
        // into AdAnimation items.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.cover.getCoverStart");
        params.put("type", "android");
        params.put("fromPage", fromPage);

        String response = NetHelper.post(" 获取动画广告数据", params);
        return MarketJsonUtils.toObjectHasListParams(response, AdAnimation.class, true, new String[]{"data"});
    }

    @Override
    public RrtMsg getHomeSwitchGenderImgUrl(String cContentCode) {
        // Unlike the MarketJsonUtils-based methods, this returns a new HomeSwitchGenderData object
        // after parseJson whatever the response was.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_code", cContentCode);
        String response = NetHelper.get("获取首页最底部男女切换的图片",
                IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "resource/get", params, false);

        HomeSwitchGenderData homeSwitchGenderData = new HomeSwitchGenderData();
        homeSwitchGenderData.parseJson(response);
        return homeSwitchGenderData;
    }
}
