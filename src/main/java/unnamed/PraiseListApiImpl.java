/*
 * Fetches one page of the users who praised a post with a GET, parsed into LaudUserListResponse,
 * the type CommunityPraiseAdapter reads.
 */
package unnamed;

import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PraiseListApiImpl implements PraiseListApi {
    @Override
    public ApiResult getPostPraiseList(String posetId, String latestTime, int limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getPostsPraiseList");
        parameters.put("postsId", posetId);
        // Concatenating with an empty string turns a null latestTime into the text "null".
        parameters.put("lastedTime", "" + latestTime);
        // limit is sent as text, so 20 goes out as "20".
        parameters.put("limit", "" + limit);
        parameters.put("fromPage", "aFP_CmtLaudUserList");
        return JsonUtil.fromJsonSafe(NetHelper.get("帖子点赞列表", parameters), LaudUserListResponse.class);
    }
}
