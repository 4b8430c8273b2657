/*
 * Turns action URLs into navigation. It extracts an action JSON from the URL, picks an ABaseAction
 * subclass from the JSON's "action" string, and hands the JSON or a parameter map to that object,
 * which performs the jump. createActionObject stores the extracted JSON in the actionJson field,
 * and the jumpToTarget methods read that field right after calling it, so the two calls must stay
 * in that order on the shared instance. addActionJsonKey and getParams use the same "yohobuy=" URL
 * format to edit or read parameters.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cyretix.util.Logger;

public class ActionIntentUtil {

	private static final String TAG = "ActionIntentUtil";
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static ActionIntentUtil mInstance;
	/**
	 * JSON extracted by the most recent createActionObject call; the jumpToTarget methods read it
	 * right after they call that method.
	 */
	private String actionJson;
	private String url; // 保留原始url，暂时未使用
	private String openBy;

	private ActionIntentUtil() {
	}

	public static ActionIntentUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ActionIntentUtil();
		}
		return mInstance;
	}

	/**
	 * Adds or overwrites one key in the "params" object of the JSON after "yohobuy=" and rebuilds
	 * the URL; any failure, such as invalid JSON or a missing "params" object, returns the URL
	 * unchanged.
	 */
	public String addActionJsonKey(String url, String key, String value) {
		String result = url;
		try {
			if (!TextUtils.isEmpty(url) && url.contains("yohobuy=")) {
				String[] split = url.split("yohobuy=");
				// Exactly one marker is required: a second "yohobuy=" gives three parts, and a URL
				// ending in the marker gives one, because split drops trailing empty strings.
				if (split.length == 2) {
					String json = split[1];
					JSONObject parent = new JSONObject(json);
					JSONObject params = parent.optJSONObject("params");
					params.put(key, value);
					result = split[0] + "yohobuy=" + parent.toString().replace("\\", "");
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 根据不同的Json创建对象。
	 *
	 * @param context
	 * @param actionUrl
	 * @param args
	 * @return
	 */
	public ABaseAction createActionObject(Context context, String actionUrl, String... args) {
		ABaseAction action = null;
		String string = null;
		this.actionJson = getActionJson(actionUrl);
		// With no action JSON the result is null; with unparsable JSON the action string stays
		// null, matches no type below and also yields null.
		if (!TextUtils.isEmpty(actionJson)) {
			try {
				JSONObject obj = new JSONObject(actionJson);
				string = obj.optString("action");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			action = createActionObjectByType(context, string, args);
		}

		return action;
	}

	public ABaseAction createActionObjectByType(Context context, String actionType, String... args) {
		ABaseAction action;
		// Maps each known action string to its ABaseAction subclass. Several strings share a
		// class: both productDetail forms, both h5 forms, go.order and go.myorder, and
		// go.relieveCardSuccess and go.instalmentMyCardList, which both pass true.
		if ("go.brand".equals(actionType)) {
			action = new GoBrandAction(context);
		} else if ("go.productDetail".equals(actionType)
				|| "go.comm.productDetail".equals(actionType)) {
			action = new GoProudctDetailAction(context);
		} else if ("go.coupon".equals(actionType)) {
			action = new GoCouponAction(context);
		} else if ("go.fav".equals(actionType)) {
			action = new GoFavAction(context);
		} else if ("go.mine".equals(actionType)) {
			action = new GoMineAction(context);
		} else if ("go.list".equals(actionType)) {
			action = new GoListAction(context);
		} else if ("go.attention".equals(actionType)) {
			action = new GoAttentionAction(context);
		} else if ("go.plus".equals(actionType)) {
			action = new GoPlusAction(context);
		} else if ("go.star".equals(actionType)) {
			action = new GoStarAction(context);
		} else if ("go.new".equals(actionType)) {
			action = new GoNewAction(context);
		} else if ("go.sale".equals(actionType)) {
			action = new GoSaleAction(context);
		} else if ("go.share".equals(actionType)) {
			action = new GoShareAction(context);
		} else if ("go.h5".equals(actionType)
				|| "go.comm.h5".equals(actionType)) {
			action = new GoH5Action(context);
		} else if ("go.activity".equals(actionType)) {
			action = new GoActivityAction(context);
		} else if ("go.guangchannel".equals(actionType)) {
			action = new GoGuangChannelAction(context);
		} else if ("go.gender".equals(actionType)) {
			action = new GoGenderAction(context);
		} else if ("go.weblogin".equals(actionType)) {
			// Only the value brandstore_home from args is passed to the web-login action; any
			// other first argument, or none, passes null.
			if (args != null && args.length > 0 && TextUtils.equals(args[0], "brandstore_home")) {
				action = new GoWebLoginAction(context, args[0]);
			} else {
				action = new GoWebLoginAction(context, null);
			}
		} else if ("go.home".equals(actionType)) {
			action = new GoHomeAction(context);
		} else if ("go.newyohood".equals(actionType)) {
			action = new GoYoHoodAction(context);
		} else if ("go.top100".equals(actionType)) {
			action = new GoTop100Activity(context);
		} else if ("go.activitytemplate".equals(actionType)) {
			action = new GoActivitytemplateAction(context);
		} else if ("go.globalpurchase".equals(actionType)) {
			action = new GoGlobalPurchase(context);
		} else if ("go.subchannel".equals(actionType)) {
			action = new GoCentralHallAction(context);
		} else if ("go.order".equals(actionType)) {
			action = new GoOrderAction(context);
		} else if ("go.myorder".equals(actionType)) {
			action = new GoOrderAction(context);
		} else if ("go.minesharelist".equals(actionType)) {
			action = new GoSharedOrderAction(context);
		} else if ("go.showgoods".equals(actionType)) {
			action = new GoAwaitingShareOrderAction(context);
		} else if ("go.limitpurchase".equals(actionType)) {
			action = new GoLimitPurchaseAction(context);
		} else if ("go.shortsize".equals(actionType)) {
			action = new GoShortSizeAction(context);
		} else if ("go.vippro".equals(actionType)) {
			action = new GoVipProAction(context);
		} else if ("go.vipInfo".equals(actionType)) {
			action = new GoVipInfoAction(context);
		} else if ("go.discountmarket".equals(actionType)) {
			action = new GoDiscountMarketAction(context);
		} else if ("go.discountmarketpro".equals(actionType)) {
			action = new GoDiscountMarketProAction(context);
		} else if ("go.signin".equals(actionType)) {
			action = new GoSignInAction(context);
		} else if ("go.shop".equals(actionType)) {
			action = new GoShopAction(context);
		} else if ("go.newoutlet".equals(actionType)) {
			action = new GoOutLetAction(context);
		} else if ("go.outletactivity".equals(actionType)) {
			action = new GoOutLetDetailAction(context);
		} else if ("go.instalmentlist".equals(actionType)) {
			action = new GoInstalmentListAction(context);
		} else if ("go.instalmentRepayment".equals(actionType)) {
			action = new GoInstalmentRepaymentAction(context);
		} else if ("go.instalmentActivated".equals(actionType)) {
			action = new GoInstalmentActivatedAction(context);
		} else if ("go.instalmentProtocol".equals(actionType)) {
			action = new GoInstalmentProtocol(context);
		} else if ("go.bindCardResult".equals(actionType)) {
			action = new GoInstalmentBindCardResultAction(context);
		} else if ("go.instalmentMyCard".equals(actionType)) {
			action = new GoInstalmentMyCardAction(context);
		} else if ("go.relieveCardSuccess".equals(actionType)) {
			action = new GoInstalmentMyCardAction(context, true);
		} else if ("go.instalmentMyCardList".equals(actionType)) {
			action = new GoInstalmentMyCardAction(context, true);
		} else if ("go.myInstalment".equals(actionType)) {
			action = new GoMyInstalmentAction(context);
		} else if ("go.picker".equals(actionType)) {
			action = new GoStuIdentifyAction(context);
		} else if ("go.orderDetail".equals(actionType)) {
			action = new GoOrderDetailAction(context);
		} else if ("go.shareOrder".equals(actionType)) {
			action = new GoShareOrderAction(context);
		} else if ("go.logisticsDetail".equals(actionType)) {
			action = new GoLogisticsDetailAction(context);
		} else if ("go.poollist".equals(actionType)) {
			action = new GoPoolListAction(context);
		} else if ("go.videolive".equals(actionType)) {
			action = new GoVideoliveAction(context);
		} else if ("go.videoreplay".equals(actionType)) {
			action = new GoVideoreplayAction(context);
		} else if ("go.copy".equals(actionType)) { // 复制信息
			action = new GoCopyAction(context);
		} else if ("go.couponCenter".equals(actionType)) { // 优惠券中心
			action = new GoCouponCenterAction(context);
		} else if ("go.shopcart".equals(actionType)) {
			action = new GoShopcartAction(context);
		} else if ("go.loginpcqr".equals(actionType)) {// 扫码登录
			action = new GoLoginPcQrAction(context);
		} else if ("go.yohocoin".equals(actionType)) {
			action = new GoYohoCoinAction(context);
		} else if ("go.refundorderdetail".equals(actionType)) {
			action = new GoRefunderStatusAction(context);
		} else if ("go.changeorderdetail".equals(actionType)) {
			action = new GoChangeStatusAction(context);
		} else if ("go.orderService".equals(actionType)) {
			action = new GoOrderServiceAction(context);
		} else if ("go.birthCoupons".equals(actionType)) {//跳转生日礼券
			action = new GoBirthCouponsAction(context);
		} else if ("go.messageList".equals(actionType)) {//跳转消息列表
			action = new GoMessageListAction(context);
		} else if ("go.paySuccess".equals(actionType)) {//跳转支付成功
			action = new GoPaymentDoneAction(context);
		} else if ("go.associatephone".equals(actionType)) {
			action = new GoAssociatePhoneAction(context);
		} else if ("go.browserhistory".equals(actionType)) {
			action = new GoBrowserHistoryAction(context);
		} else if ("go.globalorderlist".equals(actionType)) {
			action = new GoGlobalOrderListAction(context);
		} else if ("go.memberbill".equals(actionType)) {
			action = new GoMemberBillAction(context);
		} else if ("go.messagehome".equals(actionType)) {
			action = new GoMessageHomeAction(context);
		} else if ("go.mineactivity".equals(actionType)) {
			action = new GoMineActivityAction(context);
		} else if ("go.mineguang".equals(actionType)) {//我的逛动态
			action = new GoMineGuangAction(context);
		} else if ("go.mineinfo".equals(actionType)) {//个人信息
			action = new GoMineInfoAction(context);
		} else if ("go.minerestrictioncode".equals(actionType)) {//我的专属码
			action = new GoMineRestrictionCodeAction(context);
		} else if ("go.mineredenvelop".equals(actionType)) {//我的红包
			action = new GoMineRedenvelopAction(context);
		} else if ("go.sfhome".equals(actionType)) {//服务与反馈设置
			action = new GoServiceAndFeedbackHomeAction(context);
		} else if ("go.setting".equals(actionType)) {//设置
			action = new GoSettingAction(context);
		} else if ("go.studenthome".equals(actionType)) {//学生会员
			action = new GoStudentHomeAction(context);
		} else if ("go.blkbrandcategory".equals(actionType)) {//跳转品类
			action = new GoBLKBrandCategoryAction(context);
		} else if ("go.findgoodgoods".equals(actionType)) {
			action = new GoGoodGoodsAction(context);
		} else {
			action = null;
		}
		if (action != null) { // 初始化Action
			// Records the matched string so getAction on the object returns the type that created
			// it.
			action.setAction(actionType);
		}
		return action;
	}

	public String getActionJson(String actionUrl) {
		String splitString = null;
		// Two URL forms are understood: everything after a single "yohobuy=" is taken as the
		// action JSON, and a sign-in QR link is wrapped into a built go.loginpcqr action. Any
		// other input returns null.
		if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains("yohobuy=")) {
			String[] split = actionUrl.split("yohobuy=");
			if (split.length == 2) {
				splitString = split[1];
			}

		} else if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains("m.shop.example/signin.html?qr")) {
			//扫码登录
			int qrLoginUrlBegin = actionUrl.indexOf("http");
			// The QR URL is taken from the first "http" to the end, so any text scanned before the
			// URL is dropped.
			String qrLoginUrl = (String) actionUrl.subSequence(qrLoginUrlBegin, actionUrl.length());
			StringBuilder qrBuilder = new StringBuilder();
			qrBuilder.append("{");
			qrBuilder.append("\"action\"").append(":").append("\"").append("go.loginpcqr").append("\"").append(",");
			qrBuilder.append("\"params\"").append(":").append("{");
			qrBuilder.append("\"").append("loginpcqr_url").append("\"").append(":").append("\"").append(qrLoginUrl).append("\"");
			qrBuilder.append("}").append("}");
			String qrLoginParams = qrBuilder.toString();
			// The result has the form
			// {"action":"go.loginpcqr","params":{"loginpcqr_url":"<url>"}}, with the URL inserted
			// as it is.
			splitString = qrLoginParams;
		}
		return splitString;

	}

	public HashMap<String, String> getParams(String actionUrl) {
		JSONObject params;
		HashMap<String, String> json2Map = null;
		// Returns the "params" object of the action JSON as a map; if no JSON is found or parsing
		// fails, the error is logged and null is returned.
		try {
			String actionJson = getActionJson(actionUrl);
			JSONObject actionObj = null;
			actionObj = new JSONObject(actionJson);
			params = actionObj.optJSONObject("params");
			json2Map = Utils.jsonToMap(params);
		} catch (Throwable e) {
			Logger.log(TAG, "getParams error");
		}
		return json2Map;
	}

	/**
	 * 按actionUrl跳转
	 *
	 * @param context
	 * @param actionUrl
	 * @param isShowAd  开屏页跳转的广告页面 传true
	 */
	public void jumpToTarget(Context context, String actionUrl, boolean isShowAd) {
		Logger.log("SHOPAPP", "actionUrl=" + actionUrl);
		ABaseAction action;
		// Must run before the next call, because it sets the actionJson field that call reads.
		action = createActionObject(context, actionUrl);// 根据Json创建对应的Action
		if (action == null) {
			Logger.warn(TAG, actionUrl);
		} else {
			// The two-argument form passes isShowAd through but does not read the JSON's "type".
			action.jumpToTarget(actionJson, isShowAd);
		}
	}

	/**
	 * 按actionUrl跳转，全角等号会先替换为半角
	 *
	 * @param actionUrl
	 */
	public void jumpToTarget(Context context, String actionUrl, String... args) {
		Logger.log("SHOPAPP", "actionUrl=" + actionUrl);
		// A null or empty URL does nothing, not even the warning log.
		if (!TextUtils.isEmpty(actionUrl)) {
			// A full-width equals sign would stop the "yohobuy=" marker from matching, so it is
			// normalized first.
			actionUrl = actionUrl.replace("＝", "=");
			ABaseAction action;
			action = createActionObject(context, actionUrl, args);// 根据Json创建对应的Action
			if (action == null) {
				Logger.warn(TAG, actionUrl);
			} else {
				// The one-argument form also reads "type" and always passes showAd as false.
				action.jumpToTarget(actionJson);
			}
		}
	}


	/**
	 * 从原生页面跳转至 目标页面
	 *
	 * @param actionType 跳转的页面类型
	 * @param context
	 * @param mParams    运营部分页面需要传递参数  传递参数后跳转至主会场的指定页面
	 * @param showAd     是否广告页跳转
	 */
	public void jumpToTargetForNative(Context context, String actionType, HashMap<String, String> mParams, boolean showAd, String... type) {
		ABaseAction action;
		// No args are passed here, so a go.weblogin action is built with null; no JSON is
		// involved, and mParams go straight to the action.
		action = createActionObjectByType(context, actionType);// 根据类型创建对应的Action
		if (action == null) {
			Logger.warn(TAG, actionType);
		} else {
			action.jumpToTargetForNative(mParams, showAd);
		}
	}
}
