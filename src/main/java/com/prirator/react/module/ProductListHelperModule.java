/*
 * Connects the product-list React view to native code: a title update is only logged, and filter
 * data is forwarded as an "updateFilter" event through ReactEventBusDispatcher. Exceptions are
 * caught and logged.
 */
package com.prirator.react.module;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import unnamed.RnRequestData;
import unnamed.ReactEventBusDispatcher;

public class ProductListHelperModule extends ReactContextBaseJavaModule {

    public ProductListHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        return "YH_ProductListRNViewHelper";
    }

    @ReactMethod
    public void updateTitle(String title) {
        try {
            // The title is written to the log and nothing else uses it.
            Log.e("ProductListHelperModule", "updateTitle params：" + title);

        }catch (Exception e){
            Log.e("ProductListHelperModule", "updateTitle发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void setFilterData(ReadableMap param) {
        try {
            // The map is passed on as is; listeners keyed on "updateFilter" receive it.
            RnRequestData requestData = new RnRequestData();
            requestData.setModuleName("updateFilter");
            requestData.setMapArgs(param);
            ReactEventBusDispatcher.dispatchEvent(requestData);

        }catch (Exception e){
            Log.e("ProductListHelperModule", "setFilterData发生异常：" + e.getMessage());
        }
    }
}
