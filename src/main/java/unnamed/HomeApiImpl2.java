/*
 * Supplies home-screen data: banners, floor lists, product feeds, sidebar categories, cover
 * animation, an activation report and shop favourite counts. Each is fetched with a POST through
 * NetHelper and bound to a response type. Several methods fall back to stored copies.
 * getHomeBanner and getHomeItems read strings from YohoBuyApplicationLike.mSharePre when the
 * network is unavailable, and getHomeSplash reads mCache when the server code is not 200.
 * getHomePage and getHomeSection store page one under shared channel-keyed md5 and data keys.
 * parseHomeData builds the floor result by hand with org.json and FloorFactory, for both live and
 * stored home data.
 */
package unnamed;

import com.prirator.yohobuy.serverapi.model.home.HomeFlipQueueData;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.main.model.SortListResult;
import com.prirator.yohobuy.publicmodel.AdAnimation;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeApiImpl2 implements HomeApi2 {

    @Override
    public ApiResult getHomeBanner(Context context, String content_code, int limit, int page, String fromPage) {
        String cacheData = null;
        String apiRoot = Endpoints.operationsV5Url;
        // Online, this sends a signed request. Offline, it picks a stored copy by matching
        // content_code against cached codes.
        if (DeviceUtils.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("content_code", content_code);
            params.put("limit", limit + "");
            params.put("page ", page + "");
            params.put("udid", YohoBuyApplicationLike.udid);
            // new_device is "N" when a file exists at AppConfig.newDir, and "Y" otherwise.
            params.put("new_device", FileUtils.fileExists(new File(AppConfig.newDir)) ? "N" : "Y");
            params.put("fromPage", fromPage);
            cacheData = NetHelper.postToUrlSigned("获取首页数据", apiRoot + "resource/home", params, true);
        } else {
            String preContentCode = "";
            // Each code is compared with the value cached under BOY, GIRL and KID, or that key's
            // default when nothing is cached. A content_code that matches none of them falls
            // through to the LifeStyle entry.
            if (TextUtils.equals(content_code, ContentCodeStore.getCachedString("BOY", "201504091403001"))) {
                preContentCode = "BoyHomeFragment";
            } else if (TextUtils.equals(content_code, ContentCodeStore.getCachedString("GIRL", "201504091403002"))) {
                preContentCode = "GirlHomeFragment";
            } else if (TextUtils.equals(content_code, ContentCodeStore.getCachedString("KID", "e9875682c1599a886bfbdb965b740022"))) {
                preContentCode = "KidsHomeFragment";
            } else {
                preContentCode = "LifeStyleHomeFragment";
            }
            // The key is "homedata2" plus the fragment name, so a BOY match reads
            // "homedata2BoyHomeFragment". A missing entry gives null, and parseHomeData then
            // returns null.
            cacheData = YohoBuyApplicationLike.mSharePre.getString("homedata2" + preContentCode, null);
        }
        CartUpdateEvent result = parseHomeData(cacheData);
        return result;
    }

    @Override
    public ApiResult getHomeTab(String title) {
        // Reads the same "homedata2"-prefixed store without any network call, so title must be the
        // suffix used in the stored key, such as "GirlHomeFragment".
        String cacheJson = YohoBuyApplicationLike.mSharePre.getString("homedata2" + title, null);
        CartUpdateEvent result = parseHomeData(cacheJson);

        return result;
    }

    @Override
    public ApiResult getHomePage(int limit, int page) {
        String json = null;
        ProductListResponse2 res = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.kids");
        params.put("limit", limit + "");
        params.put("page ", page + "");
        json = NetHelper.postToUrlSigned("kid猜你喜欢", Endpoints.apiRoot, params, true);
        res = SafeJsonUtils.fromJsonSafe(json, ProductListResponse2.class);
        // A failed parse returns null before any cache bookkeeping.
        if (res == null) {
            return null;
        }
        final String newMd5 = res.getMd5();
        // Both keys carry the plus channel as a suffix, so each channel keeps its own md5 and data
        // copy.
        final String md5Key = "mayLikeOnepageMd5" + AppConfig.getPlusChannel();
        final String dataCacheKey = "mayLikeDataCacheKey" + AppConfig.getPlusChannel();
        final String oldMd5 = YohoBuyApplicationLike.mSharePre.getString(md5Key, null);
        List<ProductInfo2> data = res.getData() == null ? null : res.getData().getProduct_list();
        // Only page 1 touches the cache. If the md5 is non-null, differs from the stored one, and
        // the product list is non-empty, the md5 and raw JSON are saved and needUpdate becomes
        // true. For example, stored "a" and reply "b" with 10 products saves "b". A matching md5
        // sets needUpdate false. Any other case, such as a later page or a changed md5 with an
        // empty list, leaves the flag as parsed.
        if (1 == page && newMd5 != null && !newMd5.equals(oldMd5) && data != null && data.size() > 0) {
            YohoBuyApplicationLike.mSharePre.putString(md5Key, newMd5);
            YohoBuyApplicationLike.mSharePre.putString(dataCacheKey, json);
            res.setNeedUpdate(true);
        } else if (page == 1 && newMd5 != null && newMd5.equals(oldMd5)) {
            res.setNeedUpdate(false);
        }
        return res;

    }

    @Override
    public ApiResult getHomeSection(int limit, int page, String screenData, String recPos, String fromPage) {
        String json = null;
        ProductListResponse2 res = null;
        final String apiRoot = Endpoints.apiRoot;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        // The KID category sends app.search.kids with no content_code. Every other category sends
        // newLast7day with a content code taken from the cache or its default.
        if (AppConfig.getCategory() == AppConfig.Category.KID) {
            params.put("method", "app.search.kids");
        } else {
            params.put("method", "app.search.newLast7day");
            params.put("content_code", ContentCodeStore.getCachedString("APP_SEARCH_NEWLAST7DAY_CONTENT_CODE",
                    "201504091403001"));
        }
        if (AppConfig.channelId4.equals(AppConfig.getPlusChannel())) {
            params.put("yh_channel", AppConfig.channelId1);
        }
        params.put("limit", limit + "");
        params.put("page ", page + "");
        // String concatenation turns a null recPos into the text "null".
        params.put("rec_pos", recPos + "");
        json = NetHelper.postToUrlSigned("猜你喜欢", apiRoot, params, true);
        res = SafeJsonUtils.fromJsonSafe(json, ProductListResponse2.class);
        // Uses the same md5 and data keys as getHomePage, so both methods share one stored slot
        // per channel. A page-1 reply from either method decides needUpdate for the next call of
        // the other.
        if (res != null) {
            final String newMd5 = res.getMd5();
            final String md5Key = "mayLikeOnepageMd5" + AppConfig.getPlusChannel();
            final String dataCacheKey = "mayLikeDataCacheKey" + AppConfig.getPlusChannel();
            final String oldMd5 = YohoBuyApplicationLike.mSharePre.getString(md5Key, null);
            List<ProductInfo2> data = res.getData() == null ? null : res.getData().getProduct_list();
            if (1 == page && newMd5 != null && !newMd5.equals(oldMd5) && data != null && data.size() > 0) {
                YohoBuyApplicationLike.mSharePre.putString(md5Key, newMd5);
                YohoBuyApplicationLike.mSharePre.putString(dataCacheKey, json);
                res.setNeedUpdate(true);
            } else if (page == 1 && newMd5 != null && newMd5.equals(oldMd5)) {
                res.setNeedUpdate(false);
            }
        }
        return res;
    }

    /**
     * Returns null for null input, for a reply without a data object, or for malformed JSON.
     * Because list is read with getJSONArray, a missing list throws, is caught, and also yields
     * null.
     */
    private CartUpdateEvent parseHomeData(String jsonStr) {
        if (jsonStr != null) {
            CartUpdateEvent result = new CartUpdateEvent();
            List<FloorBase> floorDataList = new ArrayList<FloorBase>();
            JSONObject json;
            try {
                json = new JSONObject(jsonStr);
                // optInt gives 0 and optString gives "" when a field is absent, so a sparse reply
                // still fills the result.
                int code = json.optInt("code");
                String message = json.optString("message");
                String md5 = json.optString("md5");
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null) {
                    return null;
                }
                int total = dataObj.optInt("total");
                int totalPage = dataObj.optInt("total_page");
                int page = dataObj.optInt("page");
                result.setCode(code);
                result.setMessage(message);
                result.setMd5(md5);
                result.setTotal(total);
                result.setTotalPage(totalPage);
                result.setPage(page);
                // The full raw text is kept on the result alongside the parsed fields.
                result.setmData(jsonStr);
                JSONArray listjsonArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listjsonArr.length(); i++) {
                    JSONObject jsonObject = listjsonArr.optJSONObject(i);
                    // Entries that are not JSON objects are skipped. Each object is handed to
                    // FloorFactory, and its result is added in list order.
                    if (jsonObject != null) {
                        FloorBase floor = FloorFactory.handleJsonResult(jsonObject);
                        floorDataList.add(floor);
                    }
                }
                result.setList(floorDataList);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ApiResult getHomeBanners(String content_code) {
        String json = null;
        String apiRoot = Endpoints.operationsV5Url + "resource/get";
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", content_code);
        // Unlike the other signed calls here, this one passes false as the last argument.
        json = NetHelper.postToUrlSigned("获取首页最底部男女切换的图片", apiRoot, params, false);
        SingleImageResponse result = new SingleImageResponse();
        // The reply is parsed by the response object's own parseJson method rather than by
        // SafeJsonUtils.
        result.parseJson(json);
        return result;
    }

    /**
     * 获取动画广告数据
     */
    @Override
    public ApiResult getHomeIcon(String fromPage) {
        ApiResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.cover.getCoverStart");
        params.put("type", "android");
        params.put("fromPage", fromPage);
        // Posts only the label and parameters, with no explicit URL, and binds the data field to
        // AdAnimation.
        String json = NetHelper.post(" 获取动画广告数据", params);
        result = SafeJsonUtils.fromJsonWithOptions(json, AdAnimation.class,
                true, new String[]{"data"});
        return result;
    }

    @Override
    public ApiResult getHomeMore(int limit, int page, String productSkn, String recentlyPost, String udid) {
        Map<String, String> params = new HashMap<String, String>();
        ProductListResponse2 res;
        params.put("method", "app.recommend.purchased");
        params.put("limit", limit + "");
        params.put("page", page + "");
        // Concatenating with "" turns a null udid, productSkn or recentlyPost into the text
        // "null".
        params.put("udid", "" + udid);
        params.put("productSkn ", "" + productSkn);
        params.put("rec_pos", "" + recentlyPost);
        String data = NetHelper.postToUrlSigned("购买已购买", Endpoints.apiRoot, params, true);
        res = SafeJsonUtils.fromJsonWithParams(data,
                ProductListResponse2.class, "data");
        return res;
    }

    @Override
    public ApiResult getHomeItems(String parent_id, String fromPage) {
        String json = null;
        SortListResult data = null;
        Context context = YohoBuyApplicationLike.getContext();
        // Offline, the stored "home_menu_data" string is parsed instead. A null parent_id is left
        // out of the request entirely.
        if (DeviceUtils.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("fromPage", fromPage);
            if (parent_id != null) {
                params.put("parent_id", parent_id);
            }
            json = NetHelper.post("获取侧边栏导航数据", Endpoints.serviceBase + "/operations/api/v6/category/getCategory", params, false);
        } else {
            json = YohoBuyApplicationLike.mSharePre.getString("home_menu_data", null);
        }
        data = SafeJsonUtils.fromJsonSafe(json, SortListResult.class);
        // The raw JSON is attached to the result whether it came from the network or from storage.
        if (data != null) {
            data.setmData(json);
        }
        return data;
    }

    @Override
    public ApiResult getHomeSplash(String fromPage) {
        ApiResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        String apiRoot = Endpoints.apiRoot;
        // The cache key appends the gender filter to "lifeStyle", so each filter value keeps a
        // separate copy.
        String cacheKey = "lifeStyle" + AppConfig.getGenderFilter();
        params.put("method", "app.search.lifeStyle");
        params.put("fromPage", fromPage);
        String data = NetHelper.postToUrl("lifeStyle", apiRoot, params);
        result = SafeJsonUtils.fromJsonSafe(data,
                HomeGoodsResponse.class);
        // A null parse returns null without consulting the cache. Code 200 stores the raw reply.
        // Any other code swaps in the cached parse when one exists, and otherwise returns the
        // non-200 result.
        if (result == null) {
            return null;
        } else if (200 == result.getCode()) {
            YohoBuyApplicationLike.mCache.put(cacheKey, data);
        } else {
            String cache = YohoBuyApplicationLike.mCache.getAsString(cacheKey);
            if (cache != null) {
                result = SafeJsonUtils.fromJsonSafe(cache,
                        HomeGoodsResponse.class);
            }
        }
        return result;

    }

    @Override
    public ApiResult getHomeData() {
        ApiResult result;
        Map<String, String> params = new HashMap<String, String>();
        String apiRoot = Endpoints.apiBase;
        params.put("method", "union.analytics.pairui");
        params.put("appid", "YOUR_APP_ID");
        params.put("conv_type", "MOBILEAPP_ACTIVITE");
        params.put("app_type", "android");
        params.put("advertiser_id", "YOUR_ADVERTISER_ID");
        params.put("sigin_key", "YOUR_SIGN_KEY");
        params.put("encrypt_key", "YOUR_ENCRYPT_KEY");
        params.put("v", "");
        // Apart from this device id, every field is a fixed string.
        params.put("imei", AppUtils.getDeviceId(YohoBuyApplicationLike.getContext()));
        String data = NetHelper.postToUrl("设置广点通相关", apiRoot, params);
        try {
            JSONObject json = null;
            // Only code and message are read. A null or non-JSON reply makes the constructor
            // throw, and the method returns null.
            json = new JSONObject(data);
            result = new ApiResult();
            result.setCode(json.optInt("code"));
            result.setMessage(json.optString("message"));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ApiResult getHomeModule(String udid, String recentlyPost) {
        Map<String, String> params = new HashMap<String, String>();
        ProductListResponse2 res;
        // An empty or null recentlyPost returns null without sending any request.
        if (TextUtils.isEmpty(recentlyPost)) {
            return null;
        }
        params.put("method", "app.recommend.popup");
        params.put("udid", "" + udid);
        params.put("rec_pos", "" + recentlyPost);
        String data = NetHelper.post("首页浮窗", params, true);
        res = SafeJsonUtils.fromJsonWithParams(data,
                ProductListResponse2.class, "data");
        return res;

    }

    /**
     * 首页翻转队列
     */
    @Override
    public ApiResult getHomeBlock(String contentCode, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("content_code", contentCode);
        params.put("fromPage", fromPage);
        // Uses the same resource/get path as the banner calls, but binds the reply to
        // HomeFlipQueueData.
        String json = NetHelper.postToUrl("获取首页翻转队列", Endpoints.serviceBase + "/operations/api/v5/resource/get", params);
        return SafeJsonUtils.fromJsonSafe(json, HomeFlipQueueData.class);
    }

    /**
     * 根据店铺ID和用户ID查询是否收藏和收藏数
     *
     * @param tranverseId :  用户Id
     * @param shopsId :  店铺id
     */
    @Override
    public ApiResult getHomeFeed(String tranverseId, String shopsId) {
        Map<String, String> params = new HashMap<>();
        HomeProductNewInfo result = null;
        // An empty or null shopsId returns null with no request. A null tranverseId is sent as the
        // text "null".
        if (TextUtils.isEmpty(shopsId)) {
            return null;
        }
        params.put("method", "app.shops.floorNewInfo");
        params.put("uid", "" + tranverseId);
        params.put("shop_ids", shopsId);
        String data = NetHelper.post("根据店铺ID和用户ID查询是否收藏和收藏数",
                params, true);
        result = SafeJsonUtils.fromJsonWithParams(data, HomeProductNewInfo.class,
                "data");
        return result;
    }

}
