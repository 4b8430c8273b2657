/*
 * Implements LiveApi by turning each call into one HTTP POST and converting the JSON reply into an
 * ApiResult subtype. Each method builds a fresh map of request fields and sends it through
 * NetHelper to a serviceBase path, the unionBase activation path or the default host. The reply is
 * parsed with SafeJsonUtils or by a response constructor. No state is kept between calls, so the
 * methods can be called in any order. Whatever the interface names suggest, the requests fetch
 * resource banners, an activity template, an activation record, a pre-pay record and top-selling
 * product tabs.
 */
package unnamed;

import com.prirator.ApiConfig.Endpoints;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BannerApiImpl implements LiveApi {
    /**
     * 获取广告banner列表
     */

    @Override
    public ApiResult getLiveInfo(String content_code, String fromPage) {
        BannerData result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", content_code);
        params.put("fromPage", fromPage);
        // Sends content_code and fromPage to the resource/get path under serviceBase. The first
        // argument is a descriptive label handed to NetHelper along with the request.
        String json = NetHelper.postToUrl("获取广告banner列表", Endpoints.serviceBase + "/operations/api/v5/resource/get", params);
        // SafeJsonUtils binds the reply to BannerData, so this method returns the same result type
        // as joinLive but parses it a different way.
        result = SafeJsonUtils.fromJsonSafe(json, BannerData.class);
        return result;

    }

    @Override
    public ApiResult joinLive(String content_code, String fromPage) {
        BannerData result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", content_code);
        params.put("fromPage", fromPage);
        String json = NetHelper.postToUrl("获取广告banner列表", Endpoints.serviceBase + "/operations/api/v5/resource/get", params);
        // Unlike getLiveInfo, the raw JSON text goes straight into the BannerData constructor,
        // which does its own parsing.
        result = new BannerData(json);
        return result;
    }

    /**
     * 活动模板详情
     */
    @Override
    public ApiResult leaveLive(String id, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("fromPage", fromPage);
        String json = NetHelper.postToUrl("活动模板详情", Endpoints.serviceBase + "/operations/api/v5/activitytemplate/getActivityTemplateInfo", params);
        // The template id travels under the key id, and the reply is bound to
        // ActivityTemplateResponse.
        ActivityTemplateResponse result = SafeJsonUtils.fromJsonSafe(json, ActivityTemplateResponse.class);
        return result;

    }

    /**
     * 广点通接口
     */
    @Override
    public ApiResult getLiveStream(String imei, String td, String udid, String fromPage) {
        // Stays null when decoding or parsing throws, so callers must be ready for a null
        // ApiResult.
        LandingPageResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("td", td);
        params.put("udid", udid);
        // appkey and appid are fixed strings, while channelId comes from the application's
        // mChannel field, so the request varies with the install's channel.
        params.put("appkey", "YOUR_APP_KEY");
        params.put("fromPage", fromPage);
        params.put("appid", "YOUR_APP_ID");
        params.put("channelId", YohoBuyApplicationLike.mChannel);
        // Uses postToHost against the activateUnion path under unionBase, and logs the raw reply
        // under the dev tag before any processing.
        String data = NetHelper.postToHost("广点通接口", Endpoints.unionBase + "/union/ActivateUnionRest/activateUnion", params);
        cn.cyretix.util.Logger.log("dev", "guangdiantong:" + data);
        //将返回数据中的全角等号替换为半角
        data = data.replace("＝", "=");
        try {
            // URLDecoder turns %XX escapes into UTF-8 characters and '+' into spaces. A malformed
            // escape throws, the catch below absorbs it, and result stays null.
            data = URLDecoder.decode(data, "utf-8");
            result = SafeJsonUtils.fromJsonSafe(data, LandingPageResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付时间间隔检查
     */
    @Override
    public ApiResult sendLiveMsg(String payment, String orderCode) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the default host, where the method field names the server operation instead of a
        // URL path.
        params.put("method", "app.order.savePrePayInfo");
        params.put("orderCode", orderCode);
        params.put("payment", payment);
        String data = NetHelper.postWithDefaultHost("支付时间间隔检查", params, true);
        // Parsed as a plain ApiResult, so only the generic result fields are read.
        ApiResult result = SafeJsonUtils.fromJsonSafe(data, ApiResult.class);
        return result;

    }

    @Override
    public ApiResult getLiveList(int limit, int page, String fromPage) {
        ProductTabsResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.top");
        // limit and page are sent as decimal strings: limit 20 and page 2 become "20" and "2".
        params.put("limit", limit + "");
        params.put("page", page + "");
        params.put("fromPage", fromPage);
        String data = NetHelper.postWithDefaultHost("获取热卖top100列表", params, true);
        result = SafeJsonUtils.fromJsonSafe(data,
                ProductTabsResponse.class);
        return result;
    }

    @Override
    public ApiResult getLiveRoom(int limit, int page, String seria, String top_type) {
        // Stays null when seria is null or empty, and then only the fixed fields are sent.
        Map<String, String> extraParam = null;
        // seria is a&b=c style text. A pair with no "=" maps to an empty value, and a pair is
        // split at its first "=" only. For example, "x=1&y&z=a=b" gives x→1, y→"", z→"a=b".
        if (seria != null && !seria.isEmpty()) {
            // Empty pieces between two '&' signs survive the split and become an empty key. For
            // example, "a=1&&b=2" yields a→1, ""→"", b→2. Trailing empty pieces are dropped by
            // String.split.
            String[] kvs = seria.split("&");
            extraParam = new HashMap<String, String>();
            for (int i = 0; i < kvs.length; i++) {
                String[] kv = kvs[i].split("=", 2);
                if (kv.length == 1) {
                    extraParam.put(kv[0] == null ? "" : kv[0], "");
                } else if (kv.length == 2) {
                    extraParam.put(kv[0] == null ? "" : kv[0], kv[1] == null ? "" : kv[1]);
                } else {
                    extraParam.put("", "");
                }
            }
        }
        ProductTabsResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.top");
        if (extraParam != null) {
            Set<String> keySet = extraParam.keySet();
            // The seria pairs are copied after method is set but before limit, page and tab_id. A
            // seria key named method therefore replaces it, while the three later fields overwrite
            // same-named keys: seria "page=9" with page 1 sends page "1".
            for (String k : keySet) {
                params.put(k, extraParam.get(k));
            }
        }
        params.put("limit", limit + "");
        params.put("page", page + "");
        // top_type goes out as tab_id, and a null value is stored as-is because HashMap accepts
        // null values.
        params.put("tab_id", top_type);
        String data = NetHelper.postWithDefaultHost("获取热卖top100列表", params, true);
        result = SafeJsonUtils.fromJsonSafe(data,
                ProductTabsResponse.class);
        return result;
    }
}
