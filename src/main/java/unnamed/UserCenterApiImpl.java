/*
 * Turns each user-centre operation (inbox, favourites, orders, refunds and exchanges, coins,
 * birthday coupons, help, WeChat binding) into a request and returns the parsed result. Most
 * methods build a fresh HashMap whose "method" entry names the remote operation, send it through a
 * NetHelper post variant, and hand the response string to a SafeJsonUtils parser with a model
 * class and, often, the JSON key that holds the payload. The help, feedback and WeChat calls have
 * no "method" entry and route by URL instead, and computeRefund adds to a map the caller supplies.
 * The only instance state is the log tag. Shared values come from static fields on
 * YohoBuyApplicationLike and from AppConfig.getLoginUser(). getWeixinOpenId produces the map that
 * getWeixinUnionInfo consumes, so those two must be called in that order.
 */
package unnamed;

import com.prirator.yohobuy.mine.model.ActivityListInfo;

import com.prirator.yohobuy.mine.model.RefundMode;

import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

import com.prirator.yohobuy.fav.model.FavProduct;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

import com.prirator.ApiConfig.Endpoints;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.publicmodel.BillResponse;
import com.prirator.yohobuy.publicmodel.BirthdayCouponList;
import com.prirator.yohobuy.publicmodel.CoinChangeList;
import com.prirator.yohobuy.publicmodel.CoinTotal;
import com.prirator.yohobuy.publicmodel.MessageList;
import com.prirator.yohobuy.publicmodel.PrivilegeInfo;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.publicmodel.UserStatsResponse;
import com.prirator.yohobuy.publicmodel.VipInfoResponse;
import com.prirator.yohobuy.publicmodel.WeChatUserInfo;
import com.prirator.yohobuy.search.model.HotKeywords;
import com.prirator.yohobuy.search.model.SearchResult;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description the UserCenter api
 * */

public class UserCenterApiImpl implements ShopApi {
    /**
     * Tag for every Logger call in this class, so the logged response bodies and the fixed error
     * messages from the guarded requests can be filtered together.
     */
    private String logTag="YOHOBUY";
    @Override
    public ApiResult getInboxMessages(int page) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.inbox.getlistnew");
        map.put("page", page + "");
        // The page number goes out as a decimal string, for example 3 becomes "3". The response is
        // parsed by hand below rather than through SafeJsonUtils.
        String json = NetHelper.postSigned("获取消息", map, true);

