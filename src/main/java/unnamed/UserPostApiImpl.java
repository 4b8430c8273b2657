/*
 * Implements UserPostApi with two GET requests through NetHelper, parsing replies with
 * JsonUtil.fromJsonSafe. Both look up the user given by uid; the post list also sends the
 * signed-in user's id from UserSession as loginUid.
 */
package unnamed;

import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.model.PostList;

import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class UserPostApiImpl implements UserPostApi {
    @Override
    public ApiResult getUserPostList(String uid, String lastedTime, String limit, String fromPage) {
        Map parameters = new HashMap();
        // Although the method name is getMyPostList, the listed user is the uid argument, and the
        // viewer goes separately as loginUid.
        parameters.put("method", "app.social.getMyPostList");
        parameters.put("uid", uid);
        parameters.put("loginUid", UserSession.getSsoid());
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", limit);
        parameters.put("fromPage", fromPage);
        return JsonUtil.fromJsonSafe(NetHelper.get("获取用户主页帖子列表", parameters), PostList.class);
    }

    @Override
    public ApiResult getUserInfo(String uid) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getUserInfo");
        parameters.put("uid", uid);
        // Same method name as ProfileApiImpl.getUserInfo but with an explicit uid, and parsed into
        // the same UserInfo class.
        return JsonUtil.fromJsonSafe(NetHelper.get("获取用户个人信息", parameters), UserInfo.class);
    }
}
