/*
 * Wraps remote calls about limited-sale products, limit codes, reminders and queue activities
 * behind the CommentApi interface. Most methods follow one pattern: they fill a HashMap whose
 * "method" entry picks the remote operation, add the caller's arguments plus a "fromPage" value,
 * and send it through NetHelper with a label string and the flag true. They then turn the reply
 * into an ApiResult via SafeJsonUtils. The methods share no state and need no call order. Two
 * break the pattern: hideComment hands the raw reply to LimitActivityInfo, and pinComment returns
 * the string from NetHelper.buildBaseUrl without posting anything.
 */
package unnamed;

import com.prirator.yohobuy.restrictedchannel.model.LimitActivityInfo;
import com.prirator.yohobuy.restrictedchannel.model.QueueInfo;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedDetails;

import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; each method builds its own parameter map, so calls do not affect one another.
 */
public class LimitProductApi implements CommentApi {

    /**
     * Pages through hot limited products. limit and page pass through unchanged as strings,
     * superUserCode is sent as "fromPage", and the reply's "data" member is read as
     * LimitProductListResult.
     */
    @Override
    public ApiResult likeComment(String limit, String page, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.hotLimitProduct");
        params.put("limit", limit);
        params.put("page", page);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postSigned("\u83b7\u53d6\u70ed\u95e8\u53d1\u552e", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, LimitProductListResult.class, "data");
    }

    /**
     * Same request shape and result type as likeComment, differing only in the "method" value and
     * the label passed to NetHelper.
     */
    @Override
    public ApiResult getReplies(String limit, String page, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.soonToSaleLimitProduct");
        params.put("limit", limit);
        params.put("page", page);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postSigned("\u83b7\u53d6\u5373\u5c06\u53d1\u552e", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, LimitProductListResult.class, "data");
    }

    /**
     * Third variant of the paged list call, parsed into LimitProductListResult like the other two.
     */
    @Override
    public ApiResult updateComment(String limit, String page, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.alreadySaleLimitProduct");
        params.put("limit", limit);
        params.put("page", page);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postSigned("\u83b7\u53d6\u5df2\u7ecf\u53d1\u552e", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, LimitProductListResult.class, "data");
    }

    /**
     * Sends through postWithDefaultHost rather than postSigned, and reads "data" as
     * RestrictedDetails for a single limitProductCode.
     */
    @Override
    public ApiResult postComment(String limitProductCode, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.limitProductDetail");
        params.put("limitProductCode", limitProductCode);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postWithDefaultHost("\u9650\u8d2d\u5546\u54c1\u8be6\u60c5", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, RestrictedDetails.class, "data");
    }

    /**
     * The caller's skn_no goes out under the key "product_skn", and the reply's "data" is read as
     * ProductDetailResponse.
     */
    @Override
    public ApiResult reportComment(String skn_no, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.getLimitProductDataBySkn");
        params.put("product_skn", skn_no);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postSigned("\u901a\u8fc7\u5546\u54c1skn\u83b7\u53d6\u9650\u8d2d\u5546\u54c1sku\u4fe1\u606f ", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, ProductDetailResponse.class, "data");
    }

    /**
     * Sends every argument under its own key, renaming colorName, sizeName and color_skc to
     * "color_name", "size_name" and "product_skc". The "data" member is read only as a plain
     * ApiResult.
     */
    @Override
    public ApiResult postCommentFull(String product_skn, String product_sku, String colorName, String sizeName, String color_skc, String activity_id, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitProduct.userChoiceSku");
        params.put("product_skn", product_skn);
        params.put("product_sku", product_sku);
        params.put("color_name", colorName);
        params.put("size_name", sizeName);
        params.put("product_skc", color_skc);
        params.put("activity_id", activity_id);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postSigned("\u7528\u6237\u9009\u62e9/\u4fee\u6539\u6d3b\u52a8\u5546\u54c1\u7684sku\u4fe1\u606f ", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, ApiResult.class, "data");
    }

    /**
     * Posts a limitProductCode to "app.limitcode.add" and reads "data" as BatchLimitResponse.
     */
    @Override
    public ApiResult getCommentCount(String limitProductCode, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.limitcode.add");
        params.put("limitProductCode", limitProductCode);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postWithDefaultHost("\u7528\u6237\u5206\u4eab\u9650\u8d2d\u7801", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, BatchLimitResponse.class, "data");
    }

    /**
     * The only caller value sent is fromPage, and the reply's "data" is read as
     * RemindListResponse.
     */
    @Override
    public ApiResult deleteComment(String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.reminder.getUserReminder");
        params.put("fromPage", superUserCode);
        String response = NetHelper.postWithDefaultHost("\u6211\u7684\u63d0\u9192", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, RemindListResponse.class, "data");
    }

