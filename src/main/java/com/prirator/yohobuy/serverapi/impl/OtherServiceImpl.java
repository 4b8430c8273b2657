/*
 * Implements IOtherService as a set of independent remote calls for push statistics, sign-in,
 * promo codes, coins and red packets, brand lists, hotfix and A/B configuration, and app versions.
 * Most methods build a new HashMap of request parameters, often with a "method" name, send it
 * through NetHelper.get or NetHelper.post, and turn the JSON text into a model with
 * MarketJsonUtils, returned as RrtMsg. The class has no fields, so calls share no state and need
 * no order. getUpgradeInfo and getDnsProbe instead read Bugly's Beta or local DNS data. Four
 * config lookups share a developer-settings override of the user id.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.yohobuy.SignIn.mode.SignInfoData;
import com.prirator.yohobuy.brand.model.HotBrandKeyWords;
import com.prirator.yohobuy.mine.model.PromoCodeResult;
import com.prirator.yohobuy.mine.model.ShowRedPacket;
import com.prirator.yohobuy.mine.model.YoHoCoin;
import com.prirator.yohobuy.order.model.PayNotice;
import com.prirator.yohobuy.order.model.WechatPublicNumInfo;
import com.prirator.yohobuy.publicmodel.CheckNotice;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.publicmodel.GoodsPreferred;
import com.prirator.yohobuy.publicmodel.IconSwitcher;
import com.prirator.yohobuy.seckill.SeckillBean;
import com.prirator.yohobuy.serverapi.definition.IOtherService;
import com.prirator.yohobuy.serverapi.model.ABConfigEntity;
import com.prirator.yohobuy.serverapi.model.AppVersion;
import com.prirator.yohobuy.serverapi.model.Appembed;
import com.prirator.yohobuy.serverapi.model.AppembedIConfig;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.serverapi.model.BuglyUpdateInfo;
import com.prirator.yohobuy.serverapi.model.DnsProbeConfig;
import com.prirator.yohobuy.serverapi.model.GenderSelectBg;
import com.prirator.yohobuy.serverapi.model.HotFixConfig;
import com.prirator.yohobuy.serverapi.model.HotFixIConfig;
import com.prirator.yohobuy.serverapi.model.PushState;
import com.prirator.yohobuy.serverapi.model.RNFixIConfig;
import com.prirator.yohobuy.serverapi.model.UserConfig;
import com.prirator.yohobuy.utils.DeveloperSettingUtil;
import com.prirator.yohobuy.utils.NetUtil;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他services 的实现类
 *
 */
public class OtherServiceImpl implements IOtherService {
	@Override
	public RrtMsg addOpenCount(String msgid) {
		Map<String,String> params=new HashMap<>();
		params.put("msgid",msgid);
		params.put("analysis_platform","Android");
		params.put("method","app.msgsys.addOpenCount");
		// Parsing goes through toObjectHasListParams with the model class and "data" as the key
		// argument; most methods below use this same call shape with a different model class or
		// key.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("推送系统统计",params,true),RrtMsg.class,"data");
	}

	@Override
	public RrtMsg getAndroidPushState(String uId,String token) {
		Map<String,String> params=new HashMap<>();
		params.put("method","app.Msgsys.getAndroidUser");
		params.put("uid",uId);
		params.put("token", token);
		// Unlike the push-count call, this sends a GET and parses with toObject, which takes no
		// key argument.
		return MarketJsonUtils.toObject(NetHelper.get("获取安卓推送在服务器的推送状态",params,true),PushState.class);
	}

