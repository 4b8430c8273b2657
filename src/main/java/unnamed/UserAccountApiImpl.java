/*
 * Implements UserAccountApi with two POST requests through NetHelper, parsing the replies into
 * SsoResponse and ForbidResponse. The sync call sends the session's user id and, only for one app
 * flag value, the app type.
 */
package unnamed;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class UserAccountApiImpl implements UserAccountApi {
    @Override
    public ApiResult synCommunityUser() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.synCommunityUser");
        parameters.put("uid", UserSession.getSsoid());
        // appType is added only when flagValue is 1, so when it is present it is always "1"; for
        // any other value the key is left out.
        if(AppConfig.FlagConfig.flagValue == 1){
            parameters.put("appType", ""+AppConfig.FlagConfig.flagValue);
        }
        String result = NetHelper.post("同步用户账号", parameters);
        return JsonUtil.fromJsonSafe(result, SsoResponse.class);
    }

    @Override
    public ApiResult getUserRestrictions() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getPostUser");
        // Only the method name is sent, and the trailing true flag is passed to NetHelper.
        String result = NetHelper.post("获取用户禁言和屏蔽昵称与否相关信息", parameters, true);
        return JsonUtil.fromJsonSafe(result, ForbidResponse.class);
    }
}
