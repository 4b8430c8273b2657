/*
 * Wraps general app server calls behind ProductApi: push settings, banners and icons, brand lists,
 * red packet and coin totals, sign-in, hot-fix and patch queries, DNS details, upgrade info and
 * recommendations. Most methods share one path: build a fresh parameter map, often with a "method"
 * name that picks the server action, and send it through a NetHelper variant. The variants differ
 * in host, signing and the extra parameters they add, and the returned JSON text goes to a
 * JsonHelper parser, often reading only the "data" key. The class keeps no fields; the uid-based
 * config queries read a uid override from ConfigHolder, and getDnsData and getUpgradeInfo build
 * their results on the device.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.SignIn.mode.SignInfoData;
import com.prirator.yohobuy.publicmodel.CheckNotice;
import com.prirator.yohobuy.publicmodel.IconConfigResponse;
import com.prirator.yohobuy.serverapi.model.BuglyUpdateInfo;
import com.prirator.yohobuy.serverapi.model.HotFixIConfig;
import com.prirator.yohobuy.publicmodel.RecommendResponse;
import com.prirator.yohobuy.utils.ConfigHolder;
import com.prirator.yohobuy.utils.NetUtil;
import com.prirator.yohobuy.utils.JsonHelper;
import com.prirator.yohobuy.utils.NetHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取网络数据实现类
 */

public class YohoApiImpl implements ProductApi {

    @Override
    public ApiResult setPushStatus(String uid, String token, int isOpen) {
        // An empty or null token ends the call with null before any request is sent, so callers
        // must check the result for null.
        if(TextUtils.isEmpty(token))
            return null;
        Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.Msgsys.pushAndroidUser");
        params.put("uid", uid);
        params.put("token", token);
        // The flag is sent as its decimal text, so 1 becomes "1".
        params.put("status", isOpen + "");
        String jsonBuffer = NetHelper.postWithDefaultHost("设置安卓推送", params, true);
        return JsonHelper.fromJsonSafe(jsonBuffer,
                ApiResult.class);
    }

    @Override
    public String toString() {
        return super.toString();
    }

	@Override
	public ApiResult getPushStatus(String uid, String token) {
		// Same empty-token early return as setPushStatus; here the reply is parsed as
		// MsgStatusResponse.
		if(TextUtils.isEmpty(token))
            return null;
        Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.Msgsys.getAndroidUser");
        params.put("uid", uid);
        params.put("token", token);
        String jsonBuffer = NetHelper.postWithDefaultHost("获取安卓推送在服务器的推送状态", params, true);
        return JsonHelper.fromJsonSafe(jsonBuffer,
                MsgStatusResponse.class);
	}

	@Override
	public ApiResult getGenderBanner(String contentCode) {
		Map<String,String > params = new HashMap<String, String>() ;
		params.put("content_code", contentCode);
		String jsonBuffer =  NetHelper.postToUrl("获取性别选择背景轮播图", Endpoints.operationsV5Url + "resource/get", params);

		// The whole reply is parsed, not just a "data" key.
		return JsonHelper.fromJsonSafe(jsonBuffer, BannerData2.class);
	}

	@Override
	public ApiResult getBrandBanner(String mBrandId, String mBrandIds) {
		Map<String,String> mParam = new HashMap<String, String>();
		mParam.put("content_code", mBrandId);
		// The second argument goes out as yh_channel, and parsing of the reply is left to
		// HomeTemplateData.
		mParam.put("yh_channel",mBrandIds );
		String jsonBuffer = NetHelper.postToUrl("获取brandlist banner", Endpoints.operationsV5Url + "resource/get", mParam);
		return HomeTemplateData.GetDataFromJson(jsonBuffer);
	}

