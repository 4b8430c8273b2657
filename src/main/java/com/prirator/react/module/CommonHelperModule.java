/*
 * Bridges React Native JavaScript to Android screens, app state and tracking. JavaScript reaches
 * it under the name that getName returns. Each @ReactMethod does one of three things: opens a
 * screen through an Intent, reads app state and returns it through a Promise or Callback, or hands
 * tracking and setting changes to app utilities. Screen-opening methods use the current Activity
 * when one is showing and otherwise the application context. Login is a two-step exchange: login()
 * opens the login screen and parks its promise in mPromise, and onEventMainThread later settles it
 * from the stored login state. Events flow the other way through sendEvent, and several methods
 * act only while a static activity instance is alive and not finishing.
 */
package com.prirator.react.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.react.ui.RNAboutUsActivity;
import com.prirator.react.ui.RNGoodsRecommondDetailActivity;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNRecommondActivity;
import com.prirator.react.ui.RNSettingActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.MineFragment;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.product.widget.ProductBuyPresenter;
import com.prirator.yohobuy.product.widget.ProductCartPresenter;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import de.greenrobot.event.EventBus;
import unnamed.Constants;
import com.prirator.yhexposure.ExposureManager;
import cn.cyretix.util.Logger;
import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;

/**
 * Keeps per-instance state: the login promise waiting to be settled and two preference handles
 * that logout writes to.
 */
public class CommonHelperModule extends ReactContextBaseJavaModule {

    /**
     * Log tag used by goLinkUrl and loginSuccess; the other methods pass their own literal tags to
     * Logger.
     */
    private String TAG = "CommonHelperModule";

    /**
     * Same object the base class returns from getReactApplicationContext; goToEvaluation is the
     * only method that reads this field directly.
     */
    private ReactApplicationContext reactContext;
    /**
     * Holds the promise from the last login() call until onEventMainThread settles it; a second
     * login() before that rejects the earlier promise and replaces it.
     */
    private Promise mPromise;
    /**
     * Preference wrapper over the "user_config" file; logout resets the red-dot flag and the
     * coupon timestamp stored here.
     */
    private SharedPrefUtil sp;
    /**
     * Private preferences file that holds "sessionKey"; logout overwrites that key with an empty
     * string.
     */
    private SharedPreferences userSp;

    public CommonHelperModule(ReactApplicationContext reactContext){
        super(reactContext);
        this.reactContext = reactContext;
        // Both fields are still null when the constructor runs, so these checks always pass and
        // each module instance builds its own pair of preference handles.
        if (sp == null){
            sp = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        }
        if (userSp == null){
            userSp = YohoBuyApplicationLike.getContext().getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
        }
    }

    // JS 端使用的模块名
    @Override
    public String getName(){
        return "YH_CommonHelper";
    }


    /**
     * Passes the URL to ActionIntentUtil with the flag set to true, using the showing Activity
     * when there is one and the application context when no Activity is in front.
     */
    @ReactMethod
    public void jumpWithUrl(String url){
        if (getCurrentActivity() != null){
            ActionIntentUtil.getInstance().openActionWithFlag(getCurrentActivity(), url, true);
        }
        else{
            ActionIntentUtil.getInstance().openActionWithFlag(getReactApplicationContext(), url, true);
        }
    }


    @ReactMethod
    public void jumpGuangEditor(String categoryName){

    }

    /**
     * 用于获取当前登录用户uid
     */
    @ReactMethod
    public void uid(Promise promise) {
        // Reads the stored user before checking the login state and resolves the uid only when
        // logged in; otherwise it rejects with code "404". Only IllegalViewOperationException is
        // caught here.
        try {
            UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
            if (AppConfig.isLoggedIn()){
                promise.resolve(userInfo.getUid());
            } else {
                promise.reject("404", "用户未登录");
            }
        } catch (IllegalViewOperationException e) {
            promise.reject("404", "用户未登录");
        }
    }

