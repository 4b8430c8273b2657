/*
 * Posts signed requests for a share id and turns the JSON replies into result objects.
 * getShareInfo and updateState both post the caller's parameters to the service base joined with
 * the share id and read the reply's "data" key, into ShareResponse or a plain ApiResult.
 * parseResult parses a raw reply string into ShareInfo through the checked JSON helper.
 */
package unnamed;

import com.prirator.AppConfig;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.publicmodel.ShareResponse;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;

public class ShareInfoApiImpl implements MessageApi2 {

    @Override
    public ApiResult getShareInfo(String shareId, HashMap<String, String> mParams) {
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToUrlSigned("获取逛的分享信息",
                        Endpoints.serviceBase + shareId, mParams, true),
                ShareResponse.class,
                "data");
    }

    @Override
    public ApiResult updateState(String shareId, HashMap<String, String> mParams) {
        // the uid is read but not sent with the request
        String uid = "";
        // getLoginUser is called twice; the null check on the first call guards the second, so uid
        // stays empty when no user is logged in.
        if (AppConfig.getLoginUser() != null) {
            uid = AppConfig.getLoginUser().getUid();
        }
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToUrlSigned("请求服务器修改状态，没有数据返回",
                        Endpoints.serviceBase + shareId, mParams, true),
                ApiResult.class,
                "data");
    }

    @Override
    public com.prirator.yohobuy.publicmodel.ShareInfo parseResult(String result) {
        return SafeJsonUtils.fromJsonChecked(result, com.prirator.yohobuy.publicmodel.ShareInfo.class);
    }
}