	@Override
	public ApiResult getGenderEntrance(String fromPage) {
		Map<String,String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        String jsonBuffer = NetHelper.postToUrl("获取性别选择页入口状态 ", Endpoints.operationsV5Url + "entrance/getEntrance", params);
        return JsonHelper.fromJsonSafe(jsonBuffer, GenderChooserEntry.class);
	}

	@Override
	public ApiResult getTabIcons(String fromPage) {
		Map<String,String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        // The request options switch off the user and channel parameters, leaving fromPage as the
        // only value supplied by the caller.
        String jsonBuffer = NetHelper.postToHostWithOptions("获取Tab、个人中心以及首页logo的icon", Endpoints.operationsV4Url + "icon/getIcon", params, new NetHelper.RequestOptions.Builder().setUserParams(false).setChannelParams(false).build());
        return JsonHelper.fromJsonSafe(jsonBuffer, IconConfigResponse.class);
	}
	
	@Override
	public ApiResult getRecommendedGoods(String mGender, String udid, String mRecPos, String fromPage) {
		Map<String,String> params = new HashMap<String, String>();
        params.put("gender", mGender);

        params.put("udid", udid);
        params.put("rec_pos",mRecPos);
        params.put("fromPage", fromPage);
        params.put("method", "app.home.newPreference");

        // Posted on the default host with the action chosen by "method"; the recommendation list
        // is read from "data".
        String jsonBuffer = NetHelper.postWithDefaultHost("提为您优选", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer,
                RecommendResponse.class, "data");
	}

	@Override
	public ApiResult getAntiFraudTips(String contentCode) {

		Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", contentCode);
		String jsonBuffer = NetHelper.postToUrl("获取防诈骗提示", Endpoints.serviceBase + "/operations/api/v5/resource/get", params);
		// TemplateResponse receives the raw reply text and does its own parsing.
		return new TemplateResponse(jsonBuffer);
	}

