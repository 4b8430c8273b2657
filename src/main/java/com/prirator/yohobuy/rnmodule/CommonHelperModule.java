/*
 * A React Native module, YH_CommonHelper, that gives JavaScript user state (gender, uid, login),
 * navigation to brand, category and URL targets, and analytics events. Public methods without
 * @ReactMethod are hooks for native code. onEventMainThread settles the promise that login()
 * stored in mPromise, so it only works after a login call. appChannelDidchanged, loginSuccess and
 * logoutSuccess push events to JavaScript through sendEvent. Navigation and logging failures are
 * caught and logged and are not reported back to JavaScript.
 */
package com.prirator.yohobuy.rnmodule;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.react.bridge.Arguments;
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
import com.prirator.ConfigManager;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.cyretix.util.Logger;

public class CommonHelperModule extends ReactContextBaseJavaModule {

    /**
     * Used as the log tag only in loginSuccess. The other methods pass literal tags.
     */
    private String TAG =  "CommonHelperModule";

    /**
     * Holds the promise from the latest login() call until onEventMainThread settles it. A later
     * login() replaces it.
     */
    private Promise mPromise ;

    public CommonHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_CommonHelper";
    }

    @ReactMethod
    public void currentGender(final Promise callback){
        callback.resolve(ConfigManager.getGenderString());
    }

    @ReactMethod
    public void uid(final Promise promise) {
        try {
            // The user is read first, but the uid is taken only when isLogined() is true. Only
            // IllegalViewOperationException is caught, and it gives the same not-logged-in
            // rejection.
            LoginAndRegisterResult.LoginAndRegisterResultInfo resultInfo = ConfigManager.getUser();
            if (ConfigManager.isLogined()) {
                String uid = resultInfo.getUid();
                promise.resolve(uid);
            } else {
                promise.reject("404","用户未登录");
            }
        } catch (IllegalViewOperationException e) {
            promise.reject("404","用户未登录");
        }

    }

    @ReactMethod
    public void sourcePage(String page , final Promise promise){
        // page is ignored, and the promise always resolves with an empty string.
        promise.resolve("");
    }

    @ReactMethod
    public void jumpToBrand(ReadableMap dict){
        // A null dict does nothing. Both ids are read as strings. A missing key, a mistyped value
        // or a null current activity throws, which is only logged, so no navigation happens.
        if(dict != null) {
            try {
                String brandName = dict.getString("brand_name");
                String brandId   = dict.getString("brand_id");
                Intent intentBrand = new Intent(getReactApplicationContext(), BrandDetailListActivity.class);
                intentBrand.putExtra("brandName", brandName);
                intentBrand.putExtra("brandId", brandId);
                intentBrand.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getCurrentActivity().startActivity(intentBrand);
            } catch ( Exception e){
                Logger.e("jumpToBrand",e.toString());
            }
        }
    }

    // 跳转到品类商品列表
    @ReactMethod
    public void jumpToCategory(ReadableMap dict,Integer index,Integer position){
        try {
            // Navigation happens only when relation_parameter is a map. Otherwise the call
            // silently does nothing.
            if(dict != null&&(dict.getMap("relation_parameter") != null)) {
                Logger.e("jumpToCategory", index + "+:+" +position);
                Intent intentSort = new Intent(getReactApplicationContext(), CategoryDetailListActivity.class);
                intentSort.putExtra("sort_name", dict.getString("category_name"));
                intentSort.putExtra("msort", dict.getString("parent_id"));
                // category_id is optional and becomes an empty string when absent.
                intentSort.putExtra("misort", dict.hasKey("category_id")?dict.getString("category_id"):"");
                intentSort.putExtra("category_relation_parameter", dict.getMap("relation_parameter").getString("sort"));
                // position is sent as the channel id string, so 1 becomes "1". It is also logged
                // as GDER below.
                intentSort.putExtra("category_channel_id", String.valueOf(position));
                intentSort.putExtra("fromChannel","fromCategory");
                intentSort.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // TA 统计
                Tracker.onEvent(getCurrentActivity(), "YB_CATEGORY_CAT_LIST", new Object[]{"CAT_NUM", index+1, "NAV_CAT_ID", ((index == 0) ? 0  : (dict.hasKey("category_id") ? dict.getString("category_id") : "")), "GDER", position});
                getCurrentActivity().startActivity(intentSort);
            }
        } catch ( Exception e){
            Logger.e("CommonHelperModule",e.toString());
        }
    }

    @ReactMethod
    public void logEvent(String event,ReadableMap dict){
        // An empty event name or a null dict skips logging entirely.
        if(!TextUtils.isEmpty(event) &&(dict != null)){
            try {
                Object[] list = null;
                // Builds one flat list of alternating keys and values. For example, {a:"x", n:3}
                // becomes ["a","x","n","3"] in the map's iteration order.
                List<Object> listStr = new ArrayList<Object>();
                ReadableMapKeySetIterator it = dict.keySetIterator();
                while (it.hasNextKey()) {
                    String key  = it.nextKey();
                    listStr.add(key);
                    if(ReadableType.String.equals(dict.getType(key))){
                        listStr.add(dict.getString(key));
                    }else if(ReadableType.Number.equals(dict.getType(key))){
                        // Whole numbers are logged without a fraction, so 3 is "3" and 2.5 is "2.5".
                        // Null values are added as null, so the key/value pairing stays aligned.
                        double numValue = dict.getDouble(key);
                        listStr.add(numValue == Math.rint(numValue) ? (long) numValue + "" : numValue + "");
                    }else if(ReadableType.Array.equals(dict.getType(key))){
                        // Arrays and maps are parsed from their toString() text into org.json
                        // objects. If parsing fails, the whole event is skipped and the failure is
                        // logged.
                        listStr.add(new JSONArray(dict.getArray(key).toString()));
                    }else if(ReadableType.Map.equals(dict.getType(key))){
                        listStr.add(new JSONObject(dict.getMap(key).toString()));
                    }else if(ReadableType.Boolean.equals(dict.getType(key))){
                        // Booleans are logged as the strings "true" or "false".
                        listStr.add(dict.getBoolean(key)+"");
                    }else{
                        listStr.add(null);
                    }
                }
                list = listStr.toArray();
                Tracker.onEvent(getCurrentActivity(),event,list);
            }  catch ( Exception e){
                Logger.e("CommonHelperModule",e.toString());
            }
        }
    }

    @ReactMethod
    public void login(final Promise promise){
        Intent _lIntent = new Intent(getReactApplicationContext(), LoginAndRegisterActivity.class);
        _lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting an activity from the application context, which is not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        getReactApplicationContext().startActivity(_lIntent);
        // The promise is not settled here. It waits until native code calls onEventMainThread.
        mPromise = promise;
    }

    /**
     * mPromise is not cleared afterward. Calling this before any login() dereferences a null
     * mPromise.
     */
    public void onEventMainThread() {
        try {
            LoginAndRegisterResult.LoginAndRegisterResultInfo resultInfo = ConfigManager.getUser();
            if (ConfigManager.isLogined()) {
                String uid = resultInfo.getUid();
                mPromise.resolve(uid);
            } else {
                mPromise.reject("404", "用户未登录");
            }
        } catch (IllegalViewOperationException e) {
            mPromise.reject("404","用户未登录");
        }
    }

    @ReactMethod
    public void pushBrandVC (ReadableMap dict){
        if(dict != null){
            try {
                JSONObject _infoJson = new JSONObject(dict.toString());
                JSONObject _brandMap = _infoJson.optJSONObject("NativeMap");
                // If NativeMap is missing, optJSONObject returns null and this call throws, which
                // is logged. A "url" key takes priority over the separate brand fields.
                if(_brandMap.has("url")){
                    ActionIntentUtil.getInstance().jumpToTarget(getCurrentActivity(), _brandMap.optString("url"), true);
                } else {
                    String brandName = _brandMap.optString("brand_name");
                    String brandId = _brandMap.optString("brand_id");
                    String shopId = _brandMap.optString("shop_id");
                    String type = _brandMap.optString("type");
                    String template_type = _brandMap.optString("shop_template_type");
                    // optString returns an empty string for missing keys, so this falls back to
                    // "id" both when brand_id is absent and when it is empty.
                    if(TextUtils.isEmpty(brandId)){
                        brandId = _brandMap.optString("id");
                    }
                    // Prefers the current activity and falls back to the application context when
                    // there is none.
                    if(getCurrentActivity() != null){
                        Utils.navigateTo(getCurrentActivity(),type,shopId,brandId,brandName,template_type,true, null);
                    } else {
                        Utils.navigateTo(getReactApplicationContext(),type,shopId,brandId,brandName,template_type,true, null);
                    }
                }
            } catch ( Exception e){
                Logger.e("CommonHelperModule",e.toString());
            }
        }
    }
    @ReactMethod
    public void jumpWithUrl (String url){
        // Always uses the application context, even when an activity is in front.
        ActionIntentUtil.getInstance().jumpToTarget(getReactApplicationContext(), url, true);
    }

    /**
     * Sends ChannelDidChangeEvent with the current channel id under "channel".
     */
    public void appChannelDidchanged(){
        WritableMap _channel = Arguments.createMap();
        _channel.putString("channel",ConfigManager.getChannelId());
        sendEvent(getReactApplicationContext(), "ChannelDidChangeEvent",_channel);
    }


    /**
     * Sends UserDidLoginEvent with the uid only when a user is logged in. Otherwise no event is
     * sent.
     */
    public void loginSuccess(){
        try {
            LoginAndRegisterResult.LoginAndRegisterResultInfo resultInfo = ConfigManager.getUser();
            if (ConfigManager.isLogined()) {
                String uid = resultInfo.getUid();
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("uid",uid);
                sendEvent(getReactApplicationContext(), "UserDidLoginEvent",writableMap);
            }
        }catch ( Exception e){
            Logger.e(TAG,e.toString());
        }
    }

    public void logoutSuccess(){
        // The logout event carries no payload.
        sendEvent(getReactApplicationContext(), "UserDidLogoutEvent",null);
    }

    private void sendEvent(ReactContext reactContext,String eventName,@Nullable WritableMap params){
        // Delivers the named event, with params, to JavaScript listeners through
        // RCTDeviceEventEmitter.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName,params);
    }
}
