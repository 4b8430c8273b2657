/*
 * Fetches the top tags, and the product list for one tag, with NetHelper.post, naming the server
 * method in the method parameter. Each reply is parsed with SafeJsonUtils into TopModulesResponse
 * or TopProductListResponse.
 */
package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class YohoodHomeApiImpl implements YohoodHomeApi {

    @Override
    public ApiResult getTopModules() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "Yohood.LargeView.top");
        String result = NetHelper.post("获取yohood首页模块数据",params);
        ApiResult response = SafeJsonUtils.fromJsonSafe(result,
                TopModulesResponse.class);
        return response;
    }

    @Override
    public ApiResult getTopProductList(String tagId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "Yohood.LargeView.topProductList");
        // The caller's tag id is sent unchanged as tag_id.
        params.put("tag_id", tagId);
        String result = NetHelper.post("获取yohood首页模块数据",params);
        ApiResult response = SafeJsonUtils.fromJsonSafe(result,
                TopProductListResponse.class);
        return response;
    }

}
