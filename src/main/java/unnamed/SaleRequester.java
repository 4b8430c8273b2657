package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sale channel lists: getActivityList, getDiscountProducts, requestFloorsByCode, fetchResource, fetchBreakingSizes, getContentByCode, getPoolProductList.
 */
public class SaleRequester implements FavoriteApi {

    /**
     * 断码分类
     */
    @Override
    public ApiResult fetch(String channel, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.sale.getBreakingSort");
        params.put("yh_channel", channel);
        params.put("fromPage", pageName);
        return post("断码分类", params);
    }

    /**
     * 商品池列表
     */
    @Override
    public ApiResult fetch(String poolId, String channel, int page, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.pool");
        params.put("productPool", poolId);
        params.put("yh_channel", channel);
        params.put("page", String.valueOf(page));
        params.put("fromPage", pageName);
        return post("商品池列表", params);
    }

    /**
     * 活动列表
     */
    @Override
    public ApiResult fetch(String contentType, String type, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.outlets.activityGet");
        params.put("content_type", contentType);
        params.put("type", type);
        params.put("yh_channel", channel);
        return post("活动列表", params);
    }

    /**
     * 资源位
     */
    @Override
    public ApiResult load(String contentCode, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.resources.getSingleTemplate");
        params.put("content_code", contentCode);
        params.put("fromPage", pageName);
        return post("资源位", params);
    }

    /**
     * 折扣商品
     */
    @Override
    public ApiResult load(String code, String channel, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.search.sales");
        params.put("content_code", code);
        params.put("yh_channel", channel);
        params.put("fromPage", pageName);
        return post("折扣商品", params);
    }

    private static ApiResult post(String requestId, Map<String, String> params) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.parseResponse(json);
    }
}