        // Stays null if the response cannot be parsed as a JSON object, because the catch below
        // swallows the JSONException and this null is what gets returned.
        MessageList msgList=null;
        try {
            JSONObject jsonData = new JSONObject(json);
            JSONObject data     = jsonData.optJSONObject("data");
            // A missing or non-object "data" field still produces an empty MessageList, so callers
            // receive the top-level message, md5 and code even when there are no items.
            if (data != null) {
                msgList=new MessageList(data);
            } else {
                msgList=new MessageList();
            }
            msgList.setMessage(jsonData.optString("message"));
            msgList.setMd5(jsonData.optString("md5"));
            // optInt yields 0 when "code" is absent or not numeric, so a response without a code
            // reads as code 0 instead of failing.
            msgList.setCode(jsonData.optInt("code"));
        } catch (JSONException e) {
            // an unparsable response yields null
        }
        return msgList;
    }

    @Override
    public ApiResult deleteMessages(StringBuilder builder) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.inbox.delmessage");
        // The builder is expected to end with one trailing separator, because its last character
        // is cut off: "12,34," is sent as "12,34". A null or empty builder sends the request with
        // no "id" entry at all.
        if(builder != null && builder.toString().length() > 0)
            map.put("id", builder.toString().substring(0, builder.toString().length() - 1));
        NetHelper.postSigned("删除消息", map, true);
        return null;
    }

    @Override
    public ApiResult getFavoriteProducts(int limit, int page, String fromPage) {
        Map<String,String> map   = new HashMap<>();
        map.put("method", "app.favorite.product");
        // limit and page are sent as decimal strings. fromPage is put in as given, including null,
        // because HashMap accepts null values.
        map.put("limit",String.valueOf(limit));
        map.put("page", page + "");
        map.put("fromPage", fromPage);
        String json = NetHelper.postWithDefaultHost("获取收藏商品列表", map, true);
        // The product list is read from the "data" field of the response into FavProduct.
        return SafeJsonUtils.fromJsonWithKey(json,FavProduct.class,"data");
    }

    @Override
    public ApiResult getBrowseHistory(int limit, int page, String udid, String fromPage) {
        Map<String,String> map   = new HashMap<>();
        map.put("method", "app.browse.product");
        map.put("limit","200");
        map.put("page", "1");
        map.put("udid",udid);
        map.put("fromPage", fromPage);
        // Browse history is parsed into the same FavProduct model and "data" key as the favourites
        // list, so both screens can share one item type.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("获取浏览记录列表", map, true),FavProduct.class,"data");
    }

    @Override
    public ApiResult getMyInfoCount(String uid){
        Map<String, String> map = new HashMap<>();
        map.put("method", "app.home.getInfoNum");
        map.put("uid", uid);
        // The device id is read from the static YohoBuyApplicationLike.udid at call time, so it is
        // whatever value the application holds at that moment.
        map.put("udid", YohoBuyApplicationLike.udid);
        map.put("fromPage", "aFP_My");
        // Goes through plain NetHelper.post rather than the signed or default-host variants that
        // most methods here use. The response is logged in full before parsing.
        String resultJson = NetHelper.post("获取'我的'信息数目", map);
        Logger.d(logTag,"获取'我的'信息数目 resultJson="+resultJson);
        return SafeJsonUtils.fromJsonSafe(resultJson, UserStatsResponse.class);
    }

    @Override
    public ApiResult getUnreadMessageCount() {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.inbox.getTotal");
        // is_read "N" limits the server total to unread messages. The result shares the
        // UserStatsResponse model with getMyInfoCount and getFavoriteCount.
        map.put("is_read","N");
        return SafeJsonUtils.fromJsonSafe(NetHelper.postWithDefaultHost("获取未读信息数目", map, true), UserStatsResponse.class);
    }

    /**
     * @param uid 用户ID
     * @return 返回收藏商品数目
     */
    @Override
    public ApiResult getFavoriteCount(String uid){
        Map<String, String> map = new HashMap<>();
        map.put("method", "app.favorite.getFavoriteCount");
        map.put("udid", YohoBuyApplicationLike.udid);
        map.put("fromPage", "aFP_My");
        // Posts to the explicit Endpoints.favoriteUrl instead of the default host, then logs the
        // raw response before parsing.
        String resultJson = NetHelper.postToUrlSigned("获取收藏商品数目", Endpoints.favoriteUrl, map, true);
        Logger.d(logTag,"获取收藏商品 resultJson="+resultJson);
        return SafeJsonUtils.fromJsonSafe(resultJson, UserStatsResponse.class);
    }

    @Override
    public ApiResult getRedPacketCount(){
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.yoho.redpacketInfo");
        map.put("fromPage", "aFP_My");
        String resultJson = NetHelper.postWithDefaultHost("获取'我的'红包数目", map, true);
        Logger.d(logTag,"获取'我的'红包数目 resultJson="+resultJson);
        // Parsed into RedPacketResponse with no payload key, so the whole response object is
        // mapped.
        return SafeJsonUtils.fromJsonSafe(resultJson, RedPacketResponse.class);
    }

    @Override
    public ApiResult getCoinTotal() {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.yohocoin.total");
        map.put("fromPage","aFP_My");
        // A signed post with no paging arguments. The response maps directly onto CoinTotal.
        String responseJson = NetHelper.postSigned("获取用户有货币总数",map,true);
        return SafeJsonUtils.fromJsonSafe(responseJson,CoinTotal.class);
    }

    @Override
    public ApiResult getCoinChanges(String page, String limit) {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.yohocoin.lists");
        // page and limit already arrive as strings and are sent unconverted, so the caller
        // controls their format.
        map.put("page",page);
        map.put("limit",limit);
        map.put("fromPage", "aFP_My");
        String responseJson = NetHelper.postSigned("获取用户有货币变更列表",map,true);
        // The change list sits under "coinlist" rather than the "data" key that most list calls
        // here use.
        return SafeJsonUtils.fromJsonWithKey(responseJson,CoinChangeList.class,"coinlist");
    }

    @Override
    public String getHelpDetailHtml(String query_key,String id) {
        Map<String,String> params=new HashMap<>();
        params.put("method","app.help.detail");
        // The caller chooses the parameter name: query_key "id" with id "7" adds id=7 next to the
        // method and return_type entries.
        params.put(query_key,id);
        params.put("return_type","html");
        // No request is made here. The URL built by buildBaseUrl is returned for the caller to
        // load, and return_type=html asks for the page itself rather than JSON.
        return NetHelper.buildBaseUrl("帮助内容",params);
    }

    @Override
    public ApiResult getFavoriteBrands(int limit, int page, String fromPage){
        Map<String,String> map   = new HashMap<>();
        map.put("method", "app.favorite.brand");
        map.put("limit",String.valueOf(limit));
        map.put("page", page + "");
        map.put("fromPage", fromPage);
        String json = NetHelper.postWithDefaultHost("获取收藏商品列表", map, true);
        // Parsed into FavoriteBrandList from the "data" key. The request shape matches
        // getFavoriteProducts except for the method name.
        return SafeJsonUtils.fromJsonWithKey(json,FavoriteBrandList.class,"data");
    }

    @Override
    public ApiResult getOrderList(int limit,int page,String type,String fromPage){
        Map<String,String> map = new HashMap<>();
        // A null or empty type falls back to "1", so the type parameter sent below is never null.
        if(TextUtils.isEmpty(type) || TextUtils.equals("",type)){
            type = "1";
        }
        // Only type "5" selects the share-order method. For example "1" or "3" both go to
        // app.SpaceOrders.get, and the type value itself is still sent either way.
        if(TextUtils.equals("5",type)){
            map.put("method", "app.SpaceOrders.getShareOrder");
        }else{
            map.put("method", "app.SpaceOrders.get");
        }
        map.put("limit", String.valueOf(limit));
        map.put("page",String.valueOf(page));
        map.put("type",String.valueOf(type));
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取订单列表", map, true);
        // Orders are read from the "order_list" key into OrderListResponse2.
        return SafeJsonUtils.fromJsonWithKey(responseJson,OrderListResponse2.class,"order_list");
    }

    @Override
    public ApiResult getOrderDetail(String orderCode, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.SpaceOrders.detail");
        map.put("order_code", orderCode);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取新的订单详情", map, true);
        // The detail is extracted with the keys "data" and "express_company" and mapped onto
        // OrderDetail.
        return SafeJsonUtils.fromJsonWithParams(responseJson, OrderDetail.class, "data","express_company");
    }

    @Override
    public ApiResult closeOrder(String orderId, String reasonId, String text, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.SpaceOrders.close");
        map.put("order_code", orderId);
        map.put("reason_id", reasonId);
        // The free-text reason is sent alongside the numeric reason id, so both the chosen reason
        // and any typed text reach the server.
        map.put("reason",text);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("取消订单", map, true);
        // Parsed with fromJsonWithOptions, flag true and key "data". confirmReceipt,
        // addProductComment and applyRefundWithReason parse their plain ApiResult the same way.
        return SafeJsonUtils.fromJsonWithOptions(responseJson, ApiResult.class, true, "data");
    }

    @Override
    public ApiResult confirmReceipt(String orderId, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.SpaceOrders.confirm");
        map.put("order_code", orderId);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("确认收货", map, true);
        return SafeJsonUtils.fromJsonWithOptions(responseJson,ApiResult.class,true,"data");
    }

    @Override
    public ApiResult getExpressInfo(String orderCode, String id, String type, String fromPage) {
        Map<String,String> map=new HashMap<>();
        // An empty or null type picks the order-code lookup, which sends only order_code. Any
        // non-empty type, for example "2", switches to getNewExpress with id and type instead, and
        // order_code is not sent.
        if(TextUtils.isEmpty(type)){
            map.put("method","app.express.li");
            map.put("order_code",orderCode);
        } else {
            map.put("method","app.express.getNewExpress");
            map.put("id",id);
            map.put("type",type);
        }
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取物流信息", map, true);
        // Both branches share one parser: ExpressInfo read from "data" via fromJsonWithOptions.
        return SafeJsonUtils.fromJsonWithOptions(responseJson,ExpressInfo.class,true,"data");
    }

    @Override
    public ApiResult getActivityList(){
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.activity.getlist");
        map.put("fromPage","aFP_My");
        String responseJson = NetHelper.postWithDefaultHost("获取活动信息", map, true);
        // Activity entries for the personal page come from the "data" key into ActivityListInfo.
        return SafeJsonUtils.fromJsonWithKey(responseJson,ActivityListInfo.class,"data");
    }

    @Override
    public ApiResult getAnnouncement(){
        // Starts as an empty string, so if building or sending throws, the parser receives that
        // empty string rather than null.
        String responseJson="";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.resources.getNotices");
            map.put("position", "2");
            map.put("fromPage", "aFP_My");
            // Builds RequestOptions with setUserParams and setChannelParams both false, the same
            // options used by the member-bill and birthday-coupon calls.
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            responseJson = NetHelper.postWithOptions("获取文字公告", map, options);
        }catch (Throwable ex){
            Logger.error(logTag,"getAnnouncement error");
        }
        return SafeJsonUtils.fromJsonSafe(responseJson, AnnouncementData.class);
    }

    @Override
    public ApiResult getRealNameLayoutStatus(){
        Map<String,String> map=new HashMap<>();
        map.put("method","app.passport.checkIsBindedOrRelated");
        map.put("fromPage","aFP_My");
        String responseJson = NetHelper.postWithDefaultHost("个人中心页判断是否需要显示实名认证布局", map, true);
        // BindStatusResponse is read from "data" here, while getRealNamePopupStatus maps the same
        // class from the whole response with fromJsonSafe.
        return SafeJsonUtils.fromJsonWithKey(responseJson,BindStatusResponse.class,"data");
    }

    @Override
    public ApiResult checkMobileBindable(BindRequestMode params) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "app.passport.checkIsCanBind");
        // params must be non-null, because it is dereferenced with no check and a null would throw
        // NullPointerException here.
        map.put("mobile",params.getMobile());
        map.put("area",params.getArea());
        map.put("fromPage","aFP_AssociatePhone");
        // The only call in this class that passes false as the third argument to postSigned; every
        // other signed post passes true.
        String responseJson = NetHelper.postSigned("检查手机号码是否可绑定", map, false);
        return SafeJsonUtils.fromJsonWithKey(responseJson, CheckResponse.class,"data");
    }

    @Override
    public ApiResult relateEmailToMobile(BindRequestMode params){
        // A null request returns null at once and sends nothing.
        if(params==null){
            return null;
        }
        Map<String,String> map=new HashMap<>();
        map.put("method","app.passport.relatedMobileAndEmail");
        map.put("mobile",params.getMobile());
        map.put("area",params.getArea());
        map.put("email",params.getEmail());
        // The SMS verification code is sent under the key "code", together with the mobile, area
        // and the email being linked.
        map.put("code",params.getSmsCode());
        map.put("fromPage","aFP_NSetPasswordView");
        String responseJson = NetHelper.postSigned("将邮箱用户关联手机号码", map, true);
        // On success the linked account is parsed into UserInfoResponse from "data".
        return SafeJsonUtils.fromJsonWithKey(responseJson, UserInfoResponse.class, "data");
    }
    @Override
    public ApiResult getRealNamePopupStatus(){
        Map<String,String> map=new HashMap<>();
        map.put("method","app.passport.checkIsNeedPopupRelated");
        map.put("fromPage","aFP_My");
        String responseJson = NetHelper.postWithDefaultHost("登录成功后判断是否需要跳转实名认证页面",
                map, true);
        return SafeJsonUtils.fromJsonSafe(responseJson, BindStatusResponse.class);
    }

    @Override
    public ApiResult getMemberBill() {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "api.yohobuy.memberbill");
            // If getLoginUser() returns null, the NullPointerException from getUid() is caught
            // below and the empty initial string is parsed.
            map.put("uid",com.prirator.AppConfig.getLoginUser().getUid());
            map.put("metakey", "bill");
            map.put("fromPage", "aFP_My");
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            // Sent to Endpoints.billBase rather than the default host, with user and channel
            // parameters switched off in the options.
            responseJson = NetHelper.postToHostWithOptions("获取会员账单", Endpoints.billBase, map, options);
        }catch (Throwable ex){
            Logger.error(logTag,"getMemberBill error");
        }
        BillResponse billResponse = SafeJsonUtils.fromJsonSafe(responseJson, BillResponse.class);
        return billResponse;
    }

    @Override
    public ApiResult getLimitCodeIndicator(String fromPage) {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.limitcode.showredpoint");
            map.put("uid", AppConfig.getLoginUser().getUid());
            map.put("fromPage", fromPage);
            // The only options here that set setCommonParams(true); the other option-based calls
            // turn user and channel parameters off instead.
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setCommonParams(true).build();
            responseJson =NetHelper.postWithOptions("获取我的限购码小红点",map,options);
        }catch (Throwable ex){
            Logger.error(logTag,"getLimitCodeIndicator error");
        }
        return SafeJsonUtils.fromJsonSafe(responseJson, LimitCodeIndicator.class);
    }

    @Override
    public ApiResult sendBirthdayCode(String area, String phoneNum) {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.promotion.sendCheckCode");
            map.put("area",area);
            map.put("phoneNum",phoneNum);
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            // The birthday-coupon calls post to the explicit Endpoints.apiBase with the same
            // reduced options as getMemberBill.
            responseJson = NetHelper.postToHostWithOptions("发送生日券验证码", Endpoints.apiBase, map, options);
        }catch (Throwable ex){
            Logger.error(logTag, "birthday coupons sendCode error");
        }
        return SafeJsonUtils.fromJsonSafe(responseJson,ApiResult.class);
    }

    @Override
    public ApiResult validateBirthdayCode(String area, String phoneNum, String code) {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.promotion.validCode");
            map.put("area",area);
            map.put("phoneNum",phoneNum);
            // The code is sent with the same area and phoneNum fields used by sendBirthdayCode,
            // and the outcome is parsed as a plain ApiResult.
            map.put("code",code);
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            responseJson = NetHelper.postToHostWithOptions("校验生日券验证码", Endpoints.apiBase, map, options);
        }catch (Throwable ex){
            Logger.error(logTag,"validCode error");
        }

        return SafeJsonUtils.fromJsonSafe(responseJson, ApiResult.class);
    }

    @Override
    public ApiResult getBirthdayCoupons(String couponType, String fromPage) {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.promotion.queryBirthCoupon");
            map.put("couponType", couponType);
            // Like getMemberBill, a missing logged-in user throws inside the try, is caught, and
            // leaves the empty string for the parser.
            map.put("uid", AppConfig.getLoginUser().getUid());
            map.put("fromPage", fromPage);
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            responseJson = NetHelper.postToHostWithOptions("获取生日券列表", Endpoints.apiBase, map, options);
        }catch (Throwable ex){
            Logger.error(logTag,"getMemberBill error");
        }
        return SafeJsonUtils.fromJsonSafe(responseJson, BirthdayCouponList.class);
    }

    @Override
    public ApiResult claimBirthdayCoupon(String couponId, String fromPage) {
        String responseJson = "";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("method", "app.promotion.getCoupon");
            // The uid comes from the current login at call time, not from a parameter, so the
            // claim always applies to whoever is logged in.
            map.put("uid",com.prirator.AppConfig.getLoginUser().getUid());
            map.put("couponId", couponId);
            map.put("fromPage", fromPage);
            NetHelper.RequestOptions options = new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build();
            responseJson = NetHelper.postToHostWithOptions("领取生日券", Endpoints.apiBase, map, options);
        }catch (Throwable ex){
            Logger.error(logTag,"getMemberBill error");
        }
        return SafeJsonUtils.fromJsonSafe(responseJson, ApiResult.class);
    }
    @Override
    public ApiResult getShareInfo(String act_id, String fromPage) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.activity.getshare");
        map.put("act_id",act_id);
        map.put("fromPage",fromPage);
        // Share content for the activity is read from "data" into ShareEntity.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("获取分享信息", map, true),ShareEntity.class,"data");
    }

    @Override
    public ApiResult addShare(String act_id, String url, String fromPage) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.activity.addshare");
        map.put("act_id",act_id);
        // Reports a completed share with the shared url. The response is parsed from "data" as a
        // plain ApiResult.
        map.put("url",url);
        map.put("fromPage",fromPage);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("分享成功", map, true),ApiResult.class,"data");
    }

    @Override
    public HashMap<String, String> getWeixinOpenId(String code) {
        try {
            Map<String,String> params = new HashMap<>();
            // The result map is filled before the check below, but it is only returned when an
            // openid is present.
            HashMap<String,String> results = new HashMap<>();
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("secret", "YOUR_WECHAT_APP_SECRET");
            params.put("code", code);
            // A standard OAuth 2.0 authorization_code grant, exchanging the one-time code from the
            // WeChat client for an openid and access token.
            params.put("grant_type", "authorization_code");
            String request = "https://api.weixin.qq.com/sns/oauth2/access_token";
            // Uses a GET with the parameters as a query string, unlike the POST calls elsewhere in
            // this class.
            String resultJson = NetHelper.getWithQuery("获取wxopenId", request, params);

            // A null response makes toString() throw NullPointerException, which the catch below
            // turns into a null return.
            JSONObject resultUnioId = new JSONObject(resultJson.toString());
            String weChatOpenId = resultUnioId.optString("openid");
            String weChatAccessToken = resultUnioId.optString("access_token");
            results.put("openid", weChatOpenId);
            // Both keys are always present in the map, even when a value is an empty string.
            // getWeixinUnionInfo reads exactly these two keys.
            results.put("access_token", weChatAccessToken);
            // An empty or missing openid discards the map and returns null, so a non-null result
            // always carries a non-empty openid.
            if (TextUtils.isEmpty(weChatOpenId))
                return null;
            return results;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WeChatUserInfo getWeixinUnionInfo(HashMap<String, String> entry) {
        try {
            // Expects the map returned by getWeixinOpenId. A null map throws NullPointerException,
            // which the JSONException handler below does not catch.
            String weChatAccessToken = entry.get("access_token");
            String weChatOpenId = entry.get("openid");
            // Both the token and the openid are required; if either is empty the method returns
            // null before any request is made.
            if (TextUtils.isEmpty(weChatAccessToken) || TextUtils.isEmpty(weChatOpenId)){
                return null;
            }
            Map<String,String>  weChatParams=new HashMap<>();
            weChatParams.put("access_token",weChatAccessToken);
            weChatParams.put("openid",weChatOpenId);
            String weChatResultJson = NetHelper.getWithQuery("获取wxunionId", "https://api.weixin.qq.com/sns/userinfo", weChatParams);
            if (weChatResultJson == null) {
                return null;
            }
            JSONObject resultUnioId = new JSONObject(weChatResultJson.toString());
            // The user info object is built before the unionid check, so a response without a
            // unionid is parsed but then discarded.
            WeChatUserInfo weChatUserInfo = new WeChatUserInfo(resultUnioId);
            // A non-null return therefore always has a non-empty unionid in the JSON it was built
            // from.
            if (TextUtils.isEmpty(resultUnioId.optString("unionid")))
                return null;
            return weChatUserInfo;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ApiResult bindWeixinAccount(String unionId, String fromPage) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.activity.bindaccount");
        // type "1" is sent with the union id under the key "opend_id". The reply is read from
        // "data" as a plain ApiResult.
        map.put("type","1");
        map.put("opend_id",unionId);
        map.put("fromPage",fromPage);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("绑定微信帐号到yoho帐号", map, true),ApiResult.class,"data");
    }

    @Override
    public ApiResult getProductsToComment(String orderCode, String isComment) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.comment.product");
        map.put("order_code",orderCode);
        // is_comment is passed through as given, and the result list is read from "data" into
        // ProductCommentList.
        map.put("is_comment",isComment);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("订单中心获取评论产品", map, true), ProductCommentList.class, "data");
    }

    @Override
    public ApiResult addProductComment(String orderCode, String commentJson) {
        Map<String, String> map  = new HashMap<>();
        map.put("method","app.comment.add");
        map.put("order_code",orderCode);
        // commentJson is sent verbatim as product_list, so the caller must pass an already
        // serialised list.
        map.put("product_list",commentJson);
        String result=NetHelper.postWithDefaultHost("添加评论", map,true);
        return SafeJsonUtils.fromJsonWithOptions(result, ApiResult.class,true,"data");
    }

    @Override
    public ApiResult fuzzySearch(String keyword, String fromPage) {
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.search.fuzzy");
        map.put("fromPage",fromPage);
        map.put("keyword",keyword);
        String result=NetHelper.postWithDefaultHost("模糊搜索", map,true);
        // The keyword goes out unchanged. Suggestions are read from "data" into SearchResult via
        // fromJsonWithOptions.
        return SafeJsonUtils.fromJsonWithOptions(result, SearchResult.class, true, "data");
    }

    @Override
    public ApiResult getHotKeywords() {
        Map<String, String> map  = new HashMap<>();
        // Needs no arguments: only the method name is sent, and the terms come from "data" into
        // HotKeywords.
        map.put("method", "app.search.getTerms");
        String result=NetHelper.postWithDefaultHost("获取热门关键词", map,true);
        return SafeJsonUtils.fromJsonWithOptions(result, HotKeywords.class, true, "data");
    }
    @Override
    public ApiResult deleteOrder(String orderId,String fromPage){
        Map<String, String> map  = new HashMap<>();
        map.put("method", "app.SpaceOrders.delOrderByCode");
        map.put("order_code",orderId);
        map.put("fromPage",fromPage);
        String result=NetHelper.postWithDefaultHost("刪除订单", map,true);
        // Parsed from the whole response with fromJsonSafe, with no payload key, because only the
        // status fields are needed.
        return SafeJsonUtils.fromJsonSafe(result, ApiResult.class);
    }

    @Override
    public ApiResult readdToCart(String orderId,String fromPage) {
        Map<String, String> map = new HashMap<>();
        // Same request shape as deleteOrder with a different method: the order's goods are put
        // back into the cart by order code.
        map.put("method", "app.Shopping.readd");
        map.put("order_code", orderId);
        map.put("fromPage",fromPage);
        String result = NetHelper.postWithDefaultHost("重新加入购物车",map,true);
        return SafeJsonUtils.fromJsonSafe(result, ApiResult.class);
    }

    @Override
    public ItemListResponse4 getHelpList(int category_id,String fromPage) {
        // There is no "method" entry here; the operation is chosen by the URL suffix appended
        // below.
        Map<String, String> map = new HashMap<>();
        map.put("category_id", String.valueOf(category_id));
        map.put("fromPage", fromPage);
        // "getHelp" is joined directly onto Endpoints.helpUrl with no separator added, so the base
        // value must already end where the suffix belongs.
        String result = NetHelper.postToHost("获取帮助列表", Endpoints.helpUrl + "getHelp", map);
        return SafeJsonUtils.fromJsonSafe(result, ItemListResponse4.class);
    }

    @Override
    public ItemDataResponse getHelpQuestionDetail(int questionId,String fromPage) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(questionId));
        map.put("fromPage", fromPage);
        // Same routing as getHelpList with the "getHelpContent" suffix, sending the question id as
        // a decimal string.
        String result=NetHelper.postToHost("获取帮助问题详情",Endpoints.helpUrl + "getHelpContent", map);
        return SafeJsonUtils.fromJsonSafe(result, ItemDataResponse.class);
    }

    @Override
    public ApiResult getRefundList(int limit, int page, String fromPage) {
        Map<String, String> map = new HashMap<>();
        map.put("method","app.refund.getList");
        map.put("limit",String.valueOf(limit));
        map.put("page",String.valueOf(page));
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取退换货列表", map, true);
        // Refund entries are read from the "list" key into RefundMode.
        return SafeJsonUtils.fromJsonWithKey(responseJson,RefundMode.class,"list");
    }

    @Override
    public ReturnOptions getChangeableGoods(String orderId, String fromPage, String orderCode) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.change.goodsList");
        map.put("order_code", orderId);
        map.put("fromPage",orderCode);
        String responseJson = NetHelper.postWithDefaultHost("获取可换货商品列表", map, true);
        // The exchangeable items are read from "goods_list" into ReturnOptions, which is returned
        // directly rather than as a plain ApiResult.
        return SafeJsonUtils.fromJsonWithKey(responseJson,ReturnOptions.class,"goods_list");
    }

    @Override
    public ReturnApplyResponse getRefundableGoods(String orderId, String fromPage, String orderCode) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.refund.goodsList");
        map.put("order_code", orderId);
        map.put("fromPage",orderCode);
        String responseJson = NetHelper.postWithDefaultHost("获取可退货商品列表", map, true);
        // Mirrors getChangeableGoods but calls the refund goods list and maps the items into
        // ReturnApplyResponse.
        return SafeJsonUtils.fromJsonWithKey(responseJson,ReturnApplyResponse.class,"goods_list");
    }

    @Override
    public ApplyResponse submitRefund(String orderCode, String uid, String goods, String payment, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.refund.submit");
        map.put("order_code",orderCode);
        map.put("uid",uid);
        // goods and payment are sent as strings the caller has already prepared; nothing is
        // encoded or checked here.
        map.put("goods",goods);
        map.put("payment",payment);
        map.put("fromPage", fromPage);
        String responseJson = NetHelper.postSigned("提交退货申请",map,true);
        // The outcome is read from "data" into ApplyResponse, the same model submitExchange
        // returns.
        return SafeJsonUtils.fromJsonWithKey(responseJson,ApplyResponse.class,"data");
    }

    @Override
    public ApplyResponse submitExchange(String orderCode, String uid, String goods, String name, String areaCode,
                                        String address, String mobile, String zipCode,String deliveryType,
                                        String deliveryAddressId, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method", "app.change.submit");
        map.put("order_code", orderCode);
        map.put("uid", uid);
        map.put("goods", goods);
        map.put("consignee_name", name);
        map.put("area_code", areaCode);
        map.put("address", address);
        map.put("mobile", mobile);
        map.put("zip_code", zipCode);
        map.put("delivery_tpye", deliveryType);
        // The address id is sent alongside the full address fields, so the request carries both
        // the chosen address and its contents.
        map.put("address_id",deliveryAddressId);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postSigned("提交换货申请", map, true);
        return SafeJsonUtils.fromJsonWithKey(responseJson,ApplyResponse.class,"data");
    }

    @Override
    public ReturnAmountOptions getExchangeReturnModes(String uid, String areaCode, String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.change.getDelivery");
        map.put("uid", uid);
        // Return options depend on the area code sent; the result comes from "data" into
        // ReturnAmountOptions.
        map.put("area_code",areaCode);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postSigned("获取换货商品返回方式", map, true);
        return SafeJsonUtils.fromJsonWithKey(responseJson, ReturnAmountOptions.class, "data");
    }

    @Override
    public ApiResult getExchangeDetail(String exchange_id, String orderCode, String fromPage) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "app.change.detail");
        map.put("id", exchange_id);
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取换货详情", map, true);
        // The detail is pulled from several keys: "data", "notice", "evidence_images" and
        // "return_amount_mode_info". getRefundDetail parses its response into the same
        // OrderDetailResponse the same way.
        return SafeJsonUtils.fromJsonWithParams(responseJson, OrderDetailResponse.class, "data","notice","evidence_images","return_amount_mode_info");
    }

    @Override
    public ApiResult getRefundDetail(String refund_id, String orderCode, String fromPage) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "app.refund.detail");
        map.put("id", refund_id);
        map.put("fromPage", fromPage);
        String responseJson = NetHelper.postWithDefaultHost("获取退货详情", map, true);
        // The refund detail reuses the exchange-detail keys and model, so one detail screen type
        // can show either kind.
        return SafeJsonUtils.fromJsonWithParams(responseJson, OrderDetailResponse.class, "data","notice","evidence_images","return_amount_mode_info");
    }

    @Override
    public ApiResult submitFeedback(String suggest_type,String text,String imgurl) {
        Map<String,String> map = new HashMap<>();
        map.put("content",text);
        map.put("image",imgurl);
        map.put("suggest_type","2");
        // The full URL is built from Endpoints.serviceBase plus a fixed path, with no "method"
        // entry in the map.
        String result=NetHelper.postToHostSigned("提交反馈", com.prirator.ApiConfig.Endpoints.serviceBase + "/suggest/api/v1/suggest/saveSuggest", map, true);
        // The only call in this class that uses fromJsonChecked for parsing.
        return SafeJsonUtils.fromJsonChecked(result, ApiResult.class);
    }

    @Override
    public ApiResult getPrivilegeInfo() {
        Map<String,String> map=new HashMap<>();
        map.put("method","app.passport.getPrivilege");
        map.put("fromPage","aFP_VipDetail");
        // A plain post, like getMyInfoCount. The privilege data is read from "data" into
        // PrivilegeInfo.
        String privilegeString=NetHelper.post("privilege", map);
        return SafeJsonUtils.fromJsonWithKey(privilegeString, PrivilegeInfo.class, "data");
    }

    @Override
    public ApiResult getVipInfo(){
        Map<String, String> map=new HashMap<>();
        map.put("method","app.Passport.vip");
        map.put("fromPage", "aFP_MyVIPLevel");
        // A signed post whose "data" payload maps onto VipInfoResponse.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("vipinfo", map, true), VipInfoResponse.class, "data");
    }

    @Override
    public ApiResult uploadBrowseRecords(String productIds) {
        Map<String,String> map=new HashMap<>();
        map.put("method","app.browse.addBrowseBatch");
        // All product ids travel in the single browseList string, so one request uploads the whole
        // local batch.
        map.put("browseList",productIds);
        String result=NetHelper.postSigned("添加本地浏览记录数据到服务器", map,true);
        return SafeJsonUtils.fromJsonWithKey(result,ApiResult.class,"data");
    }
    @Override
    public ApiResult getCancelReasonsByPage(String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.SpaceOrders.closeReasons");
        map.put("fromPage", fromPage);
        String responseJson = NetHelper.postSigned("获取取消订单的理由", map, true);
        // Close reasons are parsed from "data" into ReasonData; getRefundReasonsByPage uses the
        // same model for refund reasons.
        return SafeJsonUtils.fromJsonWithKey(responseJson, ReasonData.class, "data");
    }
    @Override
    public ApiResult getRefundReasonsByPage(String fromPage) {
        Map<String,String> map = new HashMap<>();
        map.put("method","app.SpaceOrders.refundApplyReasons");
        map.put("fromPage",fromPage);
        String responseJson = NetHelper.postSigned("获取申请退款的理由", map, true);
        return SafeJsonUtils.fromJsonWithKey(responseJson,ReasonData.class,"data");
    }
    @Override
    public ApiResult applyRefundWithReason(String oderCode, String reasonId, String reasonText,
                                           String fromPage) {
        Map<String,String> params = new HashMap<>();
        params.put("method","app.SpaceOrders.refundApply");
        params.put("order_code",oderCode);
        params.put("reason_id",reasonId);
        // As with closeOrder, the reason id and the free text are both sent, and the response is
        // parsed from "data".
        params.put("reason",reasonText);
        params.put("fromPage",fromPage);
        String apiResultString = NetHelper.postWithDefaultHost("申请退款",params,true);
        return SafeJsonUtils.fromJsonWithOptions(apiResultString,ApiResult.class,true,"data");
    }

    @Override
    public ApiResult updateOrderAddress(String addressId, String orderCode, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.SpaceOrders.updateDeliveryAddress");
        // Picks an existing saved address by its id; updateOrderAddressDetail calls the same
        // method but sends the address fields instead.
        params.put("address_id", addressId);
        params.put("order_code", orderCode);
        params.put("fromPage", fromPage);
        String responStr = NetHelper.postSigned("更改订单地址", params, true);
        return SafeJsonUtils.fromJsonSafe(responStr, ApiResult.class);
    }

    @Override
    public ApiResult updateOrderAddressDetail(AddressInfo2 address, String orderCode, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.SpaceOrders.updateDeliveryAddress");
        // address must be non-null, because its getters are called with no check.
        params.put("area_code", address.getArea_code());
        params.put("address", address.getAddress());
        params.put("user_name", address.getUser_name());
        params.put("mobile", address.getMobile());
        params.put("order_code", orderCode);
        params.put("fromPage", fromPage);
        String responStr = NetHelper.postSigned("更改订单列表、详情地址", params, true);
        return SafeJsonUtils.fromJsonSafe(responStr, ApiResult.class);
    }

    @Override
    public ApiResult getOrderShareInfo(String orderCode, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.activity.getInfoOfOrderShare");
        // The order code is sent under the key "ordercode" here, and the share data maps onto
        // ActivityResponse.
        params.put("ordercode", orderCode);
        params.put("fromPage", fromPage);
        String responStr = NetHelper.postSigned("获取订单分享信息", params, true);
        return SafeJsonUtils.fromJsonSafe(responStr, ActivityResponse.class);
    }

    @Override
    public ApiResult cancelRefundOrExchange(String id, int type, String fromPage) {
        Map<String, String> params = new HashMap<>();
        // type 1 cancels a refund, and any other value cancels an exchange: for example 2 or 0
        // both call app.change.cancel.
        if(type == 1){//退货
            params.put("method", "app.refund.cancel");
        } else {//换货
            params.put("method", "app.change.cancel");
        }
        params.put("id", id);
        params.put("fromPage", fromPage);
        String responStrig = NetHelper.postSigned("取消退换货", params, true);
        return SafeJsonUtils.fromJsonSafe(responStrig, ApiResult.class);
    }

    @Override
    public ApiResult getInstallmentStatus() {
        // With no logged-in user, or an empty uid, the method returns null without sending a
        // request. The null check comes first, so getUid() is never called on null.
        if(AppConfig.getLoginUser()==null || TextUtils.isEmpty(com.prirator.AppConfig.getLoginUser().getUid())){
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "user.instalment.getStatus");
        params.put("fromPage", "aFP_My");
        String responStr=NetHelper.postSigned("获取分期状态",params,true);
        return SafeJsonUtils.fromJsonSafe(responStr,com.prirator.yohobuy.mine.model.InstalmentStatus.class);
    }

    @Override
    public ApiResult getGateTicket() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.SpaceOrders.getQrByUid");
        String responStr = NetHelper.postSigned("登录成功获取门票信息", params, true);
        // The raw response is stored before it is parsed, so the cached value is exactly what the
        // server returned, even when parsing then fails.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "my_yohood_tick");
        // The value is saved under "yohood_tick" in the "my_yohood_tick" preference file.
        sharedPrefUtil.putStringAndCommit("yohood_tick", responStr);
        sharedPrefUtil.commitChanges();
        return SafeJsonUtils.fromJsonSafe(responStr, ListResponse.class);
    }

    @Override
    public ApiResult getOnlineServiceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.helper.getServiceOnline");
        // The channel id is read from the static YohoBuyApplicationLike.mChannel at call time.
        params.put("channelid", YohoBuyApplicationLike.mChannel);
        String responStr = NetHelper.postSigned("在线客服接入接口", params, true);
        return SafeJsonUtils.fromJsonSafe(responStr, OnlineServiceInfo.class);
    }

    @Override
    public ApiResult markNotLike(String skn, String recPos) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.product.notLike");
        // The product skn and its recommendation position are sent so the server can record which
        // recommendation was rejected.
        params.put("product_skn", skn);
        params.put("rec_pos", recPos);
        String responStr = NetHelper.postSigned("标记不喜欢商品", params, true);
        return SafeJsonUtils.fromJsonSafe(responStr, NotLikeResult.class);
    }

    @Override
    public ApiResult computeRefund(Map<String, String> params) {
        // Writes the "method" entry into the caller's map, so that map is changed by this call and
        // must be mutable; an immutable map would throw UnsupportedOperationException here.
        params.put("method", "app.refund.compute");
        // Sent through postDefault with whatever other entries the caller put in the map; the
        // result is parsed into ReturnAmountResponse.
        String resultJson = NetHelper.postDefault("退货结算", params);
        return SafeJsonUtils.fromJsonSafe(resultJson, ReturnAmountResponse.class);
    }
}