	@Override
	public ApiResult getWechatAccounts(String key) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.resources.getSingleTemplate");
        params.put("key", key);
        params.put("module", "wechat");
        String jsonBuffer = NetHelper.postWithDefaultHost("获取公众号信息列表", params, true);
		return JsonHelper.fromJsonSafe(jsonBuffer, OrderListResponse4.class);
	}

	@Override
	public ApiResult getBrandList(String mGender, String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		// The gender argument is sent as yh_channel, while the "gender" key itself is sent empty.
		params.put("yh_channel", mGender);

		params.put("fromPage", fromPage);
		params.put("gender", "");
		params.put("method", "app.brand.allBrandList");
		String jsonBuffer = NetHelper.postDefault("品牌列表",params);
		
		// No result class is given here; parseResponse works on the raw text alone.
		return JsonHelper.parseResponse(jsonBuffer);
	}

	@Override
	public ApiResult getHotBrandKeywords(String fromPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.search.hotBrands");
		params.put("fromPage", fromPage);

		String jsonBuffer = NetHelper.post("获取热门品牌关键词", params);

		// The result class and the key path {"data"} tell the parser where the keywords sit.
		return JsonHelper.fromJsonWithOptions(jsonBuffer, HotSearchResult.class, true, new String[]{"data"});
	}

	@Override
	public ApiResult getAppConfig(String udid, String fromPage) {
		Map<String,String> params = new HashMap<String, String>();
        params.put("udid", udid);
        params.put("method", "app.resources.config.clientInitConfig");
        params.put("fromPage", fromPage);

		// Signed post to apiBase rather than to the default host.
		String jsonBuffer = NetHelper.postToHostSigned("获取App配置", Endpoints.apiBase, params, true);
		return JsonHelper.fromJsonWithKey(jsonBuffer, ConfigResponse2.class, "data");
	}

	@Override
	public ApiResult getRedPacketDisplay() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.yoho.redpacket");
        String jsonBuffer = NetHelper.post("我的界面是否显示红包", params);
		// Plain post, whereas getRedPacketTotal below signs its request; both parse the "data" key
		// as RedPacketOpenResponse.
		return JsonHelper.fromJsonWithKey(jsonBuffer, RedPacketOpenResponse.class, "data");
	}

	@Override
	public ApiResult getRedPacketTotal() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.yoho.redpacketInfo");
        String jsonBuffer = NetHelper.postSigned("获取红包总数", params, true);
		return JsonHelper.fromJsonWithKey(jsonBuffer, RedPacketOpenResponse.class, "data");
	}

	@Override
	public ApiResult getYohoCoinTotal() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.yoho.yohocoin");
        String jsonBuffer = NetHelper.postSigned("获取有货币总数", params, true);
		return JsonHelper.fromJsonWithKey(jsonBuffer, YohoCoinResponse.class, "data");
	}

	@Override
	public ApiResult getPromotionCode(String promCode) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.usePromotionCode");
        params.put("promotion_code", promCode);
        // fromPage is fixed for this screen rather than passed in by the caller.
        params.put("fromPage", "aFP_PromotionCode");
        String jsonBuffer = NetHelper.postSigned("获取优惠码", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, CouponResponse2.class, "data");
	}

	@Override
	public ApiResult getUserSignInfo() {
		Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.sign.userSignInfo");
        params.put("fromPage", "aFP_SignIn");
        String jsonBuffer = NetHelper.postSigned("获取用户签到信息", params, true);
        // Both sign-in calls send the fixed fromPage "aFP_SignIn" and read the "signInfoList" key
        // instead of "data".
        return JsonHelper.fromJsonWithKey(jsonBuffer, SignInfoData.class, "signInfoList");
	}

	@Override
	public ApiResult userSign() {
		Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.sign.userSign");
        params.put("fromPage", "aFP_SignIn");
        String jsonBuffer = NetHelper.postSigned("签到", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, SignInfoData.class, "signInfoList");
	}

	@Override
	public ApiResult changeSignPushFlag(String pushFlag, String reqNo) {
		// reqNo is sent under the key "token"; an empty reqNo returns null without a request.
		if(TextUtils.isEmpty(reqNo))
            return null;
        Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.sign.changePushFlag");
        params.put("pushFlag", pushFlag);
        params.put("token", reqNo);
        params.put("fromPage", "aFP_SignIn");
        String jsonBuffer = NetHelper.postSigned("开关签到推送", params, true);
        return JsonHelper.fromJsonChecked(jsonBuffer,
                ApiResult.class);
	}

	@Override
    public ApiResult getStoreHomeAfterLogin(String url){
		// The caller's url is the full target, no parameter map is passed, and common parameters
		// are switched off.
		String jsonBuffer = NetHelper.postToHostWithOptions("获取店铺首页用户登录成功后调用request url", url, null, new NetHelper.RequestOptions.Builder().setCommonParams(false).build());
		return JsonHelper.fromJsonWithKey(jsonBuffer, ApiResult.class , "data");
	}

	@Override
	public ApiResult getHotfixUpdate(String udid, String versionCode) {
		Map<String,String> params = new HashMap<String,String>();
        params.put("udid", udid);
        params.put("patchv", versionCode);
        // Posted to hfBase with only udid and patchv, and the reply is read from "data".
        String jsonBuffer = NetHelper.postToHost("获取hotfix更新",
                Endpoints.hfBase, params);
        return JsonHelper.fromJsonWithKey(jsonBuffer, HotFixResponse.class, "data");
	}
	
	@Override
	public ApiResult getHotfixPatch(String uid, String versionCode) {
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("patchv", versionCode);
		// When both the all-settings switch and the custom-uid switch in ConfigHolder are on, the
		// stored custom uid replaces the caller's uid.
		if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled() &&
                ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomUidEnabled()) {
            uid = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
        }
		// A null or empty uid, including an empty custom uid, is sent as "0".
		param.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);

		// No post here: buildEncryptedQuery gets the URL and parameters, and its return value is
		// parsed as the JSON reply.
		String jsonBuffer = NetHelper.buildEncryptedQuery(Endpoints.hfV2Url, param);
		return JsonHelper.fromJsonWithKey(jsonBuffer, HotFixIConfig.class, "data");
	}

	@Override
	public ApiResult getPatchUpdateInfo(String uid, String versionCode) {
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("patchv", versionCode);
		if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled() &&
                ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomUidEnabled()) {
            uid = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
        }
		param.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);

		// Same flow as getHotfixPatch, but against rnV2Url with the reply parsed as
		// PatchInfoResponse.
		String jsonBuffer = NetHelper.buildEncryptedQuery(Endpoints.rnV2Url, param);
		return JsonHelper.fromJsonWithKey(jsonBuffer, PatchInfoResponse.class, "data");
	}

	@Override
	public ApiResult getUserData(String uid) {
		HashMap<String, String> param = new HashMap<String, String>();

		if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled() &&
                ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomUidEnabled()) {
            uid = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
        }
		param.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);

		// Same uid override and "0" fallback, without patchv, against lbV2Url.
		String jsonBuffer = NetHelper.buildEncryptedQuery(Endpoints.lbV2Url, param);
		return JsonHelper.fromJsonWithKey(jsonBuffer, AppSettings.class, "data");
	}

	@Override
	public ApiResult getAbTestConfigs(String uid) {
		HashMap<String, String> param = new HashMap<String, String>();

		if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled() &&
                ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomUidEnabled()) {
            uid = ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getCustomUid();
        }
		param.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);
		// Unlike the three encrypted-query calls above, this one is a normal post on the default
		// host with a "method" name.
		param.put("method", "app.abtest.configs");

		String jsonBuffer = NetHelper.postWithDefaultHost("A/B Config", param, true);
		return JsonHelper.fromJsonWithKey(jsonBuffer, ConfigResponse.class, "data");
	}

    @Override
    public ApiResult addOpenCount(String msgid) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("msgid", msgid);
        // The platform value is fixed to "Android", as in getForceOpenTasks.
        params.put("analysis_platform", "Android");
        params.put("method", "app.msgsys.addOpenCount");
        String jsonBuffer = NetHelper.postSigned("推送系统统计", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, ApiResult.class, "data");
    }

    /**
	 * 获取dns数据
     */
    @Override
    public ApiResult getDnsData(String hostArray) {
        // The result is built on the device, with no app server request. Empty input returns the
        // holder with no list added and no code set.
        DnsDataHolder data = new DnsDataHolder();
        if (!TextUtils.isEmpty(hostArray)) {
			// Holds one row per host, each a flat key/value array: "domain", the host, "localdns",
			// the DNS servers, "domainip", the resolved addresses.
			List<Object[]> jsonList = new ArrayList<Object[]>(0);
			// String.split keeps spaces and inner empty pieces, so "a.com,,b.com" yields an empty
			// middle host and "a.com, b.com" yields " b.com".
			String[] hostList = hostArray.split(",");
			StringBuilder ipList = new StringBuilder();
			for (int i = 0; i < hostList.length; i++) {
				// The builder is reused across hosts, so it is cleared at the start of each pass.
				ipList.setLength(0);
				String host = hostList[i];

				String dns1 = NetUtil.getSystemProperty("dns1");
				String dns2 = NetUtil.getSystemProperty("dns2");
				// Joins the non-empty DNS values with a comma: dns1 "x" and dns2 "y" give "x,y",
				// only dns2 gives "y", and neither gives "".
				if (dns1 != null && dns1.length() > 0) {
					ipList.append(dns1);
				}
				if (dns2 != null && dns2.length() > 0) {
					if (ipList.length() > 0) {
						ipList.append(",").append(dns2);
					} else {
						ipList.append(dns2);
					}
				}
				String domainip = NetUtil.resolveHostAddresses(host);
				jsonList.add(new Object[]{"domain", host, "localdns",
						ipList.toString(), "domainip", domainip});
			}

			data.addDnsDataList(jsonList);
			// Set to 200 whenever the input was non-empty, whatever each lookup returned.
			data.setCode(HttpURLConnection.HTTP_OK);
        }
        return data;
    }

	@Override
	public ApiResult getBuyNowPromotionCode(String skuId, String num,
			String promotionCode) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("method", "app.Buynow.usePromotionCode");
		params.put("product_sku", skuId);
		// sku_type is fixed to "I", and the reply is parsed as CouponResponse2, the same as in
		// getPromotionCode.
		params.put("sku_type", "I");
		params.put("buy_number", num);
		params.put("promotion_code", promotionCode);
        params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String jsonBuffer = NetHelper.postSigned("获取优惠码", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, CouponResponse2.class, "data");
	}

	@Override
	public ApiResult getUpgradeInfo() {
        // Always returns a non-null object: code 200 with the fields copied when the Beta SDK has
        // upgrade info, 400 when it has none, and 250 when the call throws.
        BuglyUpdateInfo response = new BuglyUpdateInfo();
		try {
			UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if(upgradeInfo != null) {
                response.setCode(HttpURLConnection.HTTP_OK);
                response.setId(upgradeInfo.id);
                response.setTitle(upgradeInfo.title);
                response.setNewFeature(upgradeInfo.newFeature);
                response.setFileSize(upgradeInfo.fileSize);
                response.setApkUrl(upgradeInfo.apkUrl);
                response.setVersionCode(upgradeInfo.versionCode);
                response.setVersionName(upgradeInfo.versionName);
                response.setUpgradeType(upgradeInfo.upgradeType);
            }else{
                response.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
            }
		} catch (Exception e) {
            response.setCode(250);
		}
		return response;
	}

	@Override
	public ApiResult getForceOpenTasks(String uid) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.msgsys.checkForceOpen");
        params.put("analysis_platform", "Android");
        params.put("uid", uid);
        String jsonBuffer = NetHelper.postSigned("客户端查询强制打开任务", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, CheckNotice.class, "data");
	}

	@Override
	public ApiResult getRecommendShopCart(String mUid) {
		// Returns null when the reply is empty or its JSON cannot be parsed; RecommendList parses
		// the text first, and the code then comes from the top-level "code" field.
		RecommendList recommend = null;
        Map<String,String> params = new HashMap<String, String>();
        params.put("method", "app.product.recShopCart");
        params.put("uid", mUid);
        String jsonBuffer = NetHelper.postWithDefaultHost("购物车协同推荐商品", params, false);
        if(!TextUtils.isEmpty(jsonBuffer)){
            RecommendList parsed = new RecommendList(jsonBuffer);
            try {
                JSONObject jObj = new JSONObject(jsonBuffer);
                parsed.setCode(jObj.optInt("code"));
                recommend = parsed;
            } catch (Exception e) {}
        }
        return recommend;
	}

	@Override
	public ApiResult getUdidRelation(String mDeviceKey) {
		Map<String,String>  mParams = new HashMap<String,String>();
		mParams.put("udid", mDeviceKey);
		String url = Endpoints.unionBase + "/union/ActivateUnionRest/getUdidRelation";
		// Posted with an empty label to the unionBase path, and the whole reply is parsed as a
		// plain ApiResult.
		String results = NetHelper.postToUrl("", url, mParams);
		return JsonHelper.fromJsonSafe(results, ApiResult.class);
	}

	@Override
	public ApiResult getNewUserStatus(String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "app.newuser.status");
		params.put("uid", uid);
		String jsonBuffer = NetHelper.postWithDefaultHost("新客状态", params, true);
		// Only the base ApiResult fields are read from the new-user status reply.
		return JsonHelper.fromJsonSafe(jsonBuffer, ApiResult.class);
	}
}
