/*
 * Answers reminder requests from JavaScript with an immediate empty result.
 */
package com.prirator.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class SeckillHelperModule extends ReactContextBaseJavaModule {
    public SeckillHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_SeckillHelper";
    }

    @ReactMethod
    public void remindTip(ReadableMap params, Promise promise) {
        // The params map is not read; the promise resolves with an empty string every time.
        promise.resolve("");
    }

}
