package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌列表 (getBrandList).
 */
public class PlusStarRequester implements AddressApi2 {

    /**
     * 品牌列表
     */
    @Override
    public ApiResult fetch(String brandType, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.brand.newBrandList");
        params.put("brand_type", brandType);
        params.put("yh_channel", channel);
        return post("品牌列表", params, com.prirator.yohobuy.publicmodel.BrandListResponse.class);
    }

    private static ApiResult post(String requestId, Map<String, String> params) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.parseResponse(json);
    }

    /**
     * Parses the reply (Gson) into the type the star brand list reads it as; null when it is not
     * JSON.
     */
    private static <T extends ApiResult> ApiResult post(String requestId, Map<String, String> params, Class<T> type) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.fromJsonSafe(json, type);
    }
}
