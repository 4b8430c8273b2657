/*
 * Sends the three yohood requests through NetHelper and turns each JSON reply into a response
 * object with SafeJsonUtils. The passport and QR-code requests are signed and name their server
 * method in the method parameter. The module list is an unsigned post to a path under the yohood
 * base address, and its raw reply is cached.
 */
package unnamed;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class YohoodApiImpl implements YohoodApi {

    @Override
    public ApiResult getYohoodId(String mine_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "Yohood.passport.pass");
        String result = NetHelper.postToUrlSigned("获取yohood id",
                Endpoints.apiDefault, params, true);
        ApiResult response = SafeJsonUtils.fromJsonSafe(result,
                PassportResponse.class);
        return response;
    }
    
    @Override
    public ApiResult getMobileModuleList() {
        HashMap<String, String> params = new HashMap<String, String>();
        String result = NetHelper.postToUrl("获取yohood首页模块数据", Endpoints.yohoodBase + "getMobileModuleList", params);
        ApiResult ret = SafeJsonUtils.fromJsonSafe(result, ModuleListResponse.class);
        // Only a parsed reply with code 200 is cached, so a failed request leaves any earlier
        // cached copy under the same key in place.
        if (ret != null && 200 == ret.getCode()) {
            YohoBuyApplicationLike.mCache.put("getMobileModuleList", result);
        }
        return ret;
    }

    @Override
    public ApiResult getQrCodeByOrderCode(String orderCode, String fromPage) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.SpaceOrders.getQrByOrderCode");
        params.put("order_code", orderCode);
        params.put("fromPage", fromPage);

        String result = NetHelper.postToHostSigned("获取二维码",
                Endpoints.apiBase, params, true);
        ApiResult response = SafeJsonUtils.fromJsonSafe(result,
                ObjectResponse.class);
        return response;
    }

}
