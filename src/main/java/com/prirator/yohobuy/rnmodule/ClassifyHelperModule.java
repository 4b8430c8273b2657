/*
 * A React Native module, YH_ClassifyHelper, that gives JavaScript a brand search history and two
 * interest-data calls. The interest-data calls resolve at once with empty values and read no
 * stored state. The search-history calls read, append to or clear the brand search cache that
 * SortManager keeps. All three pass false as the flag, so they work on the same cache file.
 * Results are converted by SortManager.ConvertArrayToRN before resolving.
 */
package com.prirator.yohobuy.rnmodule;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.prirator.yohobuy.controller.SortManager;
import com.prirator.yohobuy.publicmodel.Brand;

import java.util.ArrayList;

import cn.yohoutils.StorageUtil;

public class ClassifyHelperModule extends ReactContextBaseJavaModule {

    public ClassifyHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_ClassifyHelper";
    }


    /**
     * Always resolves with an empty string. Nothing is read from a cache.
     */
    @ReactMethod
    public void loadCachedInterestData(Promise promise) {
        try {
            promise.resolve("");
        } catch (Exception e) {
            promise.reject("404", "error");
        }
    }

    /**
     * The passed map is ignored, and the promise resolves with a new empty map.
     */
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
        // This call has no try/catch, so an exception from SortManager is not turned into a
        // rejection.
        promise.resolve(SortManager.ConvertArrayToRN(SortManager.getBrandSearchCacheData(false)));
    }

    /**
     * A null model still calls setBrandSearchCacheData with a null brand. A missing or mistyped
     * key throws, and then the promise is rejected.
     */
    @ReactMethod
    public void insertSearchHistory(ReadableMap model, final Promise promise) {
        Brand brand = null;
        try {
            if (model != null) {
                brand = new Brand();
                brand.setmBrandName(model.getString("brand_name"));
                brand.setmBrandID(model.getInt("id"));
                brand.setmType(model.getString("type"));
                // shop_id is read as a number and stored as its decimal string, so 12 becomes
                // "12".
                brand.setmShopId(String.valueOf(model.getInt("shop_id")));
                brand.setShop_template_type(model.getString("shop_template_type"));
            }
            // Resolves with the list returned by setBrandSearchCacheData, which JavaScript
            // receives as the updated history.
            promise.resolve(SortManager.ConvertArrayToRN(SortManager.setBrandSearchCacheData(false, brand)));
        } catch (Exception e) {
            Log.e(ClassifyHelperModule.class.getSimpleName(), "RN保存搜索关键字发生异常。");
            promise.reject("-1", e);
        }
    }

    @ReactMethod
    public void clearSearchHistory(Promise promise) {
        try {
            // Overwrites the cache file with an empty list at the same path as the false-flag
            // reads. The promise then resolves with a new empty array, without reading the file
            // back.
            StorageUtil.SerializeToFile(new ArrayList(), SortManager.getCacheBrandPath(false));
            promise.resolve(new WritableNativeArray());
        } catch (Exception e) {
            promise.reject("-1", e);
        }
    }
}
