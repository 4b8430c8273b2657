/*
 * Bridges brand search history between React Native and a native cache. Fetch, insert and clear
 * each resolve the promise with the history list as a JS array. History goes through
 * BrandHistoryCache, always with the flag false, and is converted to JSON. toWritableArray and
 * toWritableMap then copy that JSON into bridge types recursively. Clearing bypasses the cache
 * helpers and writes an empty list straight to the history file path.
 */
package com.prirator.react.module;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.prirator.yohobuy.publicmodel.BrandInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import cn.yohoutils.StorageUtil;
import unnamed.BrandHistoryCache;

public class ClassifyHelperModule extends ReactContextBaseJavaModule {
    public ClassifyHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_ClassifyHelper";
    }

    @ReactMethod
    public void loadCachedInterestData(Promise promise) {
        try {
            promise.resolve("");
        } catch (Exception e) {
            promise.reject("404", "error");
        }
    }

    @ReactMethod
    public void updateCachedInterestData(ReadableMap map, Promise promise) {
        try {
            promise.resolve(Arguments.createMap());
        } catch (Exception e) {
            promise.reject("404", "error");
        }
    }

    @ReactMethod
    public void fetchSearchHistory(Promise promise) {
        // Passes the same false flag as insert and clear, so all three work on the same history.
        ArrayList<BrandInfo> historyList = BrandHistoryCache.getHistory(false);
        JSONArray array = BrandHistoryCache.toJson(historyList);
        // A null JSON result resolves null rather than an empty array, so the JS side has to
        // handle both.
        promise.resolve(array == null ? null : toWritableArray(array));
    }

    @ReactMethod
    public void insertSearchHistory(ReadableMap readableMap, Promise promise) {
        JSONArray arr = null;
        try {
            BrandInfo info = null;
            // A null map still reaches addHistory, with a null BrandInfo.
            if (null != readableMap) {
                info = new BrandInfo();
                info.setmBrandName(readableMap.getString("brand_name"));
                // ReadableMap getters throw when a key is missing or has the wrong type, and the
                // catch below then rejects with "-1". shop_id is read as a number but stored as
                // its string form, e.g. 42 becomes "42".
                info.setmBrandID(readableMap.getInt("id"));
                info.setmType(readableMap.getString("type"));
                info.setmShopId(String.valueOf(readableMap.getInt("shop_id")));
                info.setShop_template_type(readableMap.getString("shop_template_type"));
                info.setIs_red_shop(readableMap.getInt("is_red_shop"));
            }
            ArrayList<BrandInfo> list = BrandHistoryCache.addHistory(false, info);
            arr = BrandHistoryCache.toJson(list);
            promise.resolve(arr == null ? null : toWritableArray(arr));
        } catch (Exception e) {
            Log.e(ClassifyHelperModule.class.getSimpleName(), "RN保存搜索关键字发生异常。");
            promise.reject("-1", e);
        }
    }

    /**
     * The type checks run in order: Integer before Number keeps ints as ints, while Long and
     * Double become doubles. JSON null and any other value fall to pushNull. Example: [1, 2.5,
     * "a", null] gives int 1, double 2.5, string "a" and null.
     */
    private static WritableArray toWritableArray(JSONArray json) {
        WritableArray out = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object v = json.opt(i);
            if (v instanceof JSONObject) out.pushMap(toWritableMap((JSONObject) v));
            else if (v instanceof JSONArray) out.pushArray(toWritableArray((JSONArray) v));
            else if (v instanceof Boolean) out.pushBoolean((Boolean) v);
            else if (v instanceof Integer) out.pushInt((Integer) v);
            else if (v instanceof Number) out.pushDouble(((Number) v).doubleValue());
            else if (v instanceof String) out.pushString((String) v);
            else out.pushNull();
        }
        return out;
    }

    private static WritableMap toWritableMap(JSONObject json) {
        WritableMap out = Arguments.createMap();
        // Keys come out in the JSONObject's own iteration order, and values use the same type
        // order as toWritableArray.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = json.opt(k);
            if (v instanceof JSONObject) out.putMap(k, toWritableMap((JSONObject) v));
            else if (v instanceof JSONArray) out.putArray(k, toWritableArray((JSONArray) v));
            else if (v instanceof Boolean) out.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) out.putInt(k, (Integer) v);
            else if (v instanceof Number) out.putDouble(k, ((Number) v).doubleValue());
            else if (v instanceof String) out.putString(k, (String) v);
            else out.putNull(k);
        }
        return out;
    }

    @ReactMethod
    public void clearSearchHistory(Promise promise) {
        try {
            // Clearing overwrites the file with an empty list instead of deleting it, then
            // resolves an empty array.
            ArrayList<BrandInfo> brandList = new ArrayList<>();
            String cacheFile = BrandHistoryCache.getHistoryPath(false);
            StorageUtil.SerializeToFile(brandList, cacheFile);
            promise.resolve(new WritableNativeArray());
        } catch (Exception e) {
            promise.reject("-1", e);
        }
    }
}