    /**
     * 获取当前用户ip
     */
    @ReactMethod
    public void ipWithcallback(Callback callback) {
        // Starts empty, so the callback receives "" when no interface has a non-loopback IPv4
        // address.
        try {
            String ip = "";
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!(inetAddress instanceof Inet6Address) && !("127.0.0.1").equals(inetAddress.getHostAddress())) {
                        ip = inetAddress.getHostAddress();
                        break;
                    }
                }
            }
            callback.invoke(ip);
        } catch (Exception ex) {
            // Any failure while listing interfaces reports "" instead of leaving the callback
            // uninvoked.
            callback.invoke("");
        }
    }


    /**
     * 用于呼起登录页面
     */
    @ReactMethod
    public void login(Promise promise) {
        // Always starts from the application context, not the current Activity. That context is
        // not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work.
        Intent intent = new Intent(getReactApplicationContext(), LoginAndRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
        // The screen is launched first and the promise swap happens afterwards, so an older caller
        // is rejected with "404" only after the new login screen has been requested.
        if (mPromise != null) {
            mPromise.reject("404", "用户未登录");
        }
        mPromise = promise;
    }

    /**
     * 用于呼起品牌页面
     */
    @ReactMethod
    public void jumpToBrand(ReadableMap parms) {
        // Reads brand_name and brand_id as strings from the map. Any exception from reading those
        // keys or from starting the screen is logged under "jumpToBrand", and nothing opens.
        try {
            if (parms != null) {
                String brandName = parms.getString("brand_name");
                String brandId = parms.getString("brand_id");
                Intent intent = new Intent(getReactApplicationContext(), BrandDetailListActivity.class);
                intent.putExtra("brandName", brandName);
                intent.putExtra("brandId", brandId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getCurrentActivity() != null) {
                    getCurrentActivity().startActivity(intent);
                } else {
                    getReactApplicationContext().startActivity(intent);
                }
            }
        } catch (Exception ex) {
            Logger.log("jumpToBrand", ex.toString());
        }
    }

    @ReactMethod
    public void pushBrandVC(ReadableMap parmsReadMap) {
        try {
            if (parmsReadMap != null) {
                // Turns the ReadableMap into text and parses it as JSON. The code relies on that
                // text holding the entries under a "NativeMap" key, and the inner object is what
                // the rest of the method reads.
                String dataString = parmsReadMap.toString();
                JSONObject jsonObject = new JSONObject(dataString);
                jsonObject = jsonObject.optJSONObject("NativeMap");
                // When a "url" key is present, only the link is opened through ActionIntentUtil
                // and every other field is ignored.
                if (jsonObject.has("url")) {
                    String url = jsonObject.optString("url");
                    ActionIntentUtil.getInstance().openActionWithFlag(getCurrentActivity(), url, true);
                } else {
                    // optString yields "" and optInt yields 0 for missing keys, so absent fields
                    // reach navigateToWithType as empty strings and mark defaults to 0.
                    String brandName = jsonObject.optString("brand_name");
                    String brandId = jsonObject.optString("brand_id");
                    String shopId = jsonObject.optString("shop_id");
                    String type = jsonObject.optString("type");
                    int mark = jsonObject.optInt("is_red_shop", 0);
                    String templateType = jsonObject.optString("shop_template_type");
                    // brand_id falls back to "id" when empty. Type "3" then always replaces it
                    // with global_brand_id: for {"id":"12","type":"3","global_brand_id":"77"} the
                    // brand id sent is "77".
                    if (TextUtils.isEmpty(brandId)) {
                        brandId = jsonObject.optString("id");
                    }
                    if ("3".equals(type)) {
                        brandId = jsonObject.optString("global_brand_id");
                    }
                    if (getCurrentActivity() != null) {
                        // Passes true and an empty string in fixed positions, plus the red-shop
                        // mark read from is_red_shop.
                        Utils.navigateToWithType(getCurrentActivity(), type, shopId, brandId, brandName, templateType, true, "", mark);
                    } else {
                        Utils.navigateToWithType(getReactApplicationContext(), type, shopId, brandId, brandName, templateType, true, "", mark);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log("CommonHelperModule", ex.toString());
        }
    }

    /**
     * 用于呼起分类页面
     */
    @ReactMethod
    public void jumpToCategory(ReadableMap parms, Integer goodRecommend, Integer channelId) {
        try {
            // Opens nothing unless the map carries a "relation_parameter" map, whose "sort" value
            // becomes category_relation_parameter.
            if (parms != null && parms.getMap("relation_parameter") != null) {
                // goodRecommend is only logged here and never added to the intent.
                Logger.log("jumpToCategory", goodRecommend + "+:+" + channelId);
                Intent intent = new Intent(getReactApplicationContext(), CategoryDetailListActivity.class);
                String cateName = parms.getString("category_name");
                intent.putExtra("sort_name", cateName);
                String parentId = parms.getString("parent_id");
                intent.putExtra("msort", parentId);
                // category_id is optional and becomes "" when absent; category_name and parent_id
                // are read without a key check.
                String categoryId = parms.hasKey("category_id") ? parms.getString("category_id") : "";
                intent.putExtra("misort", categoryId);
                String sort = parms.getMap("relation_parameter").getString("sort");
                intent.putExtra("category_relation_parameter", sort);

                // String.valueOf on a null Integer yields the text "null", which is what the
                // screen receives when JavaScript passes no channel id.
                intent.putExtra("category_channel_id", String.valueOf(channelId));
                intent.putExtra("fromChannel", "fromCategory");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                // A missing product_skn becomes 0 and is sent as the string "0".
                int product_skn = parms.hasKey("product_skn") ? parms.getInt("product_skn") : 0;
                intent.putExtra("firstProductSkn", String.valueOf(product_skn));

                if (getCurrentActivity() != null) {
                    getCurrentActivity().startActivity(intent);
                } else {
                    getReactApplicationContext().startActivity(intent);
                }
            }
        } catch (Exception ex) {
            Logger.log("CommonHelperModule", ex.toString());
        }
    }

    /**
     * 用于埋点使用
     */
    @ReactMethod
    public void logEvent(String eventId, ReadableMap parmsReadMap) {
        // Returns without reporting when the event id is null or empty or when there is no
        // parameter map.
        if (TextUtils.isEmpty(eventId) || parmsReadMap == null)
            return;

        // 曝光上报间隔大于 0 时不上报 YB_SHOW_MAIN
        if (TextUtils.equals("YB_SHOW_MAIN", eventId)
                && ExposureManager.exposeInterval > 0) {
            return;
        }

        try {
            // Flattens the map into alternating key and value slots, in iterator order. For
            // example, {"a":"x","n":3,"ok":true} becomes ["a","x","n","3","ok","true"].
            ArrayList<Object> parmsArray = new ArrayList<Object>();
            ReadableMapKeySetIterator mapIterator = parmsReadMap.keySetIterator();
            while (mapIterator.hasNextKey()) {
                String keyObj = mapIterator.nextKey();
                parmsArray.add(keyObj);
                // Strings are added as they are and booleans as "true" or "false". Arrays and maps
                // are rebuilt as org.json objects from their toString text, and null or other
                // types add a null value so every key still has a paired slot.
                if (ReadableType.String.equals(parmsReadMap.getType(keyObj))) {
                    parmsArray.add(parmsReadMap.getString(keyObj));
                } else if (ReadableType.Number.equals(parmsReadMap.getType(keyObj))) {
                    // Whole numbers are reported without a fraction, so 3 is "3" and 2.7 is "2.7".
                    double numValue = parmsReadMap.getDouble(keyObj);
                    parmsArray.add(numValue == Math.rint(numValue) ? (long) numValue + "" : numValue + "");
                } else if (ReadableType.Array.equals(parmsReadMap.getType(keyObj))) {
                    JSONArray jsonArray = new JSONArray(parmsReadMap.getArray(keyObj).toString());
                    parmsArray.add(jsonArray);
                } else if (ReadableType.Map.equals(parmsReadMap.getType(keyObj))) {
                    JSONObject jsonObject = new JSONObject(parmsReadMap.getMap(keyObj).toString());
                    parmsArray.add(jsonObject);
                } else if (ReadableType.Boolean.equals(parmsReadMap.getType(keyObj))) {
                    parmsArray.add(parmsReadMap.getBoolean(keyObj)+"");
                } else {
                    parmsArray.add(null);
                }
            }
            Object[] paramObject = parmsArray.toArray();
            // Reports with the current Activity when one exists, otherwise with the application
            // context.
            if (getCurrentActivity() != null) {
                EventTracker.reportEventWithParams(getCurrentActivity(), eventId, paramObject);
            } else {
                EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), eventId, paramObject);
            }
        } catch (Exception ex) {
            Logger.log("CommonHelperModule", ex.toString());
        }
    }

    @ReactMethod
    public void currentGender(Promise promise) {
        // Resolves with whatever AppConfig.getGenderFilter returns, without validation.
        promise.resolve(AppConfig.getGenderFilter());
    }

    @ReactMethod
    public void sourcePage(String sourcePage, Promise promise) {
        promise.resolve("");
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribed to eventName receive
     * params. A null params sends the event with no payload, as logoutSuccess and
     * onMineCenterResume do.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @ReactMethod
    public void goLinkUrl(String url) {

        Logger.log(TAG,url);

        // Always starts from the application context, hence the FLAG_ACTIVITY_NEW_TASK set below.
        Intent intent = new Intent(getReactApplicationContext(), StrollLabelActivity.class);

        // The URL travels inside a HashMap stored as a Serializable under "banner_map", with the
        // source key set to "gd".
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("url",url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", pramMap);
        bundle.putString(ListConstants.SourceKeys.whereFrom, "gd");
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * Settles the promise parked by login(): it resolves the uid when logged in and rejects with
     * "404" otherwise. When no promise is parked it does nothing, and mPromise keeps its reference
     * after settling.
     */
    public void onEventMainThread() {
        try {
            UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
            if (AppConfig.isLoggedIn()){
                String uid = userInfo.getUid();
                if (mPromise != null) {
                    mPromise.resolve(uid);
                }
            } else {
                if (mPromise != null) {
                    mPromise.reject("404", "用户未登录");
                }
            }
        } catch (IllegalViewOperationException e) {
            if (mPromise != null) {
                mPromise.reject("404", "用户未登录");
            }
        }
    }

    /**
     * Emits UserDidLoginEvent with a map {"uid": <uid>} only while logged in; when logged out
     * nothing is sent, and any exception is logged under TAG.
     */
    public void loginSuccess() {
        try {
            UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
            if (AppConfig.isLoggedIn()){
                String uid = userInfo.getUid();
                WritableMap params = Arguments.createMap();
                params.putString("uid", uid);
                sendEvent(getReactApplicationContext(), "UserDidLoginEvent", params);
            }
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }
    }

    /**
     * Tells JavaScript listeners about logout through UserDidLogoutEvent, with no payload.
     */
    public void logoutSuccess() {
        sendEvent(getReactApplicationContext(), "UserDidLogoutEvent", null);
    }

    /**
     * 用于呼起分享界面
     */
    @ReactMethod
    public void shareWithParam(ReadableMap parms) {
        // Needs both a showing Activity and a parameter map; without either, no share screen
        // opens.
        if (getCurrentActivity() != null && parms != null) {
            String url = formatShareUrl(parms);
            // Uses openAction rather than openActionWithFlag, so no extra flag argument is passed
            // for shares.
            ActionIntentUtil.getInstance().openAction(getCurrentActivity(), url);
        }
    }

    private String formatShareUrl(ReadableMap parms) {
        // Builds a URL of the form "<url>&" followed by the formatted share resource; with no url
        // it starts with "&".
        String shareTimeLineTitle = new StringBuilder("").append(checkNull(parms.getString("url")) + "&").toString();
        // Asks ImageUrlUtil for a 640 by 640 version of the "image" value before placing it in the
        // share text.
        String imageUrl = ImageUrlUtil.getImageUrl(parms.getString("image"), 640, 640);
        // The share_brand_detail string resource is filled with image, title, url and content in
        // that order, each forced to a non-null string. With url "u" and title "T", the result
        // starts "u&" and continues with the formatted text carrying "T".
        shareTimeLineTitle += getReactApplicationContext().getResources().getString(R.string.share_brand_detail
                , checkNull(imageUrl), checkNull(parms.getString("title")), checkNull(parms.getString("url")), checkNull(parms.getString("content")));
        return shareTimeLineTitle;
    }

    /**
     * Maps both null and "" to "", so String.format-style arguments never print the text "null".
     */
    private String checkNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @ReactMethod
    public void hotSearchWithKeyword(String keyword) {
        // An empty or null keyword returns at once and no search screen opens.
        if (TextUtils.isEmpty(keyword))
            return;
        // The keyword becomes the "query" entry of the serialized map and also the act_title
        // extra; tag_rn is set to "rn".
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("query", keyword);
        Intent intent = new Intent(getReactApplicationContext(), SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", paramMap);
        bundle.putString("act_title", keyword);
        bundle.putString("tag_rn", "rn");
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getCurrentActivity() != null) {
            getCurrentActivity().startActivity(intent);
        } else {
            getReactApplicationContext().startActivity(intent);
        }
    }

    @ReactMethod
    public void jumpToMessageList(ReadableMap parms) {
        if (parms != null) {
            try {
                // Reads "id" as an int; a missing or non-numeric id throws and is logged, so
                // nothing opens and nothing is reported.
                int id = parms.getInt("id");
                Intent intent = null;
                // Id 99 opens the online service screen instead of a message list, which leaves
                // intent null so the block below starts nothing.
                if (id == 99){
                    UiUtil.openOnlineService(getReactApplicationContext());
                }
                else{
                    intent = new Intent(getReactApplicationContext(), RNMessageListActivity.class);
                    intent.putExtra("listId", id);
                    intent.putExtra("listName", parms.getString("inboxCatName"));
                }
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getCurrentActivity() != null) {
                        getCurrentActivity().startActivity(intent);
                    } else {
                        getReactApplicationContext().startActivity(intent);
                    }
                }
                // Reported for both branches, including id 99, with the category id and
                // inboxCatName as alternating key and value entries.
                EventTracker.reportEventWithParams(getReactApplicationContext(), "YB_MESS_CATEGORY_C", new Object[] { "CATE_ID", id, "CATE_NAME", parms.getString("inboxCatName") });

            } catch (Exception ex) {
                Logger.log("jumpToMessageList", ex.toString());
            }
        }
    }

    @ReactMethod
    public void currentChannel(Promise promise){
        try {
            // Resolves the shared static channel value as it currently stands; the only rejection
            // path sends code "404" with message "1".
            promise.resolve(Constants.currentChannel);
        } catch (IllegalViewOperationException e) {
            promise.reject("404", "1");
        }
    }

    @ReactMethod
    public void isNewDevice(Promise promise){
        // Resolves "N" when the file or folder at AppConfig.newDir exists and "Y" when it does
        // not.
        promise.resolve(FileUtils.fileExists(new File(AppConfig.newDir))?"N":"Y");
    }

    @ReactMethod
    public void currentHomeContentCode(Promise promise){
        // Stays "" when the current channel matches none of the four channel ids, so the promise
        // then resolves an empty string.
        String cateconstant = "";
        String currentChannelId = Constants.currentChannel;
        // Each channel reads its own cached code through ContentCodeStore, and the second argument
        // is the fallback returned when nothing is cached.
        if(TextUtils.equals(currentChannelId, AppConfig.channelId1)){
            cateconstant = ContentCodeStore.getCachedString("BOY","201504091403001");
        }
        else if(TextUtils.equals(currentChannelId, AppConfig.channelId2)){
            cateconstant = ContentCodeStore.getCachedString("GIRL","201504091403002");
        }
        else if(TextUtils.equals(currentChannelId, AppConfig.channelId3)){
            cateconstant = ContentCodeStore.getCachedString("KID","e9875682c1599a886bfbdb965b740022");
        }
        else if(TextUtils.equals(currentChannelId, AppConfig.channelId4)){
            cateconstant = ContentCodeStore.getCachedString("LIFE_STYLE","9aa25f5133f011ec96c2045eb15ae425");
        }
        promise.resolve(cateconstant);
    }


    @ReactMethod
    public void homeBottomBannerContentCode(Promise promise){
        String cateconstant = "";
        AppConfig.Category cate = AppConfig.getCategory();
        // Only the MAN category uses the boy key; every other category, including a null result,
        // falls through to the girl key and its fallback.
        if(cate == AppConfig.Category.MAN){
            cateconstant = ContentCodeStore.getCachedString("HOME_BOTTOMBANNER_CONTENTCODE_BOY", "8c48745a39373d621bf5fd80edf59b5e");
        }else {
            cateconstant = ContentCodeStore.getCachedString("HOME_BOTTOMBANNER_CONTENTCODE_GIRL","c63939b2ad458e9cb51147940c1da2e5");
        }
        promise.resolve(cateconstant);
    }

    @ReactMethod
    public void jumpFindSimilar(ReadableMap parms){
            try {
                if (parms != null) {
                    // Missing product_skn or product_id default to 0 and are sent as the strings
                    // "0".
                    int product_skn = parms.hasKey("product_skn") ? parms.getInt("product_skn"):0;
                    int product_id = parms.hasKey("product_id") ? parms.getInt("product_id"):0;

                    Intent intent = new Intent(getReactApplicationContext(), SimilarProductActivity.class);
                    intent.putExtra("ProductSKN", String.valueOf(product_skn));
                    intent.putExtra("ProductID", String.valueOf(product_id));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getCurrentActivity() != null) {
                        getCurrentActivity().startActivity(intent);
                    } else {
                        getReactApplicationContext().startActivity(intent);
                    }
                }

            } catch (Exception ex) {
                Logger.log("CommonHelperModule", ex.toString());
            }
        }


    /**
     * Builds the same intent as jumpToCategory and adds app_type "1"; its log line reuses the
     * "jumpToCategory" tag.
     */
    @ReactMethod
    public void jumpToBLKCategory(ReadableMap parms, Integer goodRecommend, Integer channelId) {
        try {
            if (parms != null && parms.getMap("relation_parameter") != null) {
                Logger.log("jumpToCategory", goodRecommend + "+:+" + channelId);
                Intent intent = new Intent(getReactApplicationContext(), CategoryDetailListActivity.class);
                String cateName = parms.getString("category_name");
                intent.putExtra("sort_name", cateName);
                String parentId = parms.getString("parent_id");
                intent.putExtra("msort", parentId);
                String categoryId = parms.hasKey("category_id") ? parms.getString("category_id") : "";
                intent.putExtra("misort", categoryId);
                String sort = parms.getMap("relation_parameter").getString("sort");
                intent.putExtra("category_relation_parameter", sort);

                intent.putExtra("category_channel_id", String.valueOf(channelId));
                intent.putExtra("fromChannel", "fromCategory");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                int product_skn = parms.hasKey("product_skn") ? parms.getInt("product_skn") : 0;
                intent.putExtra("firstProductSkn", String.valueOf(product_skn));
                intent.putExtra("app_type", "1");

                if (getCurrentActivity() != null) {
                    getCurrentActivity().startActivity(intent);
                } else {
                    getReactApplicationContext().startActivity(intent);
                }
            }
        } catch (Exception ex) {
            Logger.log("CommonHelperModule", ex.toString());
        }
    }


    @ReactMethod
    public void blkPushBrandVC(ReadableMap parmsReadMap) {
        try {
            if (parmsReadMap != null) {
                String dataString = parmsReadMap.toString();
                JSONObject jsonObject = new JSONObject(dataString);
                // Parses the map the same way as pushBrandVC, but reads no is_red_shop or
                // global_brand_id and does not replace the id for type "3".
                jsonObject = jsonObject.optJSONObject("NativeMap");
                if (jsonObject.has("url")) {
                    String url = jsonObject.optString("url");
                    ActionIntentUtil.getInstance().openActionWithFlag(getCurrentActivity(), url, true);
                } else {
                    String brandName = jsonObject.optString("brand_name");
                    String brandId = jsonObject.optString("brand_id");
                    String shopId = jsonObject.optString("shop_id");
                    String type = jsonObject.optString("type");
                    String templateType = jsonObject.optString("shop_template_type");
                    if (TextUtils.isEmpty(brandId)) {
                        brandId = jsonObject.optString("id");
                    }
                    if (getCurrentActivity() != null) {
                        // Calls navigateTo rather than navigateToWithType, with a trailing "1"
                        // where pushBrandVC passes an empty string and a mark.
                        Utils.navigateTo(getCurrentActivity(), type, shopId, brandId, brandName, templateType, true, "1");
                    } else {
                        Utils.navigateTo(getReactApplicationContext(), type, shopId, brandId, brandName, templateType, true, "1");
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log("CommonHelperModule", ex.toString());
        }
    }

    /**
     * Sends MineCenterResumeEvent to JavaScript with no payload.
     */
    public void onMineCenterResume() {
        sendEvent(getReactApplicationContext(), "MineCenterResumeEvent", null);
    }

    @ReactMethod
    public void searchYohoNow(){

        Context mContext = getReactApplicationContext();
        PackageManager pm = mContext.getPackageManager();
        // Launches the installed package through its launch intent. Without that package, it tries
        // a web page, then a market link, and shows a toast only when neither has an activity to
        // handle it.
        if(isInstallApp(mContext,"cn.prirator.magazine")){
            Intent intent = pm.getLaunchIntentForPackage("cn.prirator.magazine");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else{

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://downloads.example/union/nowsdownapp.html"));
            // resolveActivity returns null when no installed activity handles the ACTION_VIEW
            // intent, which lets each fallback run instead of startActivity throwing
            // ActivityNotFoundException.
            if(intent.resolveActivity(pm)!=null){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else{

                intent.setData(Uri.parse("market://details?id=cn.prirator.show"));
                if(intent.resolveActivity(pm)!=null){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext,R.string.yoho_uninstall_tip,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 判断是否安装目标应用
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean isInstallApp(Context context, @NonNull String packageName) {
        // Scans every package returned by getInstalledPackages(0) for an exact name match; a null
        // or empty list returns false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null || packageInfos.size() == 0) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfos) {
            if (packageName.equals(packageInfo.applicationInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    @ReactMethod
    public void pushGoodGoodsRecommendDetailWithProductSKN(String productSKN, String isPraised, int praiseNumber) {
        try {
            Context mContext = getReactApplicationContext();
            // Passes the skn and the praise flag as strings and the praise count as an int extra;
            // any exception is swallowed, and nothing opens.
            Intent intent = new Intent(mContext, RNGoodsRecommondDetailActivity.class);
            intent.putExtra("skn", productSKN);
            intent.putExtra("is_praised", isPraised);
            intent.putExtra("total_praised", praiseNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getCurrentActivity() != null) {
                getCurrentActivity().startActivity(intent);
            } else {
                getReactApplicationContext().startActivity(intent);
            }
        } catch (Exception e) {
            ;
        }
    }

    @ReactMethod
    public void goodGoodsRecommendDetailPraiseStatusChanged(ReadableMap parms) {
        try {
            // Wraps the map under the module name GoodGoodsRecommendDetailPraiseStatusChanged and
            // hands it to ReactEventBusDispatcher for native listeners; failures are swallowed.
            RnRequestData requestData = new RnRequestData();
            requestData.setModuleName("GoodGoodsRecommendDetailPraiseStatusChanged");
            requestData.setMapArgs(parms);
            ReactEventBusDispatcher.dispatchEvent(requestData);
        } catch (Exception e) {
            ;
        }
    }

    @ReactMethod
    public void exposeView() {
        // 启动上报
        ExposureManager.startExposed();
    }

    @ReactMethod
    public void showSimilarGuider(Promise promise) {
        try {
            // Resolves the boolean from UiUtil.shouldShowSimilarGuide, and a failure rejects with
            // "404" and carries the exception.
            promise.resolve(UiUtil.shouldShowSimilarGuide());
        } catch (Exception e) {
            promise.reject("404", "RN调用showSimilarGuider发生异常：", e);
        }
    }

    /**
     * Always marks the guide as shown, whatever state is, then resolves the promise with no value.
     */
    @ReactMethod
    public void setSimilarGuiderVisible(boolean state, Promise promise) {
        UiUtil.markSimilarGuideShown();
        promise.resolve(null);
    }

    @ReactMethod
    public void showChooseInfoView(ReadableMap parms) {

        try {
            // Reads the key spelled "pruduct_skn". All four keys are read without checks, so a
            // missing one throws and is only logged.
            int pruduct_skn=parms.getInt("pruduct_skn");
            int pos_id=parms.getInt("pos_id");
            String fromPage=parms.getString("fromPage");
            boolean isGlobal = parms.getBoolean("isGlobal");
            // isGlobal selects ProductBuyPresenter; otherwise ProductCartPresenter is used, which
            // needs the current Activity to be a BaseActivity. A failing cast lands in the catch
            // and is logged.
            if(isGlobal) {
                ProductBuyPresenter productBuyPresenter = new ProductBuyPresenter(getCurrentActivity());
                // The position is set before requestDetail, and the skn is sent as its decimal
                // string.
                productBuyPresenter.setPosition(pos_id);
                productBuyPresenter.requestDetail(String.valueOf(pruduct_skn));
            }
            else {
                ProductCartPresenter productCartPresenter = new ProductCartPresenter((BaseActivity) getCurrentActivity());
                productCartPresenter.setPosition(pos_id);
                productCartPresenter.requestDetail(String.valueOf(pruduct_skn));
            }

        } catch (Exception ex) {

            Logger.log("showChooseInfoView", ex.getMessage());
        }
    }

    @ReactMethod
    public void goBack(){
        // Finishes the current Activity. When there is none, it asks the application context for
        // its current Activity, and when both are null nothing happens.
        if(getCurrentActivity()!=null)
            getCurrentActivity().finish();
        else if(getReactApplicationContext().getCurrentActivity()!=null)
            getReactApplicationContext().getCurrentActivity().finish();
    }

    @ReactMethod
    public void copyWechatIdToClipboard(String wechatId){
        Context mContext = getReactApplicationContext();
        // Copies the id and then confirms with a short toast built from the
        // onlinecustomservice_tips3 string resource.
        ShareUtil.copyToClipboard(mContext, wechatId);
        ToastHelper.makeText(mContext, mContext.getString(R.string.onlinecustomservice_tips3), Toast.LENGTH_SHORT).show();
    }


    @ReactMethod
    public void versionInfo(Promise promise){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            // Reads the version of the package named "com.prirator" and resolves with a JSON string
            // such as {"versionName":"x.y"}.
            String version = YohoBuyApplicationLike.getContext().getPackageManager().getPackageInfo("com.prirator", 0).versionName;
            jsonObject.put("versionName", version);
            promise.resolve(jsonObject.toString());
        } catch (Exception e) {
            promise.reject("404", "RN调用getPackageManager发生异常");
        }
    }

    @ReactMethod
    public void goToEvaluation(){
        // reactContext is assigned in the constructor, so this guard passes once the module exists.
        if(reactContext != null){
            String packageName = YohoBuyApplicationLike.getContext().getPackageName();
            // Builds a market link from the app's own package name, so the store page opened is
            // this app's.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(getCurrentActivity()!=null)
                getCurrentActivity().startActivity(it);
            else
                getReactApplicationContext().startActivity(it);
        }
    }

    @ReactMethod
    public void localSettingData(Promise promise){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            // Resolves a JSON string with four keys. isOpenGprs reads the same preference that
            // toggleNetWork writes and defaults to false, giving for example
            // {"isOpenPush":true,"localCache":...,"isOpenGprs":false,"isLogin":true}.
            jsonObject.put("isOpenPush", UiUtil.isNotificationEnabled(YohoBuyApplicationLike.getContext()));
            jsonObject.put("localCache", AppUtils.getCacheSize(YohoBuyApplicationLike.getContext()));
            jsonObject.put("isOpenGprs", AppConfig.getBooleanPref(YohoBuyApplicationLike.getContext(), "yoho.prefs.prefiles.network", false));
            jsonObject.put("isLogin", AppConfig.isLoggedIn());

            promise.resolve(jsonObject.toString());
        } catch (Exception e) {
            promise.reject("404", "RN调用localSettingData发生异常");
        }
    }


    @ReactMethod
    public void clearCache(Promise promise){
        // Hands the promise to the live, unfinished settings Activity, which settles it. Without
        // such an instance the method returns and does nothing with the promise.
        if (RNSettingActivity.instance != null && !RNSettingActivity.instance.isFinishing())
            RNSettingActivity.instance.clearCache(promise);
    }

    @ReactMethod
    public void toggleNetWork(boolean type){
        // Persists the choice and mirrors it into a static field, so code that reads
        // showOriginalInLowerSpeed sees the new value at once.
        AppConfig.putBooleanPref(YohoBuyApplicationLike.getContext(), "yoho.prefs.prefiles.network", type);
        YohoBuyApplicationLike.showOriginalInLowerSpeed = type;
    }

    @ReactMethod
    public void logout(){
        // Sets the red-dot flag and resets the coupon timestamp to 0 unless a coupon was shown
        // today; both writes are committed at once.
        sp.putBooleanAndCommit("isshowred", true);
        if (!UiUtil.isCouponShownToday(sp)){
            sp.putLongAndCommit("isshowcoupon", 0l);
        }
        String key = "";
        // Blanks the stored session key with a synchronous commit before AppConfig.logout runs.
        userSp.edit().putString("sessionKey", key).commit();
        MineFragment.needRefresh = true;
        AppConfig.logout(YohoBuyApplicationLike.getContext());
        clearCookie();
        // Posted last, after preferences, login state and cookies have been cleared, so EventBus
        // subscribers to the "logout" string observe the logged-out state.
        EventBus.getDefault().post("logout");
    }

    @ReactMethod
    public void openPush(){
        Intent intentPush = new Intent();
        intentPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API level 9 this opens the system app-details page for this package; API level 8
        // and below use the older InstalledAppDetails component with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intentPush.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intentPush.setData(android.net.Uri.fromParts("package", YohoBuyApplicationLike.getContext().getPackageName(), null));
        }else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intentPush.setAction(Intent.ACTION_VIEW);
            intentPush.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intentPush.putExtra("com.android.settings.ApplicationPkgName", YohoBuyApplicationLike.getContext().getPackageName());
        }
        if(getCurrentActivity()!=null)
            getCurrentActivity().startActivity(intentPush);
        else
            getReactApplicationContext().startActivity(intentPush);
    }

    @ReactMethod
    public void launchNowOrMars(int type){
        // Forwards the type to the live, unfinished settings Activity; with no such instance the
        // call does nothing.
        if (RNSettingActivity.instance != null && !RNSettingActivity.instance.isFinishing())
            RNSettingActivity.instance.launchApp(type);
    }


    @ReactMethod
    public void shareAppById(int type){
        // Forwards the share type to the live, unfinished recommend Activity; with no such
        // instance the call does nothing.
        if (RNRecommondActivity.instance != null && !RNRecommondActivity.instance.isFinishing())
            RNRecommondActivity.instance.setShareType(type);
    }


    private void clearCookie() {
        // CookieSyncManager.createInstance is called before CookieManager.getInstance, which older
        // Android versions require before the cookie manager can be used.
        CookieSyncManager.createInstance(getReactApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and above remove cookies asynchronously with a callback whose result is ignored;
        // older versions use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onCookieRemoved((Boolean) o);
                }

                public void onCookieRemoved(Boolean aBoolean) {

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }

    }

    @ReactMethod
    public void appUpdateCheck(Promise promise){
        try {
            // Resolves the static hasNewVersion value held by RNSettingActivity, whatever it holds
            // at the moment of the call.
            promise.resolve(RNSettingActivity.hasNewVersion);
        } catch (Exception e) {
            promise.reject("404", "RN调用appUpdateCheck发生异常");
        }
    }

    @ReactMethod
    public void appUpdateAction(){
        try {
            // Requests an update check only while the about Activity instance is alive and not
            // finishing; any exception is swallowed.
            if (RNAboutUsActivity.instance != null && !RNAboutUsActivity.instance.isFinishing())
                RNAboutUsActivity.requestCheckUpdate();
        } catch (Exception e) {

        }
    }
}