	@Override
	public RrtMsg checkNoticeMsg(String uid) {
		Map<String,String> params=new HashMap<>();
		params.put("method","app.msgsys.checkForceOpen");
		params.put("analysis_platform","Android");
		params.put("uid", uid);
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("客户端查询强制打开任务",params,true),CheckNotice. class,"data");
	}

	@Override
	public RrtMsg pushAndroidUser(String uId,String token, int status) {
		Map<String,String> params=new HashMap<>();
		params.put("method","app.Msgsys.pushAndroidUser");
		params.put("uid",uId);
		params.put("token", token);
		// The int status is turned into text by concatenation, so 1 is sent as "1".
		params.put("status", status + "");
		return MarketJsonUtils.toObject(NetHelper.get("设置安卓推送",params,true), RrtMsg.class);
	}

	@Override
	public RrtMsg getUpgradeInfo() {
		// The result is built locally from Bugly's Beta SDK and never from a request of its own;
		// its code tells callers which of three cases happened.
		BuglyUpdateInfo updateInfo = new BuglyUpdateInfo();
		try {
			UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
			if (null != upgradeInfo) {
				// 200 means Beta had upgrade info, and every field is copied from it.
				updateInfo.setCode(200);
				updateInfo.setId(upgradeInfo.id);
				updateInfo.setTitle(upgradeInfo.title);
				updateInfo.setNewFeature(upgradeInfo.newFeature);
				updateInfo.setFileSize(upgradeInfo.fileSize);
				updateInfo.setApkUrl(upgradeInfo.apkUrl);
				updateInfo.setVersionCode(upgradeInfo.versionCode);
				updateInfo.setVersionName(upgradeInfo.versionName);
				updateInfo.setUpgradeType(upgradeInfo.upgradeType);
			} else {
				// 400 means Beta returned null, so no upgrade fields are set.
				updateInfo.setCode(400);
			}
		} catch (Exception e) {
			// 250 marks any exception while reading Beta, so a failure can be told apart from the
			// plain no-upgrade case.
			updateInfo.setCode(250);
		}
		return updateInfo;
	}

	@Override
	public RrtMsg closeSignInWarn(String pushFlag,String token) {
		Map<String,String> params=new HashMap<>();
		params.put("method","app.sign.changePushFlag");
		params.put("pushFlag", pushFlag);
		params.put("token", token);
		params.put("fromPage", "aFP_SignIn");
		// Uses the two-argument toObjectHasListParams overload, with no key passed.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("开关签到推送",params,true), RrtMsg.class);
	}

	@Override
	public RrtMsg cancleSkillTime(Map<String, String> params) {
		// The caller's map is written to and then sent, so it must be mutable; an unmodifiable map
		// throws UnsupportedOperationException, and afterwards the caller's map holds the "method"
		// entry.
		params.put("method", "app.sign.changePushFlag");
		return MarketJsonUtils.toObject(NetHelper.post("秒杀推送取消",params,true), SeckillBean.class);
	}

	@Override
	public RrtMsg setSkillTime(Map<String, String> params) {
		// As in cancleSkillTime, the caller's map is changed in place and sent with the same
		// method value, so anything that sets the two requests apart must come from the entries
		// the caller supplies.
		params.put("method", "app.sign.changePushFlag");
		return MarketJsonUtils.toObject(NetHelper.post("秒杀推送提醒",params,true), SeckillBean.class);
	}

	@Override
	public RrtMsg getBoyGirlContentCode() {
		Map<String,String> params=new HashMap<>();
		// Instead of a method parameter, the request goes to an explicit resource URL under
		// BASE_API. Its only parameter is the content code that ABConfigManager returns for the
		// named key.
		params.put("content_code", ABConfigManager.getContentCode("PAYCOMMENT_DONE_BOY_GIRL_CODE","e7eccc2275bb0f797f5d6658ba777f10"));
		return MarketJsonUtils.toObject(NetHelper.get("获取支付完成男生女生公众号资源图", IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get", params), BannerListInfo.class);
	}

	@Override
	public RrtMsg getWechatPublicNumInfo(String key) {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.resources.getSingleTemplate");
		params.put("key", key);
		params.put("module", "wechat");
		return MarketJsonUtils.toObject(NetHelper.get("获取公众号信息列表", params, true), WechatPublicNumInfo.class);
	}

	@Override
	public RrtMsg getSignInfo() {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.sign.userSignInfo");
		params.put("fromPage", "aFP_SignIn");
		// getSignInfo and SignIn both parse into SignInfoData under the "signInfoList" key, so
		// callers can handle either response with the same code.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取用户签到信息", params, true), SignInfoData.class, "signInfoList");
	}

	@Override
	public RrtMsg SignIn() {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.sign.userSign");
		params.put("fromPage", "aFP_SignIn");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("签到", params, true), SignInfoData.class, "signInfoList");
	}

	@Override
	public RrtMsg getPromoCode(String code) {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.Shopping.usePromotionCode");
		params.put("promotion_code", code);
		params.put("fromPage", "aFP_PromotionCode");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取优惠码", params, true), PromoCodeResult.class,"data");
	}

	@Override
	public RrtMsg BuyNoewGetPromoCode(String product_sku,String buy_number,String code) {
		Map<String,String> params=new HashMap<>();
		// Unlike getPromoCode, this uses the Buynow method and also sends the SKU, a fixed
		// sku_type of "I" and the quantity as text.
		params.put("method", "app.Buynow.usePromotionCode");
		params.put("product_sku", product_sku);
		params.put("sku_type", "I");
		params.put("buy_number",buy_number);
		params.put("promotion_code",code);
		params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取优惠码", params, true), PromoCodeResult.class,"data");
	}

	@Override
	public RrtMsg getTotalYOHOCoin() {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.yoho.yohocoin");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取有货币总数", params, true), YoHoCoin.class, "data");
	}

	@Override
	public RrtMsg getTotalEnvelopes() {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.yoho.redpacketInfo");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取红包总数", params, true), ShowRedPacket.class, "data");
	}

	@Override
	public RrtMsg getEnvelopesItem() {
		Map<String,String> params=new HashMap<>();
		params.put("method", "app.yoho.redpacket");
		// This is the only post here that uses the two-argument NetHelper.post, without the
		// trailing true the nearby calls pass.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("我的界面是否显示红包" ,params), ShowRedPacket.class,"data");
	}


	@Override
	public RrtMsg getDnsProbe(String domains) {

		// A config built here is returned even on empty input, but then it has no code and no DNS
		// data set.
		DnsProbeConfig dnsConfig = new DnsProbeConfig();
		// A null or empty domains string skips all probing, so setCode(200) is reached only when
		// there was input.
		if (!TextUtils.isEmpty(domains)) {
			// The split does no trimming, so "a.com, b.com" probes "a.com" and " b.com" with its
			// leading space.
			String[] domainArry = domains.split(",");
			List<Object[]> dnsDataList = new ArrayList<Object[]>(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < domainArry.length; i++) {
				// One builder is reused for every domain, so it must be cleared first or the DNS
				// text would pile up across entries.
				sb.setLength(0);
				String domain = domainArry[i];

				// Both system DNS properties are read again for each domain.
				String localDns = NetUtil.getSystemProperty("dns1");
				String localDns2 = NetUtil.getSystemProperty("dns2");
				if (localDns != null && localDns.length() > 0) {
					sb.append(localDns);
				}
				if (localDns2 != null && localDns2.length() > 0) {
					// Joins the two servers with a comma only when both exist. For example, dns1
					// "p" and dns2 "q" give "p,q", and only dns2 "q" gives "q".
					if (sb.length() > 0) {
						sb.append(",").append(localDns2);
					} else {
						sb.append(localDns2);
					}
				}

				String domainip = NetUtil.resolveHostAddresses(domain);
				// Each entry is a flat array of alternating key and value: domain name, local DNS
				// text and the resolved address text.
				dnsDataList.add(new Object[] { "domain", domain, "localdns", sb.toString(), "domainip", domainip });
			}
			dnsConfig.addDnsDataList(dnsDataList);
			// 200 is set once the loop ends, whatever each domain resolved to.
			dnsConfig.setCode(200);
		}
		return dnsConfig;
	}
	@Override
	public RrtMsg getConfig(String url) {
		HashMap<String, String> params = new HashMap<>();
		// Posts an empty parameter map to the fixed BASE_CONFIG_URL constant and parses under
		// "data".
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取用户配置", IYohoBuyConst.IRequestConst.BASE_CONFIG_URL, params), Appembed.class, "data");
	}
	@Override
	public RrtMsg getAppConfig(String deviceId,String fromPage) {
		Map<String, String> params = new HashMap<>();
		params.put("udid", deviceId);
		params.put("method", "app.resources.config.clientInitConfig");
		params.put("fromPage", fromPage);
		// Sent to BASE_HOST, with the device id as udid.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取App配置", IYohoBuyConst.IRequestConst.BASE_HOST, params,true), UserConfig.class, "data");
	}
	@Override
	public RrtMsg getIConfig(String userId) {
		HashMap<String, String> attr = new HashMap<>();
		// When the developer settings and the custom-uid switch are both on, the custom uid
		// replaces the caller's userId, even if that custom uid is empty.
		if (DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenSetting() &&
				DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomUid()) {
			userId = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
		}
		// A null or empty id is sent as "0". For example, a custom uid of "" turns into "0" here.
		attr.put("uid", TextUtils.isEmpty(userId) ? "0" : userId);

		// Goes through NetHelper.iconfigGet to the ICONFIG_LB_URL endpoint rather than get or
		// post.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.iconfigGet(IYohoBuyConst.IRequestConst.ICONFIG_LB_URL, attr),
				AppembedIConfig.class, "data");
	}



	@Override
	public RrtMsg getBrandsList(String yhChannel,String fromPage) {
		Map<String, String> params = new HashMap<>();
		params.put("yh_channel", yhChannel);
		params.put("fromPage",fromPage);
		// gender is always sent as an empty string, whatever the caller's context.
		params.put("gender", "");
		params.put("method", "app.brand.newBrandList");
		// toObjectTransform takes no model class, so the response shape is left to
		// MarketJsonUtils.
		return MarketJsonUtils.toObjectTransform(NetHelper.post("品牌列表", params));
	}

	@Override
	public RrtMsg getHotBrandsKeyWordsList(String fromPage) {
		Map<String,String> params=new HashMap<>();
		params.put("method","app.search.hotBrands");
		params.put("fromPage", fromPage);
		// Passes an extra true to toObjectHasListParams before the "data" key, unlike the other
		// calls.
		return	MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取热门品牌关键词", params),HotBrandKeyWords.class,true,"data");
	}

	@Override
	public RrtMsg getHotFixPatch(String udid, String patchVersion) {
		Map<String,String> params=new HashMap<>();
		params.put("udid", udid);
		// The patch version goes out under the short key "patchv", as in the two iconfig patch
		// lookups below.
		params.put("patchv", patchVersion);
		return MarketJsonUtils.toObjectHasListParams(NetHelper.post("获取hotfix更新", IYohoBuyConst.IRequestConst.HOT_FIX_URL, params),HotFixConfig.class,"data");
	}

	@Override
	public RrtMsg getABConfig(String userId) {
		Map<String,String> params=new HashMap<String,String>();
		// Same developer uid override and "0" default as getIConfig, so the A/B config and iconfig
		// lookups send the same uid.
		if (DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenSetting() &&
				DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomUid()) {
			userId = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
		}
		params.put("uid", TextUtils.isEmpty(userId) ? "0" : userId);
		params.put("method", "app.abtest.configs");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("A/B Config", params, true), ABConfigEntity.class, "data");
	}

	@Override
	public RrtMsg getIconfigHotFixPatch(String userId, String patchVersion) {
		Map<String, String> attr = new HashMap<>();
		attr.put("patchv", patchVersion);

		// Same uid override as getIConfig, applied after patchv is already in the map.
		if (DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenSetting() &&
				DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomUid()) {
			userId = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
		}
		attr.put("uid", TextUtils.isEmpty(userId) ? "0" : userId);

		return MarketJsonUtils.toObjectHasListParams(NetHelper.iconfigGet(IYohoBuyConst.IRequestConst.ICONFIG_HOT_FIX_URL, attr), HotFixIConfig.class, "data");
	}

	@Override
	public RrtMsg getIconfigRNFixPatch(String userId, String patchVersion) {
		Map<String, String> attr = new HashMap<>();
		attr.put("patchv", patchVersion);

		// Same override and "0" default. Only the endpoint and the model class, RNFixIConfig,
		// differ from the hotfix lookup above.
		if (DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenSetting() &&
				DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).isOpenCustomUid()) {
			userId = DeveloperSettingUtil.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
		}
		attr.put("uid", TextUtils.isEmpty(userId) ? "0" : userId);
		return MarketJsonUtils.toObjectHasListParams(NetHelper.iconfigGet(IYohoBuyConst.IRequestConst.ICONFIG_RN_FIX_URL, attr),
				RNFixIConfig.class, "data");
	}

	@Override
	public RrtMsg getBrandListBanner(String type, String yhChannel) {
		Map<String, String> params = new HashMap<>();
		params.put("content_code", type);
		params.put("yh_channel", yhChannel);
		// Parsing goes through BrandListBanner's own static parser instead of MarketJsonUtils.
		return BrandListBanner.GetDataFromJson(NetHelper.get("获取brandlist banner", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "resource/get", params));
	}

	@Override
	public RrtMsg getIconSwitcher(String fromPage) {
		Map<String,String> params=new HashMap<String,String>();
		params.put("fromPage", fromPage);
		// The options built here turn off adding the gender and yh_channel parameters for this
		// request only.
		return  MarketJsonUtils.toObject(NetHelper.get("获取Tab、个人中心以及首页logo的icon", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION_V_FOUR + "icon/getIcon", params, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false).setIsAddYhChannel(false).build()), IconSwitcher.class);
	}

	@Override
	public RrtMsg getGenderSelectBg(String type) {
		Map<String,String> attr=new HashMap<String,String>();
		attr.put("content_code", type);
		return MarketJsonUtils.toObject(NetHelper.get("获取性别选择背景轮播图", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "resource/get", attr), GenderSelectBg. class);
	}


	@Override
	public RrtMsg getGoodspreferredInfo(String gender, String udid, String recPos, String fromPage) {
		Map<String, String> params = new HashMap<>();
		params.put("gender", gender);
		params.put("udid", udid);
		params.put("rec_pos", recPos);
		params.put("fromPage", fromPage);
		params.put("method", "app.home.newPreference");
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("提为您优选", params, true), GoodsPreferred.class,"data");
	}

	@Override
	public RrtMsg getEntry(String fromPage) {
		Map<String,String> params=new HashMap<String,String>();
		params.put("fromPage", fromPage);
		// Requests the entrance endpoint under BASEURL_API_OPERATION with only fromPage and parses
		// the reply into GenderChooserEntry.
		return  MarketJsonUtils.toObject(NetHelper.get("获取性别选择页入口状态 ", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "entrance/getEntrance", params), GenderChooserEntry.class);
	}

	@Override
	public RrtMsg getVersion() {
		Map<String,String> params=new HashMap<String,String>();
		// client_type is fixed to "android", and the versions endpoint is read under
		// BASEURL_API_OPERATION.
		params.put("client_type", "android");
		return MarketJsonUtils.toObject(NetHelper.get("获取App版本升级提醒", IYohoBuyConst.IRequestConst.BASEURL_API_OPERATION + "version/getVersion", params), AppVersion.class);
	}

	@Override
	public RrtMsg getNoticeInfo(String contentCode) {

		Map<String,String> params=new HashMap<String,String>();
		params.put("content_code", contentCode);
		// The raw response text goes straight into the PayNotice constructor, which does its own
		// parsing.
		String result = NetHelper.get("获取防诈骗提示", IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get", params);
		return new PayNotice(result);
	}

	@Override
	public RrtMsg getBrandStoreHomeRequestUrl(String url) {

		// Sends no parameter map, and setIsAddAll(false) stops the public parameters from being
		// added, so the URL is requested as given.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取店铺首页用户登录成功后调用request url", url, null,
				new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build()),
				RrtMsg.class,"data");
	}

	@Override
	public String toString() {
		// Only delegates to Object's toString, so the output is the same as if it were not
		// overridden.
		return super.toString();
	}
}
