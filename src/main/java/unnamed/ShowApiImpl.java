/*
 * Wraps the show and social server methods for posting, listing and praising share orders. Most
 * calls put a method name and their arguments into a new map, post it signed to the alternate API
 * base and parse the reply into a response class chosen per call. The last flag passed to
 * postToUrlSigned is true for most calls but false for the bind-state, own-list, channel-list and
 * height-weight calls, and the first three of those also log the raw reply. syncToShow is the
 * exception: it sends its parameters to the show base through getEncoded.
 */
package unnamed;

import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import com.prirator.yohobuy.shareorder.model.YohoShowResponseBean;

import android.util.Log;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ShowApiImpl implements CommunityApi {
    /**
     * Lists the items still waiting to be shared across all of the user's orders; page and limit
     * go out as decimal strings, so page 2 becomes "2".
     */
    @Override
    public ApiResult getPendingShareOrders(String uid, int page, int limit) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.allToShareOrderList");
        postData.put("uid", uid);
        postData.put("page", "" + page);
        postData.put("limit", "" + limit);
        postData.put("fromPage", "aFP_ShowOrderMain");
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("查询所有订单待晒单列表", Endpoints.apiBaseAlt, postData, true),
                ShareListResponse.class
        );
    }

    /**
     * parameters is one string passed through unchanged, so its format is set by the caller;
     * fromPage comes from the caller rather than being fixed.
     */
    @Override
    public ApiResult saveShareOrder(String parameters, String fromPage) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.saveShareOrder");
        postData.put("parameters", parameters);
        postData.put("fromPage", fromPage);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("保存晒单", Endpoints.apiBaseAlt, postData, true),
                PublishResponse.class
        );
    }

    /**
     * Parses the reply as the base ApiResult rather than a specific response type, and sends no
     * fromPage tag.
     */
    @Override
    public ApiResult bindSocialAccount(String parameters) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "social.register");
        postData.put("parameters", parameters);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("设置绑定状态", Endpoints.apiBaseAlt, postData, true),
                ApiResult.class
        );
    }

    @Override
    public ApiResult getBindState(String uid) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "social.grant.query");
        postData.put("uid", uid);
        postData.put("fromPage", "aFP_PostContent");
        // The raw reply is written to the Android log under the tag showlog before it is parsed
        // into AuthInfoResult.
        final String resultJson = NetHelper.postToUrlSigned("获取绑定状态", Endpoints.apiBaseAlt, postData, false);
        Log.i("showlog","resultJson ====== "+resultJson);
        return SafeJsonUtils.fromJsonSafe(
                resultJson,
                AuthInfoResult.class
        );
    }

    @Override
    public ApiResult getOwnerShareList(String uid, int page, int limit) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.ownerShareList");
        postData.put("uid", uid);
        postData.put("page", "" + page);
        postData.put("limit", "" + limit);
        postData.put("fromPage", "aFP_ShowMinePost");
        // Lists the given user's own share orders, parsed into ShareOrderModel.
        final String resultJson = NetHelper.postToUrlSigned("查询用户所有的晒单列表", Endpoints.apiBaseAlt, postData, false);
        Log.i("showlog","resultJson ====== "+resultJson);
        return SafeJsonUtils.fromJsonSafe(
                resultJson,
                ShareOrderModel.class
        );
    }

    @Override
    public ApiResult getShowChannelList(int page, int limit) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.showChannel");
        postData.put("page", "" + page);
        postData.put("limit", "" + limit);
        // This list sends the device udid, read from a static field, and no uid.
        postData.put("udid", YohoBuyApplicationLike.udid);
        postData.put("fromPage", "aFP_ShowMain");
        final String resultJson = NetHelper.postToUrlSigned("查询show晒单列表", Endpoints.apiBaseAlt, postData, false);
        Log.i("showlog","resultJson ====== "+resultJson);
        return SafeJsonUtils.fromJsonSafe(
                resultJson,
                ShareOrderResponse.class
        );
    }

    @Override
    public ApiResult saveHeightAndWeight(int height, int weight) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "app.passport.modifyBase");
        // Ints go out as decimal strings, so a height of 175 becomes "175".
        postData.put("height", "" + height);
        postData.put("weight", "" + weight);
        // When both the login user and the user info exist, the cached profile's weight and height
        // are changed before the request is sent, so the local values change even if the request
        // then fails; nickname, uid and gender from the cache fill out the request. Without
        // either, only the method, height, weight and fromPage are sent.
        if (AppConfig.getLoginUser() != null && AppConfig.getUserInfo() != null) {
            ProfilesInfo.Profile data = AppConfig.getUserInfo().getData();
            data.setWeight(weight + "");
            data.setHeight(height + "");
            postData.put("nick_name", AppConfig.getUserInfo().getData().getNickname());
            postData.put("uid", AppConfig.getLoginUser().getUid());
            postData.put("gender", AppConfig.getUserInfo().getData().getGender());
        }

        postData.put("fromPage", "aFP_HeightAndWeightSetting");
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("保存身高体重", Endpoints.apiBaseAlt, postData, false),
                ApiResult.class
        );
    }


    /**
     * Lists one order's items still waiting to be shared, parsed into TagListResponse;
     * getOtherToShareOrderList pages through the remaining orders.
     */
    @Override
    public ApiResult getToShareOrderList(String uid, String orderCode) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.toShareOrderList");
        postData.put("uid", uid);
        postData.put("orderCode", orderCode);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("查询当前订单待晒单列表", Endpoints.apiBaseAlt, postData, true),
                TagListResponse.class
        );
    }

    @Override
    public ApiResult getOtherToShareOrderList(String uid, String orderCode, int page, int limit) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.otherToShareOrderList");
        postData.put("uid", uid);
        postData.put("orderCode", orderCode);
        postData.put("page", "" + page);
        postData.put("limit", "" + limit);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("查询其他订单待晒单列表", Endpoints.apiBaseAlt, postData, true),
                ShareListResponse.class
        );
    }

    /**
     * The only GET in this class: the show base URL ending in "yPublish?parameters=" and the
     * parameters string are handed to getEncoded, and the reply is parsed as YohoShowResponseBean.
     */
    @Override
    public ApiResult syncToShow(String parameters) {
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.getEncoded("同步到show", Endpoints.showBase + "yPublish?parameters=", parameters),
                YohoShowResponseBean.class
        );
    }

    /**
     * The two praise calls send the comment id with the device udid and return ShareCountResult;
     * they differ only in method name and request label.
     */
    @Override
    public ApiResult addPraise(String commentId) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.addPraise");
        postData.put("commentId", commentId);
        postData.put("udid", YohoBuyApplicationLike.udid);
        postData.put("fromPage", "aFP_ShowMain");
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("show点赞", Endpoints.apiBaseAlt, postData, true),
                ShareCountResult.class
        );
    }

    @Override
    public ApiResult cancelPraise(String commentId) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "show.cancelPraise");
        postData.put("commentId", commentId);
        postData.put("udid", YohoBuyApplicationLike.udid);
        postData.put("fromPage", "aFP_ShowMain");
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("show取消点赞", Endpoints.apiBaseAlt, postData, true),
                ShareCountResult.class
        );
    }
}
