package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 限定发售中奖名单: the winners of a draw-line activity, one page at a time (callers name it
 * getWinnerList).
 */
public class LuckyUserRequester implements CouponApi {

    /**
     * 中奖名单
     */
    @Override
    public ApiResult fetch(String activityId, int page, int limit, String pageName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.drawline.getLuckyUserList");
        params.put("activityId", activityId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("fromPage", pageName);
        return post("中奖名单", params, LuckyUserList.class);
    }

    private static ApiResult post(String requestId, Map<String, String> params) {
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
