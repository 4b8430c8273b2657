/*
 * Each request builds a fresh parameter map, posts it through NetHelper and turns the JSON reply
 * into an ApiResult in one of three ways: parseResponse for the breaking-size and pool lists,
 * fromJsonSafe into ActivityListResponse for the two activity calls, and the floors helper for
 * resource content. Four calls post to the default host and pick their API through the method key.
 * The resource call posts to its own URL under operationsV5Url with no method key. Every call
 * returns only after NetHelper has handed back the reply text.
 */
package unnamed;

import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sale 频道: 断码区, 专题活动, 商品池 and 资源位 lists. Callers name these fetchBreakingSizes,
 * getActivityList, getPoolProductList and getContentByCode/getDiscountProducts/requestFloorsByCode/
 * fetchResource.
 */
public class SaleRequester implements FavoriteApi {

    /**
     * 获取断码区断码列表数据
     */
    @Override
    public ApiResult fetch(String yhChannel, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.sale.getBreakingSort");
        params.put("yh_channel", yhChannel);
        params.put("fromPage", fromPage);
        return post("获取断码区断码列表数据", params);
    }

    /**
     * 获取专题详情活动
     */
    @Override
    public ApiResult fetch(String sort, String platform, int id, String yhChannel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.activity.get");
        params.put("sort", sort);
        params.put("plateform", platform);
        // The int id goes out as its decimal text, e.g. 42 becomes "42".
        params.put("id", String.valueOf(id));
        params.put("yh_channel", yhChannel);
        return post("获取专题详情活动", params, ActivityListResponse.class);
    }

    /**
     * 获取活动列表
     */
    @Override
    public ApiResult fetch(String sort, String platform, String yhChannel) {
        // Uses the same method and keys as the detail call minus id; the two requests differ only
        // in that key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.activity.get");
        params.put("sort", sort);
        params.put("plateform", platform);
        params.put("yh_channel", yhChannel);
        return post("获取活动列表", params, ActivityListResponse.class);
    }

    /**
     * 获取商品池商品列表
     */
    @Override
    public ApiResult load(String productPool, String yhChannel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.pool");
        params.put("productPool", productPool);
        params.put("yh_channel", yhChannel);
        return post("获取商品池商品列表", params);
    }

    /**
     * 获取资源位数据
     */
    @Override
    public ApiResult load(String contentCode, String yhChannel, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", contentCode);
        params.put("yh_channel", yhChannel);
        params.put("fromPage", fromPage);
        String json = NetHelper.postToUrl("获取资源位数据", Endpoints.operationsV5Url + "resource/get", params);
        return floors(json);
    }

    /**
     * The reply's "data", the floors of the content code, as the floor list (CartUpdateEvent) the
     * sale screens read it as; null when it is not JSON.
     */
    private static ApiResult floors(String json) {
        ApiResult reply = SafeJsonUtils.parseResponse(json);
        if (reply == null) {
            return null;
        }
        // The header fields are copied over so the floor result carries the same code, message and
        // md5 as the raw reply.
        CartUpdateEvent result = new CartUpdateEvent();
        result.setCode(reply.getCode());
        result.setMessage(reply.getMessage());
        result.setMd5(reply.getMd5());
        result.setmData(reply.getmData());
        List<FloorBase> list = new ArrayList<FloorBase>();
        // The list is attached before parsing, so a reply without usable data still yields an
        // empty list rather than null.
        result.setList(list);
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            // Entries that are not objects are skipped, so data of [obj, "x", obj] gives two
            // floors; a missing data array gives none.
            for (int i = 0; data != null && i < data.length(); i++) {
                if (data.optJSONObject(i) != null) {
                    list.add(FloorFactory.handleJsonResult(data.optJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; the result is still returned with the floors read
            // before the error.
            e.printStackTrace();
        }
        return result;
    }

    private static ApiResult post(String requestId, Map<String, String> params) {
        // Returns whatever parseResponse makes of the text, which is null when it is not JSON.
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.parseResponse(json);
    }

    /**
     * Parses the reply (Gson) into the type the screens read it as; null when it is not JSON.
     */
    private static <T extends ApiResult> ApiResult post(String requestId, Map<String, String> params, Class<T> type) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.fromJsonSafe(json, type);
    }
}
