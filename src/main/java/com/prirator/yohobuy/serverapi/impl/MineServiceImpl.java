/*
 * Wraps the account-centre server API behind IMineService, turning each call into one HTTP request
 * and a typed reply. Most methods fill a fresh parameter map with a "method" name for the server
 * to dispatch on, often a fromPage tag, and sometimes a uid or udid. They send it through
 * NetHelper as a GET, a POST or an upload, and hand the raw JSON to MarketJsonUtils to build the
 * result. The class keeps no state beyond its log tag, so calls need no setup and can come in any
 * order, except the WeChat pair, where the map from getWxOpenId feeds getWxUnionId. Shared app
 * state is read from ConfigManager and YohoBuyApplicationLike, and getYohoodTicketInfo writes its
 * raw response to shared preferences.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.addressmanager.model.DeliveryAddress;
import com.prirator.yohobuy.fav.model.FavBrand;
import com.prirator.yohobuy.fav.model.FavProduct;
import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import com.prirator.yohobuy.loginandregister.model.CheckPhoneResult;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.mine.model.ActivityListInfo;
import com.prirator.yohobuy.mine.model.CertificationDataInfo;
import com.prirator.yohobuy.mine.model.CommentProduct;
import com.prirator.yohobuy.mine.model.ExpressInfo;
import com.prirator.yohobuy.mine.model.InstalmentStatus;
import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.mine.model.NoLikeRespList;
import com.prirator.yohobuy.mine.model.OrderDetail;
import com.prirator.yohobuy.mine.model.RedPackageNum;
import com.prirator.yohobuy.mine.model.RefundMode;
import com.prirator.yohobuy.mine.model.ServiceOnlineInfo;
import com.prirator.yohobuy.mine.model.ShareInfo;
import com.prirator.yohobuy.order.model.CancelOrderReason;
import com.prirator.yohobuy.order.model.ExchangeInfo;
import com.prirator.yohobuy.order.model.RefundSendType;
import com.prirator.yohobuy.order.model.ReturnsOrderSuccess;
import com.prirator.yohobuy.order.model.ReturnsRefundOrder;
import com.prirator.yohobuy.order.model.ReturnsReplaceOrder;
import com.prirator.yohobuy.order.model.ShareOrder;
import com.prirator.yohobuy.publicmodel.AllPrivilege;
import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.publicmodel.BirthdayCoupon;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.publicmodel.MemberBill;
import com.prirator.yohobuy.publicmodel.MemberShipLevel;
import com.prirator.yohobuy.publicmodel.MessagePage;
import com.prirator.yohobuy.publicmodel.MineInfoNum;
import com.prirator.yohobuy.publicmodel.WXUserInfo;
import com.prirator.yohobuy.publicmodel.YOHOBi;
import com.prirator.yohobuy.publicmodel.YohoBiConsume;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedLimitCode;
import com.prirator.yohobuy.search.model.FuzzySearch;
import com.prirator.yohobuy.search.model.HotKeyword;
import com.prirator.yohobuy.serverapi.definition.IMineService;
import com.prirator.yohobuy.serverapi.model.OnlineServiceCategory;
import com.prirator.yohobuy.serverapi.model.QuestionDetail;
import com.prirator.yohobuy.serverapi.model.QuestionList;
import com.prirator.yohobuy.serverapi.model.UploadFileInfo;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohood.model.YohoodTicksInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cyretix.util.Logger;

public class MineServiceImpl implements IMineService {
	/**
	 * Log tag used by every Logger call in this class; as an instance field, each MineServiceImpl
	 * holds its own copy.
	 */
	private String TAG = "YOHOBUY";

	/**
	 * Needs no arguments or setup, because every method builds its own request from its parameters
	 * and global app state.
	 */
	public MineServiceImpl() {
	}

	@Override
	public RrtMsg getCoinNum() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.yohocoin.total");
		paramsMap.put("fromPage", "aFP_My");
		String json = NetHelper.post("\u83b7\u53d6\u7528\u6237\u6709\u8d27\u5e01\u603b\u6570", paramsMap, true);
		return MarketJsonUtils.toObject(json, YOHOBi.class);
		
	}

	@Override
	public RrtMsg getCoinList(String curPage, String pageSize) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.yohocoin.lists");
		paramsMap.put("page", curPage);
		paramsMap.put("limit", pageSize);
		paramsMap.put("fromPage", "aFP_My");
		String json = NetHelper.post("\u83b7\u53d6\u7528\u6237\u6709\u8d27\u5e01\u53d8\u66f4\u5217\u8868", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json,
				YohoBiConsume.class, "coinlist");
	}

	@Override
	public RrtMsg getShareInfo(String id, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.activity.getshare");
        paramsMap.put("act_id", id);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u83b7\u53d6\u5206\u4eab\u4fe1\u606f", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ShareInfo.class, "data");
	}

	@Override
	public RrtMsg validCode(String area, String phoneNum, String code) {
		String resultJson = "";
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.promotion.validCode");
	        paramsMap.put("area", area);
	        paramsMap.put("phoneNum", phoneNum);
	        paramsMap.put("code", code);
	        resultJson = NetHelper.get("\u6821\u9a8c\u751f\u65e5\u5238\u9a8c\u8bc1\u7801", IYohoBuyConst.IRequestConst.BASE_HOST, paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
                        .setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "validCode error");
		}
		return MarketJsonUtils.toObject(resultJson, RrtMsg.class);
	}

	@Override
	public RrtMsg sendCode(String area, String phoneNum) {
		String resultJson = "";
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.promotion.sendCheckCode");
	        paramsMap.put("area", area);
	        paramsMap.put("phoneNum", phoneNum);
	        resultJson = NetHelper.get("\u53d1\u9001\u751f\u65e5\u5238\u9a8c\u8bc1\u7801", IYohoBuyConst.IRequestConst.BASE_HOST, paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
                        .setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "birthday coupons sendCode error");
		}
		return MarketJsonUtils.toObject(resultJson, RrtMsg.class);
	}

	@Override
	public RrtMsg getCouponsList(String age, String fromPage) {
		String resultJson = "";
		try{
			Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.promotion.queryBirthCoupon");
	        paramsMap.put("couponType", age);
	        paramsMap.put("uid", ConfigManager.getUser().getUid());
	        paramsMap.put("fromPage",fromPage);
	        resultJson = NetHelper.get("\u83b7\u53d6\u751f\u65e5\u5238\u5217\u8868", IYohoBuyConst.IRequestConst.BASE_HOST, paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
                        .setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "getMemberBill error");
		}
		return MarketJsonUtils.toObject(resultJson, BirthdayCoupon.class);
	}

	@Override
	public RrtMsg getCoupons(String couponId, String fromPage) {
		String resultJson = "";
		try{
			Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.promotion.getCoupon");
	        paramsMap.put("uid", ConfigManager.getUser().getUid());
	        paramsMap.put("couponId", couponId);
			paramsMap.put("fromPage",fromPage);
	        resultJson = NetHelper.get("\u9886\u53d6\u751f\u65e5\u5238", IYohoBuyConst.IRequestConst.BASE_HOST, paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
                        .setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "getMemberBill error");
		}
		return MarketJsonUtils.toObject(resultJson, RrtMsg.class);
	}
	
	@Override
	public RrtMsg getAnnouncement() {
		String resultJson = "";
		try{
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("method", "app.resources.getNotices");
			paramsMap.put("position", "2");
			paramsMap.put("fromPage", "aFP_My");

			resultJson = NetHelper.get(
					"\u83b7\u53d6\u6587\u5b57\u516c\u544a", 
					paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
					.setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "getAnnouncement error");
		}
		return MarketJsonUtils.toObject(resultJson, AnnouncementData.class);
	}

	@Override
	public RrtMsg getMemberBill() {
		String resultJson = "";
		try{
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("method", "api.yohobuy.memberbill");
			paramsMap.put("uid", ConfigManager.getUser().getUid());
			paramsMap.put("metakey", "bill");
			paramsMap.put("fromPage", "aFP_My");

			resultJson = NetHelper.get(
					"\u83b7\u53d6\u4f1a\u5458\u8d26\u5355", IYohoBuyConst.IRequestConst.BASE_YOHOBOY_HOST, paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false)
                        .setIsAddYhChannel(false).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "getMemberBill error");
		}
		return MarketJsonUtils.toObject(resultJson, MemberBill.class);
	}

	@Override
	public RrtMsg getCertificationPop() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.passport.checkIsNeedPopupRelated");
		paramsMap.put("fromPage", "aFP_My");
        String json = NetHelper.get("\u767b\u5f55\u6210\u529f\u540e\u5224\u65ad\u662f\u5426\u9700\u8981\u8df3\u8f6c\u5b9e\u540d\u8ba4\u8bc1\u9875\u9762", paramsMap, true);
	    return MarketJsonUtils.toObject(json, CertificationDataInfo.class);
	}

	@Override
	public RrtMsg getCertificationLayout() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.passport.checkIsBindedOrRelated");
		paramsMap.put("fromPage", "aFP_My");
        String json = NetHelper.get("\u4e2a\u4eba\u4e2d\u5fc3\u9875\u5224\u65ad\u662f\u5426\u9700\u8981\u663e\u793a\u5b9e\u540d\u8ba4\u8bc1\u5e03\u5c40", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, CertificationDataInfo.class, "data");
	}

	@Override
	public RrtMsg bindWXAccount(String openId, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.activity.bindaccount");
		paramsMap.put("type", "1");
		paramsMap.put("opend_id", openId);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u7ed1\u5b9a\u5fae\u4fe1\u5e10\u53f7\u5230yoho\u5e10\u53f7", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, "data");
	}

	@Override
	public RrtMsg checkIsCanBind(BindRequestMode brm) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.passport.checkIsCanBind");
		paramsMap.put("mobile", brm.getMobile());
		paramsMap.put("area", brm.getArea());
		paramsMap.put("fromPage", "aFP_AssociatePhone");
        String json = NetHelper.post("\u68c0\u67e5\u624b\u673a\u53f7\u7801\u662f\u5426\u53ef\u7ed1\u5b9a", paramsMap, false);
		return MarketJsonUtils.toObjectHasListParams(json, CheckPhoneResult.class, "data");
	}

	@Override
	public RrtMsg relatedMobileAndEmail(BindRequestMode brm) {
		// A null brm returns null before any request is built, so callers must treat null as
		// "nothing sent".
		if(brm == null){
			return null;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.passport.relatedMobileAndEmail");
		paramsMap.put("mobile", brm.getMobile());
		paramsMap.put("area", brm.getArea());
		paramsMap.put("email", brm.getEmail());
		paramsMap.put("code", brm.getSmsCode());
		paramsMap.put("fromPage", "aFP_NSetPasswordView");
        String json = NetHelper.post("\u5c06\u90ae\u7bb1\u7528\u6237\u5173\u8054\u624b\u673a\u53f7\u7801", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
	}
	

	@Override
	public StartAd getStartAd() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.cover.getfloat");
        String jsonString = NetHelper.get("\u9996\u9875\u5e7f\u544a",
                paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(jsonString, StartAd.class, "data");
	}

	@Override
	public RrtMsg getOrderShareInfo(String orderCode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.activity.getInfoOfOrderShare");
		paramsMap.put("ordercode", orderCode);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.post("\u83b7\u53d6\u8ba2\u5355\u5206\u4eab\u4fe1\u606f", paramsMap, true);
        return MarketJsonUtils.toObject(json, ShareOrder.class);
	}

	@Override
	public RrtMsg getVipInfo() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.Passport.vip");
		paramsMap.put("fromPage", "aFP_MyVIPLevel");
        String json = NetHelper.post("vipinfo", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, MemberShipLevel.class,"data");
	}

	@Override
	public RrtMsg getAllPrivilege() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.passport.getPrivilege");
		paramsMap.put("fromPage", "aFP_VipDetail");
		String json = NetHelper.post("privilege", paramsMap);
		return MarketJsonUtils.toObjectHasListParams(json, AllPrivilege.class,"data");
	}

	@Override
	public RrtMsg getYohoodTicketInfo() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.getQrByUid");
		String json = NetHelper.post("\u767b\u5f55\u6210\u529f\u83b7\u53d6\u95e8\u7968\u4fe1\u606f", paramsMap, true);
		// The raw JSON string, not the parsed object, is stored under "yohood_tick" in the
		// "my_yohood_tick" preferences before parsing, so any reader of that key must parse it
		// again.
		SharedPrefUtil util = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "my_yohood_tick");
		util.putString("yohood_tick", json);
		util.commitChanges();
		return MarketJsonUtils.toObject(json, YohoodTicksInfo.class);
	}

	@Override
	public RrtMsg getMsgList(int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.inbox.getlistnew");
		paramsMap.put("page", "" + page);
		
		String json = NetHelper.post("\u83b7\u53d6\u6d88\u606f", paramsMap, true);
		MessagePage messagePage = null;
        try {
            // A body that is not valid JSON raises JSONException, which is swallowed, so
            // messagePage stays null and null is returned.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                messagePage = new MessagePage(data);
            } else {
                // A reply without a data object still yields an empty MessagePage, so callers can
                // read the status fields even when there is no list.
                messagePage = new MessagePage();
            }
            messagePage.setMessage(jsonObject.optString("message"));
            messagePage.setMd5(jsonObject.optString("md5"));
            messagePage.setCode(jsonObject.optInt("code"));
        } catch (JSONException e) {

        }
		return messagePage;
	}

	@Override
	public RrtMsg deleteMsg(StringBuilder builder) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.inbox.delmessage");
		// Example: a builder holding "5,9," has length 4 and becomes "5,9"; a null or empty
		// builder sends the request with no id parameter at all.
		if (builder != null && builder.toString().length() > 0) {
			// the id list ends with a separator that is cut off here
			paramsMap.put("id", builder.toString().substring(0, builder.toString().length() - 1));
		}
		NetHelper.post("\u5220\u9664\u6d88\u606f", paramsMap, true);
		return null;
	}

	@Override
	public RrtMsg getUnreadMsg() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.inbox.getTotal");
		paramsMap.put("is_read", "N");
		String json = NetHelper.get("\u83b7\u53d6\u672a\u8bfb\u4fe1\u606f\u6570\u76ee", paramsMap, true);
		return MarketJsonUtils.toObject(json, MineInfoNum.class);
	}

	@Override
	public RrtMsg setShareSucess(String actId, String url, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.activity.addshare");
		paramsMap.put("act_id", actId);
		paramsMap.put("url", url);
		paramsMap.put("fromPage", fromPage);
		String json = NetHelper.get("\u5206\u4eab\u6210\u529f", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, "data");
	}

	@Override
	public RrtMsg getActivity() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.activity.getlist");
		paramsMap.put("fromPage", "aFP_My");
		String json = NetHelper.get("\u83b7\u53d6\u6d3b\u52a8\u4fe1\u606f", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, ActivityListInfo.class, "data");
	}

	@Override
	public RrtMsg getServiceOnline() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.helper.getServiceOnline");
		paramsMap.put("channelid", YohoBuyApplicationLike.mChannel);
		String json = NetHelper.post("\u5728\u7ebf\u5ba2\u670d\u63a5\u5165\u63a5\u53e3", paramsMap, true);
		return MarketJsonUtils.toObject(json, ServiceOnlineInfo.class);
	}

	@Override
	public RrtMsg getRedPackageNum() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.yoho.redpacketInfo");
		paramsMap.put("fromPage", "aFP_My");

		String resultJson = NetHelper.get("\u83b7\u53d6'\u6211\u7684'\u7ea2\u5305\u6570\u76ee", paramsMap, true);

		Logger.d(TAG, "获取'我的'红包数目 resultJson=" + resultJson);
		return MarketJsonUtils.toObject(resultJson, RedPackageNum.class);
	}

	@Override
	public RrtMsg getInfoNum(String uid) {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
		paramsMap1.put("method", "app.home.getInfoNum");
		paramsMap1.put("uid", uid);
		paramsMap1.put("udid", YohoBuyApplicationLike.udid);
		paramsMap1.put("fromPage", "aFP_My");
		String resultJson = NetHelper.post("\u83b7\u53d6'\u6211\u7684'\u4fe1\u606f\u6570\u76ee", paramsMap1);
		Logger.d(TAG, "获取'我的'信息数目 resultJson=" + resultJson);
		return MarketJsonUtils.toObject(resultJson, MineInfoNum.class);
	}

	@Override
	public RrtMsg getAddComment(String orderCode, String productList) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.comment.add");
        paramsMap.put("order_code", orderCode);
        paramsMap.put("product_list", productList);
        String json = NetHelper.get("\u6dfb\u52a0\u8bc4\u8bba", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, new String[]{"data"});
	}

	@Override
	public RrtMsg getCommentPro(String orderCode, String isComment) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.comment.product");
        paramsMap.put("order_code", orderCode);
        paramsMap.put("is_comment", isComment);
        String json = NetHelper.get("\u8ba2\u5355\u4e2d\u5fc3\u83b7\u53d6\u8bc4\u8bba\u4ea7\u54c1", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, CommentProduct.class, "data");
	}

	@Override
	public HashMap<String, String> getWxOpenId(String code) {
		HashMap<String, String> resultMap = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			resultMap = new HashMap<String, String>();
			paramsMap.put("appid", "YOUR_WX_APP_ID");
			paramsMap.put("secret", "YOUR_WX_APP_SECRET");
			paramsMap.put("code", code);
			paramsMap.put("grant_type", "authorization_code");
			String optionText = NetHelper.getWithoutCommonParams(
					"\u83b7\u53d6wxopenId", 
					"https://api.weixin.qq.com/sns/oauth2/access_token", paramsMap);
			// If NetHelper returns null, the toString call throws NullPointerException, which the
			// Exception catch turns into a null result, as it does for malformed JSON.
			JSONObject jsonObject = new JSONObject(optionText.toString());
			String openId = jsonObject.optString("openid");
			String accessToken = jsonObject.optString("access_token");
			resultMap.put("openid", openId);
			resultMap.put("access_token", accessToken);
			// An empty open id makes the whole result null, so any non-null map returned always
			// carries a non-empty openid.
			if(TextUtils.isEmpty(openId)){
				resultMap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultMap = null;
		}
		return resultMap;
	}

	@Override
	public WXUserInfo getWxUnionId(HashMap<String, String> map) {
		WXUserInfo wXUserInfo = null;
		try {
			// map must be non-null: only JSONException is caught here, so a null map throws out of
			// this method.
			String accessToken = map.get("access_token");
			String openId = map.get("openid");
			// A missing or empty token or open id returns null without any network call.
			if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId) ) {
				wXUserInfo = null;
			} else {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("access_token", accessToken);
				paramsMap.put("openid", openId);
				String optionText = NetHelper.getWithoutCommonParams( 
						"\u83b7\u53d6wxunionId", 
						"https://api.weixin.qq.com/sns/userinfo", paramsMap);
				// A null reply returns at once, before JSON parsing is attempted.
				if (optionText == null) {
					return null;
				}
				JSONObject jsonObject = new JSONObject(optionText.toString());
				wXUserInfo = new WXUserInfo(jsonObject);
				String unionId = jsonObject.optString("unionid");
				// The WXUserInfo is built first but discarded when unionid is empty, so a non-null
				// result always comes from a reply with a union id.
				if(TextUtils.isEmpty(unionId)){
					wXUserInfo = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			wXUserInfo = null;
		}
		return wXUserInfo;
	}

	@Override
	public String getHelp(String key, String value) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.help.detail");
		paramsMap.put(key, value);
		paramsMap.put("return_type", "html");
		return NetHelper.helpUrl("\u5e2e\u52a9\u5185\u5bb9", paramsMap);
	}

	@Override
	public RrtMsg getFuzzySearch(String word, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.search.fuzzy");
		paramsMap.put("fromPage", fromPage);
		paramsMap.put("keyword", word);
		String json = NetHelper.get("\u6a21\u7cca\u641c\u7d22", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, FuzzySearch.class, true, "data");
	}

	@Override
	public RrtMsg getHotKeyWords() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.search.getTerms");
		String json = NetHelper.get("\u83b7\u53d6\u70ed\u95e8\u5173\u952e\u8bcd", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, HotKeyword.class, true, "data");
	}

	@Override
	public ReturnsRefundOrder getRefundGoodsList(String orderCode, String goods,
			String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.refund.goodsList");
        paramsMap.put("order_code", orderCode);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u83b7\u53d6\u53ef\u9000\u8d27\u5546\u54c1\u5217\u8868", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ReturnsRefundOrder.class, "goods_list");
	}

	@Override
	public ReturnsReplaceOrder getReplaceOrder(String orderCode, String goods,
			String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.change.goodsList");
        paramsMap.put("order_code", orderCode);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u83b7\u53d6\u53ef\u6362\u8d27\u5546\u54c1\u5217\u8868", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ReturnsReplaceOrder.class, "goods_list");
	}

	@Override
	public ReturnsOrderSuccess submitReturnsGoods(String orderCode, String uid,
			String goods, String info, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.refund.submit");
        paramsMap.put("order_code", orderCode);
        paramsMap.put("uid", uid);
        paramsMap.put("goods", goods);
        paramsMap.put("payment", info);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.post("\u63d0\u4ea4\u9000\u8d27\u7533\u8bf7", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ReturnsOrderSuccess.class, "data");
	}

	@Override
	public ReturnsOrderSuccess submitReplaceGoods(String orderCode,
			String uid, String goods, String consigneeName,
			String areaCode, String address, String mobile, String zipCode,
			String deliveryType, String addressId, String fromPage) {
		 Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.change.submit");
	        paramsMap.put("order_code", orderCode);
	        paramsMap.put("uid", uid);
	        paramsMap.put("goods", goods);
	        paramsMap.put("consignee_name", consigneeName);
	        paramsMap.put("area_code", areaCode);
	        paramsMap.put("address", address);
	        paramsMap.put("mobile", mobile);
	        paramsMap.put("zip_code", zipCode);
	        paramsMap.put("delivery_tpye", deliveryType);
	        paramsMap.put("address_id", addressId);
	        paramsMap.put("fromPage", fromPage);
	        String json = NetHelper.post("\u63d0\u4ea4\u6362\u8d27\u7533\u8bf7", paramsMap, true);
	        return MarketJsonUtils.toObjectHasListParams(json, ReturnsOrderSuccess.class, "data");
	}

	@Override
	public OnlineServiceCategory getHelpCategory() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fromPage", "aFP_QuestionListController");
		String json = NetHelper.post("\u83b7\u53d6\u5e2e\u52a9\u5206\u7c7b",
				IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION_HELP + "getCategory", paramsMap);		
		return MarketJsonUtils.toObject(json, OnlineServiceCategory.class);
	}

	@Override
	public QuestionList getHelpList(int id, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("category_id", String.valueOf(id));
		paramsMap.put("fromPage", fromPage);
		String json = NetHelper.post("\u83b7\u53d6\u5e2e\u52a9\u5217\u8868",
				IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION_HELP + "getHelp", paramsMap);
		return MarketJsonUtils.toObject(json, QuestionList.class);
	}
	
	@Override
	public QuestionDetail getHelpDetail(int id, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", String.valueOf(id));
		paramsMap.put("fromPage", fromPage);
		String json = NetHelper.post("\u83b7\u53d6\u5e2e\u52a9\u95ee\u9898\u8be6\u60c5",
				IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION_HELP + "getHelpContent", paramsMap);
		return MarketJsonUtils.toObject(json, QuestionDetail.class);
	}

	@Override
	public RrtMsg submitSuggestion(String type, String content, String image, String uid) {
	    Map<String, String> paramsMap = new HashMap<String, String>();
	    paramsMap.put("content", content);
	    paramsMap.put("image", image);
	    paramsMap.put("suggest_type", "2");
	    paramsMap.put("uid", uid);
	    String json = NetHelper.post("\u63d0\u4ea4\u53cd\u9988",
	            IYohoBuyConst.IRequestConst.BASE_API + "/suggest/api/v1/suggest/saveSuggest", paramsMap, true);
	    return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class);
	}

	@Override
	public RrtMsg submitSugImg(String path) {
	    Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("project", "suggest");
        UploadFileInfo mInfo = new UploadFileInfo(path);
        mInfo.setParams(paramsMap);
        String json = NetHelper.upload("\u4e0a\u4f20\u53cd\u9988\u56fe\u7247", mInfo);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class);
	}

	@Override
	public RefundSendType getRefundSendType(String uid,
			String areaCode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.change.getDelivery");
        paramsMap.put("uid", uid);
        paramsMap.put("area_code", areaCode);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.post("\u83b7\u53d6\u6362\u8d27\u5546\u54c1\u8fd4\u56de\u65b9\u5f0f", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RefundSendType.class, "data");
	}

	@Override
	public RrtMsg getOrderDetail(String orderCode) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.info");
		paramsMap.put("order_code", orderCode);
		String json = NetHelper.get("\u83b7\u53d6\u8ba2\u5355\u8be6\u60c5",
				paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json,
				OrderDetail.class, new String[]{"data", "express_company"});
	}

	@Override
	public RrtMsg deleteOrder(String orderCode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.delOrderByCode");
		paramsMap.put("order_code", orderCode);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u522a\u9664\u8ba2\u5355", paramsMap, true);
		return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg checkExpress(String orderCode, String orderID,
			String expressType, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Example: expressType null or "" queries by order_code alone; expressType "2" with
		// orderID "88" sends id=88 and type=2 to the newer method.
		if (TextUtils.isEmpty(expressType)) {
			paramsMap.put("method", "app.express.li");
			paramsMap.put("order_code", orderCode);
		} else {
			paramsMap.put("method", "app.express.getNewExpress");
			paramsMap.put("id", orderID);
			paramsMap.put("type", expressType);
		}
		paramsMap.put("fromPage", fromPage);
		String expressInfo = NetHelper.get("\u83b7\u53d6\u7269\u6d41\u4fe1\u606f",
				paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(expressInfo,
				ExpressInfo.class, true, "data");
		
	}

	@Override
	public RrtMsg addLocalBrowseLogToServer(String listString) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.browse.addBrowseBatch");
		paramsMap.put("browseList", listString);

        String json = NetHelper.post("\u6dfb\u52a0\u672c\u5730\u6d4f\u89c8\u8bb0\u5f55\u6570\u636e\u5230\u670d\u52a1\u5668", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, "data");
	}

	@Override
	public RrtMsg orderBugAgain(String orderCode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.Shopping.readd");
		paramsMap.put("order_code", orderCode);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u91cd\u65b0\u52a0\u5165\u8d2d\u7269\u8f66", paramsMap, true);
        return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg confirmOrder(String code, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.confirm");
		paramsMap.put("order_code", code);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u786e\u8ba4\u6536\u8d27", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");

	}

	@Override
	public RrtMsg getCancelReason(String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.closeReasons");
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.post("\u83b7\u53d6\u53d6\u6d88\u8ba2\u5355\u7684\u7406\u7531", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, CancelOrderReason.class, "data");
	}

	@Override
	public RrtMsg delOrder(String orderCode, String reasonId, String reason,
			String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.close");
		paramsMap.put("order_code", orderCode);
		paramsMap.put("reason_id", reasonId);
		paramsMap.put("reason", reason);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u53d6\u6d88\u8ba2\u5355", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");

	}

	@Override
	public RrtMsg refundApply(String code, String id, String reason,
			String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.refundApply");
		paramsMap.put("order_code", code);
		paramsMap.put("reason_id", id);
		paramsMap.put("reason", reason);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u7533\u8bf7\u9000\u6b3e", paramsMap, true);
		return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");

	}

	@Override
	public RrtMsg getRefundApplyReason(String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.refundApplyReasons");
		paramsMap.put("fromPage", fromPage);

        String json = NetHelper.post("\u83b7\u53d6\u7533\u8bf7\u9000\u6b3e\u7684\u7406\u7531", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, CancelOrderReason.class, "data");
	}

	@Override
	public RrtMsg getRefund(String code, String id, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.refund.detail");
		paramsMap.put("id", code);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get(
                "\u83b7\u53d6\u9000\u8d27\u8be6\u60c5", 
                paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ExchangeInfo.class, 
                new String[]{"data", "notice", "evidence_images", "return_amount_mode_info"});

	}

	@Override
	public RrtMsg getExchange(String code, String id, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.change.detail");
		paramsMap.put("id", code);
		paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get(
                "\u83b7\u53d6\u6362\u8d27\u8be6\u60c5", 
                paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, ExchangeInfo.class, 
                new String[]{"data", "notice", "evidence_images", "return_amount_mode_info"});

	}

	@Override
	public RrtMsg getRefundList(int limit, int page, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "app.refund.getList");
        paramsMap.put("limit", "" + limit);
        paramsMap.put("page", "" + page);
        paramsMap.put("fromPage", fromPage);
        String json = NetHelper.get("\u83b7\u53d6\u9000\u6362\u8d27\u5217\u8868", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, RefundMode.class, "list");
	}

	@Override
	public RrtMsg cancelRefund(String id, int flag, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Example: flag 1 cancels a refund; any other value, such as 0 or 2, cancels an exchange.
		if(flag == 1){
			paramsMap.put("method", "app.refund.cancel");
		}else{
			paramsMap.put("method", "app.change.cancel");
		}
		paramsMap.put("id", id);
		paramsMap.put("fromPage", fromPage);

        String json = NetHelper.post("\u53d6\u6d88\u9000\u6362\u8d27", paramsMap, true);
        return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg getOrderList(int limit, int page, String type, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Example: a null or empty type becomes "1", so the plain order-list method is called with
		// type=1.
		if (TextUtils.isEmpty(type) || TextUtils.equals("", type)) {
			type = "1";
		}
		// Type "5" alone switches to the share-order method; every other value uses the general
		// order list.
		if (TextUtils.equals("5", type)) {
			paramsMap.put("method",
					"app.SpaceOrders.getShareOrder");
		} else {
			paramsMap.put("method", "app.SpaceOrders.get");
		}
		paramsMap.put("limit", limit + "");
		paramsMap.put("page", page + "");
		paramsMap.put("type", type);
		paramsMap.put("fromPage", fromPage);

        String json = NetHelper.get("\u83b7\u53d6\u8ba2\u5355\u5217\u8868", paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, MineOrder.class, "order_list");
	}

	@Override
	public RrtMsg getFavProNum(String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.favorite.getFavoriteCount");
		paramsMap.put("udid", YohoBuyApplicationLike.udid);
		paramsMap.put("fromPage", "aFP_My");

        String json = NetHelper.get("\u83b7\u53d6\u6536\u85cf\u5546\u54c1\u6570\u76ee",
                IYohoBuyConst.IRequestConst.SINGLE_URL, paramsMap, true);
		// Logs the raw favourites reply at debug level before parsing it into MineInfoNum.
		Logger.d(TAG, "获取收藏商品 resultJson=" + json);
		return MarketJsonUtils.toObject(json, MineInfoNum.class);
	}

	@Override
	public RrtMsg getSpaceOrderdetail(String orderCode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.detail");
		paramsMap.put("order_code", orderCode);
		paramsMap.put("fromPage", fromPage);

        String json = NetHelper.get("\u83b7\u53d6\u65b0\u7684\u8ba2\u5355\u8be6\u60c5",
                paramsMap, true);
        return MarketJsonUtils.toObjectHasListParams(json, OrderDetail.class,
                new String[]{"data", "express_company"});
	}

	@Override
	public RrtMsg updateAddress(String addId, String ordercode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.updateDeliveryAddress");
		paramsMap.put("address_id", addId);
		paramsMap.put("order_code", ordercode);
		paramsMap.put("fromPage", fromPage);
		String json = NetHelper.post("\u66f4\u6539\u8ba2\u5355\u5730\u5740", paramsMap, true);
		return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg updateOrderAddress(DeliveryAddress address,
			String ordercode, String fromPage) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.SpaceOrders.updateDeliveryAddress");
		paramsMap.put("area_code", address.getArea_code());
		paramsMap.put("address", address.getAddress());
		paramsMap.put("user_name", address.getUser_name());
		paramsMap.put("mobile", address.getMobile());
		paramsMap.put("order_code", ordercode);
		paramsMap.put("fromPage", fromPage);
		String json = NetHelper.post("\u66f4\u6539\u8ba2\u5355\u5217\u8868\u3001\u8be6\u60c5\u5730\u5740", paramsMap, true);
		return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg feedBack(String title, String content) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("method", "app.help.suggest");
		paramsMap.put("content", content);
		paramsMap.put("fromPage", "aFP_My");
		String json = NetHelper.post("\u610f\u89c1\u53cd\u9988", paramsMap, true);
		return MarketJsonUtils.toObject(json, RrtMsg.class);
	}

	@Override
	public RrtMsg getFavBrandList(int limit, int page, String fromPage) {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
        paramsMap1.put("method", "app.favorite.brand");
        paramsMap1.put("limit", "" + limit);
        paramsMap1.put("page", "" + page);
        paramsMap1.put("fromPage", fromPage);
        String resultJson = NetHelper.get("\u83b7\u53d6\u6536\u85cf\u5546\u54c1\u5217\u8868", paramsMap1, true);
        return MarketJsonUtils.toObjectHasListParams(resultJson, FavBrand.class, "data");
	}

	@Override
	public RrtMsg getFavProList(int limit,int page, String fromPage) {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
        paramsMap1.put("method", "app.favorite.product");
        paramsMap1.put("limit", "" + limit);
        paramsMap1.put("page", "" + page);
        paramsMap1.put("fromPage", fromPage);
        String resultJson = NetHelper.get("\u83b7\u53d6\u6536\u85cf\u5546\u54c1\u5217\u8868", paramsMap1, true);
        return MarketJsonUtils.toObjectHasListParams(resultJson, FavProduct.class, "data");
	}

	@Override
	public RrtMsg getBrowseHistoryList(int limit, int page, String udid,
			String fromPage) {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
        paramsMap1.put("method", "app.browse.product");
        paramsMap1.put("limit", "200");
        paramsMap1.put("page", "1");
        paramsMap1.put("udid", udid);
        paramsMap1.put("fromPage", fromPage);
        String resultJson = NetHelper.get("\u83b7\u53d6\u6d4f\u89c8\u8bb0\u5f55\u5217\u8868", paramsMap1, true);
        return MarketJsonUtils.toObjectHasListParams(resultJson, FavProduct.class, "data");
	}

	@Override
	public RrtMsg notLike(String productSkn, String recPos) {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
        paramsMap1.put("method", "app.product.notLike");
        paramsMap1.put("product_skn", productSkn);
        paramsMap1.put("rec_pos", recPos);
        String json = NetHelper.post("\u6807\u8bb0\u4e0d\u559c\u6b22\u5546\u54c1", paramsMap1, true);
        return MarketJsonUtils.toObject(json, NoLikeRespList.class);
	}

	@Override
	public RrtMsg getInstalmentStatus() {
		Map<String, String> paramsMap1 = new HashMap<String, String>();
        paramsMap1.put("method", "user.instalment.getStatus");
        paramsMap1.put("fromPage", "aFP_My");
        String json = NetHelper.post("\u83b7\u53d6\u5206\u671f\u72b6\u6001", paramsMap1, true);
        return MarketJsonUtils.toObject(json, InstalmentStatus.class);
	}

	@Override
	public RrtMsg getLimitCodeIndicator(String page) {
		String resultJson = "";
		try{
			Map<String, String> paramsMap = new HashMap<String, String>();
	        paramsMap.put("method", "app.limitcode.showredpoint");
	        paramsMap.put("uid", ConfigManager.getUser().getUid());
	        paramsMap.put("fromPage",page);
	        resultJson = NetHelper.get("\u83b7\u53d6\u6211\u7684\u9650\u8d2d\u7801\u5c0f\u7ea2\u70b9", paramsMap, new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(true).build());
		} catch(Throwable e) {
		    Logger.e(TAG, "getLimitCodeIndicator error");
		}
		return MarketJsonUtils.toObject(resultJson, RestrictedLimitCode.class);

	}
}
