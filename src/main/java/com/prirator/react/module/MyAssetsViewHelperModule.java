/*
 * Native module that JS finds under the name YH_MyAssetsViewHelper; it declares no @ReactMethod,
 * so JS has nothing to call on it.
 */
package com.prirator.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MyAssetsViewHelperModule extends ReactContextBaseJavaModule {
    public MyAssetsViewHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The module name used from the JavaScript side.
        return "YH_MyAssetsViewHelper";
    }
}