    /**
     * Calls fromJsonSafe with no key argument, unlike the fromJsonWithKey calls elsewhere, to
     * build a QueueInfo.
     */
    @Override
    public ApiResult postReply(String activityId, String sort, int limit, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.drawline.getQueueList");
        params.put("activityId", activityId);
        // Concatenating with "" turns the int into its decimal text, so a limit of 20 is sent as
        // "20".
        params.put("limit", "" + limit);
        // A sort of "0" leaves the key out entirely, while any other value, such as "2", is sent
        // as is. Because the literal is on the left, a null sort does not throw here and is stored
        // in the map as a null value.
        if (!"0".equals(sort)) {
            params.put("sort", sort);
        }
        params.put("fromPage", superUserCode);
        return SafeJsonUtils.fromJsonSafe(NetHelper.postWithDefaultHost("\u6392\u961f\u5217\u8868", params, true), QueueInfo.class);
    }

    /**
     * Posts the activity to "app.drawline.addQueue" and reads "data" as ProductPrize.
     */
    @Override
    public ApiResult getCommentDetail(String activityId, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.drawline.addQueue");
        params.put("activityId", activityId);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postWithDefaultHost("\u6dfb\u52a0\u5230\u6392\u961f", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, ProductPrize.class, "data");
    }

    /**
     * Takes the same parameters as getCommentDetail but asks for
     * "app.drawline.getUserActivityInfo", and the result is parsed as UserActivityInfo.
     */
    @Override
    public ApiResult getCommentLikes(String activityId, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.drawline.getUserActivityInfo");
        params.put("activityId", activityId);
        params.put("fromPage", superUserCode);
        String response = NetHelper.postWithDefaultHost("\u83b7\u53d6\u7528\u6237\u6d3b\u52a8\u4fe1\u606f", params, true);
        return SafeJsonUtils.fromJsonWithKey(response, UserActivityInfo.class, "data");
    }

    /**
     * The caller's activity_id is sent under the key "activityId", matching the other drawline
     * calls.
     */
    @Override
    public ApiResult hideComment(String activity_id, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("method", "app.drawline.getActivityInfo");
        params.put("activityId", activity_id);
        params.put("fromPage", superUserCode);
        // The raw response string is passed straight to LimitActivityInfo, so any parsing of this
        // reply happens in that class.
        return new LimitActivityInfo(NetHelper.postWithDefaultHost("\u83b7\u53d6\u6d3b\u52a8\u914d\u7f6e\u4fe1\u606f", params, true));
    }

    /**
     * Performs no request. The map, with "method" added last, goes to NetHelper.buildBaseUrl along
     * with a label, and the returned string is handed back directly.
     */
    @Override
    public String pinComment(String limitProductCode, String superUserCode) {
        Map<String, String> params = new HashMap();
        params.put("limitProductCode", limitProductCode);
        params.put("fromPage", superUserCode);
        params.put("method", "app.limitProduct.limitProductHtml");
        return NetHelper.buildBaseUrl("\u9650\u8d2d\u8be6\u60c5H5", params);
    }

    /**
     * Uses fromJsonWithOptions with true and a one-element key array holding "data" instead of
     * fromJsonWithKey, and reads the result as LimitCodeResponse.
     */
    @Override
    public ApiResult getCommentSummary(String superuserCode) {
        Map<String, String> params = new HashMap<>();
        params.put("fromPage", superuserCode);
        params.put("method", "app.limitcode.query");
        String response = NetHelper.postSigned("获取限购码列表", params, true);
        return SafeJsonUtils.fromJsonWithOptions(response, LimitCodeResponse.class, true, new String[]{"data"});
    }

    /**
     * The codeNo argument is sent under "limitCode", and the result is a plain ApiResult read the
     * same way as in getCommentSummary.
     */
    @Override
    public ApiResult getCommentTags(String codeNo, String superuserCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.limitcode.deleteinvalid");
        params.put("limitCode", codeNo);
        params.put("fromPage", superuserCode);
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("删除限购码", params, true), ApiResult.class, true, new String[]{"data"});
    }

    /**
     * Differs from every other method here: it sends "uid" instead of "fromPage" and passes an
     * empty label to postSigned.
     */
    @Override
    public ApiResult getComments(String activityId, String uid) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "app.limitProduct.addUserShare");
        paramMap.put("activityId", activityId);
        paramMap.put("uid", uid);
        String response = NetHelper.postSigned("", paramMap, true);
        return SafeJsonUtils.fromJsonWithOptions(response, ApiResult.class, true, new String[]{"data"});
    }

}
