/*
 * Registers a React Native module named YH_BrandStoreHelper that exposes no methods to JavaScript.
 */
package com.prirator.yohobuy.rnmodule;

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
