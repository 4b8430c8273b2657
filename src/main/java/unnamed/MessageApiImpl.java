/*
 * Implements MessageApi by sending GET requests through NetHelper and parsing each reply with
 * JsonUtil.fromJsonSafe into the matching response class. The count and list calls take the page
 * tag from the caller, while the index call uses a fixed one.
 */
package unnamed;

import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageApiImpl implements MessageApi {

    @Override
    public ApiResult getUnreadCount(String fromPage) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getTotal");
        // Always sends is_read as "N", so only unread messages are counted.
        parameters.put("is_read", "N");
        parameters.put("fromPage", fromPage);
        return JsonUtil.fromJsonSafe(NetHelper.get("获取未读消息数", parameters, true),
                com.prirator.app.community.model.MsgCount.class);
    }

    @Override
    public ApiResult getInboxList(String type, String lastedTime, String limit, String fromPage) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getInboxList");
        // type, lastedTime and limit are passed through unchanged; lastedTime and limit act as the
        // paging cursor.
        parameters.put("type", type);
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", limit);
        parameters.put("fromPage", fromPage);
        return JsonUtil.fromJsonSafe(NetHelper.get("获取用户的消息列表", parameters, true),
                InboxListResponse.class);
    }

    @Override
    public ApiResult getInboxIndex() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getInboxIndexInfo");
        // The page tag is fixed here and not taken from the caller.
        parameters.put("fromPage", "aFP_CmtMessageCenter");
        return JsonUtil.fromJsonSafe(NetHelper.get("获取消息首页信息", parameters, true),
                InboxIndexResponse.class);
    }
}
