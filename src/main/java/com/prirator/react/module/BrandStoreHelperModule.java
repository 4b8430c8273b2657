/*
 * React Native bridge module with no methods of its own; it only registers the name under which
 * JavaScript looks it up.
 */
package com.prirator.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BrandStoreHelperModule extends ReactContextBaseJavaModule {
    public BrandStoreHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_BrandStoreHelper";
    }
}
