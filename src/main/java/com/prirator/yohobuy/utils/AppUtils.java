/*
 * Helpers shared across screens: the request User-Agent, app folders, push and ad routing, H5 link
 * keys, cache sizes, file downloads, device ids and the foreground check. handlePushMessage parses
 * the push JSON into an Intent (often through buildEventIntent and parseQueryString) or into a
 * "yohobuy=" URL. It then uses isAppForeground and YohoBuyApplicationLike.mHomeFlag to start the
 * target now, or to park it in mHashMap under "intent" (or in mJumpUrl) with
 * HomeActivity.hasSavedGender set. HomeActivity then skips its ad and opens the target after the
 * main tabs. The same map carries "needLogin", "intentLogin" and "adinfo" across a login.
 */
package com.prirator.yohobuy.utils;

import com.prirator.R;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.AppConstants;
import com.prirator.common.util.ChannelUtil;
import com.prirator.globalshop.Fav.ui.GlobalProductFavActivity;
import com.prirator.react.ui.RNRecorderActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ADInfo;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.start.ui.HomeActivity;
import com.prirator.yohobuy.start.ui.StartActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import cn.cyretix.util.Logger;
import unnamed.Md5Util2;
import unnamed.StringUtil;
import unnamed.SystemUtils;
import net.sourceforge.pinyin4j.PinyinHelper;
import unnamed.RnSwitchConfig;

public class AppUtils {
    /**
     * Builds "appName/verName.verCode ( Model/…;OS/…;Channel/…;Resolution/H*W;Udid/… )". There is
     * a space before Model, and the height comes before the width, e.g. Resolution/1920*1080.
     */
    public static String getUserAgent(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        // Refreshes the shared YohoBuyApplicationLike.VERNAME_INFO on every call as a side effect,
        // before its fields are read below.
        YohoBuyApplicationLike.VERNAME_INFO = SystemUtils.getVersionInfo(context);
        String udid = ExposureConstants.getUdid();
        String channel = ChannelUtil.getYohoChannel(context);
        StringBuilder userAgent = new StringBuilder(appName)
                .append("/")
                .append(YohoBuyApplicationLike.VERNAME_INFO.mVerName)
                .append(".")
                .append(YohoBuyApplicationLike.VERNAME_INFO.mVerCode)
                .append(" (")
                .append(" Model/")
                .append(Build.MODEL)
                .append(";")
                .append("OS/")
                .append(Build.VERSION.RELEASE)
                .append(";")
                .append("Channel/")
                .append(channel)
                .append(";")
                .append("Resolution/")
                .append(YohoBuyApplicationLike.SCREEN_H + "*" + YohoBuyApplicationLike.SCREEN_W)
                .append(";")
                .append("Udid/")
                .append(udid)
                .append(" )");
        return userAgent.toString();
    }

    /**
     * Each folder is made only when its parent now exists: yohoDir, then yohoBuyDir, then newDir.
     * A failed mkdirs is not reported and simply ends the chain.
     */
    public static void createAppDirs() {
        File file = new File(AppConfig.yohoDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (file.exists()) {
            File fileSub = new File(AppConfig.yohoBuyDir);
            if (!fileSub.exists()) {
                fileSub.mkdirs();
            }
            if (fileSub.exists()) {
                File fileNewDir = new File(AppConfig.newDir);
                if (!fileNewDir.exists()) {
                    fileNewDir.mkdirs();
                }
            }
        }
    }

    /**
     * Scans every installed package in turn; a null or unknown packageName gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            PackageInfo p = list.get(i);
            if ((p.applicationInfo.packageName).equals(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * 解析url链接
     */
    public static Map<String, String> parseQueryString(String str) {
        // Splits on '&', cuts each piece at its first '=' and turns '+' into ',' in the value.
        // "a=1&b=x+y&c=p=q&d" gives {a=1, b=x,y, c=p=q}, and "d" is dropped. A repeated key keeps
        // its last value. Values are not URL-decoded, and a null str throws NullPointerException.
        String[] strValue = str.split("&");

        Map<String, String> valueMap = new HashMap<>();
        if (strValue != null && strValue.length > 0) {
            for (int i = 0; i < strValue.length; i++) {
                String strParms = strValue[i];
                int equal = strParms.indexOf("=");

                if (equal >= 0) {
                    valueMap.put(strParms.substring(0, equal),
                            strParms.substring(equal + 1).replace('+', ','));
                }
            }
        } else {
            valueMap = null;
        }
        return valueMap;
    }

    /**
     * Payloads that can't be read or have no type only bring the app forward. Otherwise the type
     * picks an Intent or a "yohobuy=" URL, and the routing at the end starts it now, after a
     * login, or after HomeActivity.
     */
    public static void handlePushMessage(Context context, String message) {
        boolean user = false;
        // With no message there is nothing to route. StartActivity is launched only when the app
        // is in the background; otherwise the current screen stays.
        if (message == null || message == "") {
            if (!AppUtils.isAppForeground(context)) {
                Intent intent = new Intent(context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }

        // Every payload that gets this far switches the category to MAN before routing, even one
        // that ends up unroutable.
        AppConfig.setCategory(context, AppConfig.Category.MAN);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 统计推送消息，并在后台提交msgid
        if (null != jsonObject){
            // The msgid is reported even when it is empty; the background submission below runs
            // only for a non-blank one.
            String pid = jsonObject.optString("msgid");
            EventTracker.reportEventWithParams(context, "YB_FUNC_PUSH",
					new Object[]{"PUSH_MESSAGE", pid});
            if (!StringUtil.isBlank(pid)){
                BackgroundTasks.runInBackground(context, pid);
            }
        }
        // A payload that is not JSON, or has no "type", is handled like an empty message.
        if (jsonObject == null || jsonObject.isNull("type")) {
            if (!AppUtils.isAppForeground(context)) {
                Intent intent = new Intent(context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        String type = jsonObject.optString("type");
        String url = null;
        Intent intent = null;
        if ("coupon".equals(type)) {
            intent = new Intent(context, CouponActivity.class);
            String isNeedLogin = jsonObject.optString("isLogin");
            // optString gives "" for a missing key, so a coupon needs login unless isLogin is
            // exactly "N".
            if (!"N".equals(isNeedLogin)) {
                YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                user = true;
            }
        } else if ("fav".equals(type)) {
            String productID = jsonObject.optString("productID");
            // With a productID the product page opens with no login check. Without one the
            // favourites list opens, the RN or the native one as
            // RnSwitchConfig.rnProductCollection says, and it needs login unless isLogin is "N".
            if (productID != null && productID.length() > 0) {
                intent = new Intent(context, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", productID);
                intent.putExtras(bundle);
            } else {
                if (RnSwitchConfig.rnProductCollection){
                    intent = new Intent(context, RNRecorderActivity.class);
                    intent.putExtra("rnrecordertype", "product");
                }else {
                    intent = new Intent(context, GlobalProductFavActivity.class);
                }
                String isNeedLogin2 = jsonObject.optString("isLogin");
                if (!"N".equals(isNeedLogin2)) {
                    YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                    user = true;
                }
            }
        } else if ("app".equals(type)) {
            String eventUrl = jsonObject.optString("link");
            String packageName = jsonObject.optString("packageName");
            PackageManager pm = context.getPackageManager();
            // An installed package is started through its launch Intent; otherwise the "link"
            // opens in a viewer. getLaunchIntentForPackage gives null for a package without a
            // launcher entry, which ends in the final branch.
            if (isAppInstalled(context, packageName)) {
                intent = pm.getLaunchIntentForPackage(packageName);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventUrl));
            }
        } else if ("event".equals(type)) {
            boolean isNeedLogin = false;
            String action = jsonObject.optString("ad_action");
            String option = jsonObject.optString("ad_option");
            String activityId = jsonObject.optString("act_id");
            String actTitle = jsonObject.optString("ad_title");
            String isLogin = jsonObject.optString("isLogin");
            // Unlike the other types, "event" needs login only when isLogin is exactly "Y"; a
            // missing value means no login.
            if ("Y".equals(isLogin)) {
                YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                user = true;
                isNeedLogin = true;
            }
            // buildEventIntent gives null for an unknown ad_action or for an option with no value,
            // so such a push falls to the final branch.
            intent = buildEventIntent(context, actTitle, action, option, activityId, isNeedLogin);
        } else if ("productDetail".equals(type)) {
            String productID = jsonObject.optString("productID");
            String productSKN = jsonObject.optString("productSkn");
            intent = new Intent(context, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            // ProductID and ProductSKN are both optional; an empty one is left out of the extras.
            if (!TextUtils.isEmpty(productID)) {
                bundle.putString("ProductID", productID);
            }
            if (!TextUtils.isEmpty(productSKN)) {
                bundle.putString("ProductSKN", productSKN);
            }
            intent.putExtras(bundle);
        } else if ("mine".equals(type)) {
            intent = new Intent(context, NewTabMainContainerActivity.class);
            Bundle bundle = new Bundle();
            // No login check here; the main container gets "to_mine" set to 4.
            bundle.putInt("to_mine", 4);
            intent.putExtras(bundle);
        } else if ("activity".equals(type)) {
            // Opens UrlActivity with the link, the title and whereFrom "h5". As for coupons, it
            // needs login unless isLogin is "N".
            intent = new Intent(context, UrlActivity.class);
            String link = jsonObject.optString("link");
            String activityTitle = jsonObject.optString("act_title");
            Bundle bundle = new Bundle();
            bundle.putString("link", link);
            bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
            bundle.putString("act_title", activityTitle);
            intent.putExtras(bundle);
            String isNeedLogin = jsonObject.optString("isLogin");
            if (!"N".equals(isNeedLogin)) {
                YohoBuyApplicationLike.mHashMap.put("needLogin", true);
                user = true;
            }
        } else if ("go.h5".equals(type)) {
            // Rebuilds the payload as {"action": decoded type, "params": {...}}. "h5type" becomes
            // "type", "id" is also copied into "shareparam" and "param" objects, every other key
            // is kept, and all values are URL-decoded. E.g. {"type":"go.h5","h5type":"a","id":"7"}
            // yields
            // yohobuy={"action":"go.h5","params":{"type":"a","id":"7","shareparam":{"id":"7"},"param":{"id":"7"}}},
            // key order aside.
            JSONObject json = new JSONObject();
            try {
                JSONObject tmp = new JSONObject();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (jsonObject.optString(key) != null) {
                        if ("type".equals(key))
                            json.put("action", URLDecoder.decode(jsonObject.optString(key), "utf-8"));
                        else if ("h5type".equals(key))
                            tmp.putOpt("type", URLDecoder.decode(jsonObject.optString(key), "utf-8"));
                        else if ("id".equals(key)) {
                            tmp.putOpt(key, URLDecoder.decode(jsonObject.optString(key), "utf-8"));
                            tmp.putOpt("shareparam", new JSONObject().putOpt("id", URLDecoder.decode(jsonObject.optString(key), "utf-8")));
                            tmp.putOpt("param", new JSONObject().putOpt("id", URLDecoder.decode(jsonObject.optString(key), "utf-8")));
                        } else
                            tmp.putOpt(key, URLDecoder.decode(jsonObject.optString(key), "utf-8"));
                    }
                }
                json.put("params", tmp);
                url = "yohobuy=" + json.toString();
            } catch (Exception e) {
                // Any decoding or JSON error leaves url null, so the push falls to the final
                // branch.
                e.printStackTrace();
            }
        } else if ("push".equals(type)) {
            url = jsonObject.optString("url");
            try {
                // The link arrives URL-encoded. After decoding, the full-width equals sign becomes
                // '=' so the "yohobuy=" check below can match. If decoding fails, the raw value
                // goes on.
                url = URLDecoder.decode(url, "utf-8");
                url = url.replace("＝", "=");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A bare link gets the prefix, e.g. "abc" becomes "yohobuy=abc". A missing "url" ends
            // up as just "yohobuy=".
            if (!url.contains("yohobuy=")) {
                url = "yohobuy=" + url;
            }
        }

        // Three cases. In the foreground with the home screen reached, the target starts now. In
        // the foreground before home, it is parked for HomeActivity. In the background,
        // HomeActivity is launched and the target is parked for it.
        if (intent != null) {
    		if (AppUtils.isAppForeground(context)) {
    			// HomeActivity.initData sets mHomeFlag, so true means the start flow has reached
    			// the home step.
    			if(YohoBuyApplicationLike.mHomeFlag){
					UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
					String uid = null;
					if(userInfo != null)
						uid = userInfo.getUid();
					// Only a type that asked for login (user) with no uid goes to login first; the
					// target waits in mHashMap under "intentLogin".
					if (user && TextUtils.isEmpty(uid)) {
						Intent intentLogin = new Intent(context, LoginAndRegisterActivity.class);
						YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
						intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intentLogin);
					} else {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}else{
					HomeActivity.hasSavedGender = true;
					// HomeActivity.openMain removes "intent" from the map and starts it right
					// after the main tabs, and hasSavedGender makes it skip the ad.
					YohoBuyApplicationLike.mHashMap.put("intent", intent);
				}
            } else {
                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target is stored before HomeActivity starts, so its openMain finds it.
                // mHomeFlag is also set here, ahead of HomeActivity's own initData.
                YohoBuyApplicationLike.mHashMap.put("intent", intent);
                context.startActivity(homeIntent);
                HomeActivity.hasSavedGender = true;
               	YohoBuyApplicationLike.mHomeFlag = true;
            }
        } else if (url != null) {
            // URLs follow the same three cases: open through ActionIntentUtil now, wait in
            // mJumpUrl until home, or go as the "jump_url" extra that HomeActivity copies onto the
            // main-tab intent.
            if (AppUtils.isAppForeground(context)) {
            	if(YohoBuyApplicationLike.mHomeFlag){
            		if (url != null) {
            			ActionIntentUtil.getInstance().openActionWithFlag(context, url, true);
            		}
            	}else{
            		HomeActivity.hasSavedGender = true;
            		YohoBuyApplicationLike.mJumpUrl = url;
            	}
            } else {
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("jump_url", url);
                context.startActivity(intent);
                HomeActivity.hasSavedGender = true;
               	YohoBuyApplicationLike.mHomeFlag = true;
            }
        } else {
            // Neither an Intent nor a URL came out (unknown type or a failed build), so the app is
            // only brought forward when it is in the background.
            if (!AppUtils.isAppForeground(context)) {
                Intent mIntent = new Intent(context, StartActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        }
    }

    /**
     * Null info gives null. An ad that needs login while nobody is logged in yields the login
     * screen, with the ADInfo waiting in mHashMap under "adinfo". Otherwise it yields the action's
     * Intent, which may itself be null.
     */
    public static Intent buildAdIntent(Context context, ADInfo info) {
        Intent ret = null;
        if (info == null) {
            return ret;
        }

        if (info.isNeedLogin() && AppConfig.getLoginUser() == null) {
            ret = new Intent(context, LoginAndRegisterActivity.class);
            YohoBuyApplicationLike.mHashMap.put("adinfo", info);
        } else {
            ret = buildEventIntent(context, info.getmAdTitle(), info.getmAdAction(),
                    info.getmAdOption(), info.getmActivityID(), info.isNeedLogin());
        }
        return ret;
    }


    /**
     * Same as buildAdIntent, but a non-empty actTitle replaces the ad's title.
     */
    public static Intent buildAdIntentWithTitle(Context context, ADInfo info, String actTitle) {
        Intent ret = null;
        if (info == null) {
            return ret;
        }

        if (info.isNeedLogin() && AppConfig.getLoginUser() == null) {
            ret = new Intent(context, LoginAndRegisterActivity.class);
            YohoBuyApplicationLike.mHashMap.put("adinfo", info);
        } else {
            // MessageActivity passes "", which keeps the title from the message.
            ret = buildEventIntent(context,
                    TextUtils.isEmpty(actTitle) ? info.getmAdtitleFromMessage() : actTitle, info.getmAdAction(),
                    info.getmAdOption(), info.getmActivityID(), info.isNeedLogin());
        }
        return ret;
    }

    /**
     * 根据广告动作构建跳转Intent
     */
    public static Intent buildEventIntent(Context context, String actTitle, String action,
            String option, String activityID, boolean needLogin) {
        // Maps an ad action and its option string, such as "brand_id=12" or "actiontype=1&k=v", to
        // a screen. An unknown action gives null. go.brand, go.product and go.url also give null
        // when the option has no value after '='.
        Intent intent = null;
        // The option is parsed for every action, even those that only use the split below; a null
        // option throws NullPointerException here.
        Map<String, String> map = parseQueryString(option);
        Bundle bundle = new Bundle();
        if ("go.list".equals(action)) {
            intent = new Intent();
            bundle.putSerializable("map_parms", (HashMap<String, String>) map);
            // actiontype "1" opens the category list with the title under "title". Any other
            // value, or none, opens search results with it under "act_title".
            if ("1".equals(map.get("actiontype"))) {
                intent.setClass(context, CategoryDetailListActivity.class);
                bundle.putString("title", actTitle);
            } else {
                intent.setClass(context, SearchResultActivity.class);
                bundle.putString("act_title", actTitle);
            }

        } else if ("go.brand".equals(action)) {
            intent = new Intent();
            bundle.putBoolean("isbrand", true);
            intent.setClass(context, BrandDetailListActivity.class);
            // Only the text between the first and second '=' is kept: "brand_id=12" gives "12".
            // "brand_id=" splits to one piece, since trailing empty strings are dropped, so the
            // method returns null.
            String[] option_s = option.split("=");
            if (option_s != null && option_s.length > 1) {
                bundle.putString("brandId", option_s[1]);
            } else {
                return null;
            }

        } else if ("go.product".equals(action)) {

            intent = new Intent();
            intent.setClass(context, ProductDetailActivity.class);
            String[] option_s = option.split("=");
            if (option_s != null && option_s.length > 1) {
                bundle.putSerializable("ProductID", option_s[1]);
            } else {
                return null;
            }
        } else if ("go.sales".equals(action) || "go.ss".equals(action)) {
            intent = new Intent();
            intent.setClass(context, SearchResultActivity.class);
            bundle.putSerializable("banner_map", (HashMap<String, String>) map);
            bundle.putString("act_title", actTitle);
            bundle.putString("action_flag", "action_flag");
        } else if ("go.outlets".equals(action)) {
            intent = new Intent(context, SaleActivity.class);
            bundle.putSerializable("banner_map", (HashMap<String, String>) map);
        } else if ("go.url".equals(action)) {
            intent = new Intent();
            intent.setClass(context, UrlActivity.class);
            bundle.putString("act_title", actTitle);
            bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
            bundle.putString("act_id", activityID);
            bundle.putBoolean("isPush", true);
            String[] option_s = option.split("=");
            if (option_s != null && option_s.length > 1) {
                bundle.putString("link", option.substring(option_s[0].length() + 1));
            } else {
                return null;
            }
        } else if ("go.category".equals(action)) {
            intent = new Intent();
            bundle.putSerializable("map_parms", (HashMap<String, String>) map);
            bundle.putString("title", actTitle);
            intent.setClass(context, CategoryDetailListActivity.class);
        }

        // Extras are attached only to a built Intent; an unknown action returns null.
        if (intent != null) {
            intent.putExtras(bundle);
        }

        return intent;
    }

    public static String appendOpenRefer(String eventURL) {
        if (eventURL == null) {
            return "";
        }
        String originalUrl = eventURL;
        if (!eventURL.contains("?")) {
            eventURL = eventURL + "?";
        } else {
            eventURL = eventURL + "&";
        }

        String appKey = "yohobuyapp";
        String appSaltKey = "";
        String timestampKey = "";

        appSaltKey = Md5Util2.md5Hex(appKey, "32");
        UserInfoResponse.UserInfo2 loginUser = AppConfig.getLoginUser();
        if (loginUser != null) {
            appSaltKey = Md5Util2.md5Hex(appSaltKey + loginUser.getUid(), "32");
            timestampKey = "&uid=" + loginUser.getUid() + "&key=" + appSaltKey;
        }else{
        	timestampKey = "&key=" + appSaltKey;
        }
        eventURL += "openrefer=app" + timestampKey;
        Logger.debug("ss", originalUrl + "/eventUrl: " + eventURL);
        return eventURL;
    }

    /**
     * 获取汉字字符串的拼音首字母字符串
     */
    public static String toPinyinInitials(String input) {
        // Each char with a pinyin reading adds the first letter of its first reading; any other
        // char is copied as it is, so Latin letters and digits pass through. A null input throws
        // NullPointerException.
        char c;
        String pinyinInitials = "";
        for (int i = 0; i < input.length(); i++) {
            c = input.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null) {
                pinyinInitials += pinyin[0].charAt(0);
            } else {
                pinyinInitials += c;
            }
        }
        return pinyinInitials;
    }


    public static String getCurrentDateTime() {
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        // Uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone, with a new
        // formatter on every call.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        String dateTimeStr = format.format(new Date(System.currentTimeMillis()));
        return dateTimeStr;
    }

    /**
     * Streams url to filePath and returns true only when the written file is non-empty; an empty
     * or failed download deletes the file. A given callback gets onSuccess or onFailure, and an
     * exception thrown from onSuccess is caught and reported as onFailure too.
     */
    public static boolean downloadFile(String url, String filePath,
            DownloadCallback downloadCallback) {
        boolean result = false;
        HttpURLConnection connection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File file = null;
        try {
            URL myFileURL = new URL(url);
            connection = myFileURL != null ? (HttpURLConnection) myFileURL.openConnection() : null;
            in = connection != null ? new BufferedInputStream(connection.getInputStream()) : null;
            // The target file is created through FileUtils before any byte arrives, so a failure
            // after this leaves a file to delete.
            file = FileUtils.createFileIfAbsent(filePath);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1.
            while (in != null && ((len = in.read(data)) != -1)) {
                out.write(data, 0, len);
            }
            out.flush();
            // The stream is closed before the length check, so every buffered byte is on disk when
            // file.length() is read.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    Logger.error("", "Error in downloadBitmap - " + e);
                }
            }
            if (file.length() > 0) {
                notifySuccess(downloadCallback);
                result = true;
            } else {
                notifyFailure(downloadCallback);
                FileUtils.deleteFile(file);
            }
        } catch (Throwable e) {
            result = false;
            // The output is closed here as well, because the finally block closes only the input
            // and the connection.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable closeError) {
                    Logger.error("", "Error in downloadBitmap - " + closeError);
                }
            }
            notifyFailure(downloadCallback);
            FileUtils.deleteFile(file);
            Logger.error("", "Error in downloadBitmap - " + e);
        } finally {
            // Runs on both paths, releasing the input stream and disconnecting.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable closeError) {
                    Logger.error("", "Error in downloadBitmap - " + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Blocking download with no callback; only the boolean tells the result.
     */
    public static boolean downloadFile(String url, String filePath) {
        return downloadFile(url, filePath, null);
    }

    private static void notifySuccess(DownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            downloadCallback.onSuccess();
        }
    }

    private static void notifyFailure(DownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            downloadCallback.onFailure();
        }
    }

    /**
     * 获取应用缓存的大小
     */
    public static String getCacheSize(Context context) {
        // Adds the internal cache dir and, when external storage is mounted, the external cache
        // dir, then formats the total: 1572864 bytes gives "1.5M".
        long cacheSize = 0;
        cacheSize += AppUtils.getDirSize(context.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheSize += AppUtils.getDirSize(context.getApplicationContext().getExternalCacheDir());
        return AppUtils.formatSize(cacheSize);
    }

    /**
     * 清除应用的缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        // Empties both cache dirs, the external one only when it is mounted; deleteRecursively
        // keeps the roots themselves.
        AppUtils.deleteRecursively(context, context.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppUtils.deleteRecursively(context, context.getApplicationContext().getExternalCacheDir());
        }
    }

    // 从文件树中删除指定的目录，缓存根目录本身保留
    public static boolean deleteRecursively(Context context, File dir) {
        // Works depth first, so children go before their parent. The first failed deletion stops
        // the walk with false and leaves the rest in place. A null dir returns true.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return true;
            } else {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(context, new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // 目录此时为空，可以删除
        if (dir == null ||
                dir.getAbsolutePath().equals(context.getApplicationContext().getCacheDir().getAbsolutePath())) {
            return true;
        } else {
            // With no external cache dir, only the internal root is spared. Any other file or dir
            // is deleted and its delete() result returned.
            if (context.getApplicationContext().getExternalCacheDir() == null) {
                return dir.delete();
            } else if (dir.getAbsolutePath().equals(context.getApplicationContext().getExternalCacheDir()
                            .getAbsolutePath())
                    ) {
                return true;
            } else {
                return dir.delete();
            }

        }
    }

    /**
     * Returns null if anything throws. A missing path is not a directory, so getFileSize creates
     * it and "0M" comes back.
     */
    public static String getFormattedSize(String path) {
        String ret = null;
        try {
            File file = new File(path);
            long size = file.isDirectory() ? getDirSize(file) : getFileSize(file);
            ret = formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取文件大小，文件不存在时创建它
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            if (fis != null) {
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }


    // 取得文件夹大小
    public static long getDirSize(File dir) {
        // Sums file lengths recursively; a null dir, or one that listFiles cannot read, counts as
        // 0.
        long size = 0;
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.isDirectory()) {
                            size += getDirSize(file);
                        } else {
                            size += file.length();
                        }
                    }
                }
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Divides by 1048576 (bytes per MiB) and keeps up to two decimals: 0 gives "0M", 1048576
        // gives "1M", 1572864 gives "1.5M".
        return df.format((double) size / 1048576) + "M";
    }

    /**
     * 获取Udid字段
     */
    public static String getUdid(Context mContext) {
        return ExposureConstants.getUdid();
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceId(Context mContext) {
        // A null context gives "". The telephony id wins when there is one. Without the phone
        // permission the SecurityException is caught and the ANDROID_ID setting is returned
        // instead, which may itself be null.
        if (mContext == null)
            return "";
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        String android_id = Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (null != deviceId)
            return deviceId;
        return android_id;
    }

    /**
     * True when the top task belongs to this package and this process reports
     * IMPORTANCE_FOREGROUND. If the process is missing from the list, the top-task check alone
     * gives true. Another app on top gives false, and so does any exception, such as an empty task
     * list.
     */
    public static boolean isAppForeground(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
			String currentActivityName = runningTaskInfo.topActivity.getPackageName();
			if (!TextUtils.isEmpty(currentActivityName)
					&& currentActivityName.equals(AppConstants.AppInfo.getPackageName())) {
				// 新版系统只返回本应用的任务, 再看本进程是否在前台
				List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
				for (int i = 0; processes != null && i < processes.size(); i++) {
					if (processes.get(i).pid == android.os.Process.myPid()) {
						// 目前正在本应用里
						return processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

    /**
     * downloadFile reports through this: onSuccess after a non-empty file was written, onFailure
     * otherwise.
     */
    public static interface DownloadCallback {
        public void onSuccess();

        public void onFailure();
    }
}
