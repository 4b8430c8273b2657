/*
 * Registers a JS module named YH_SeckillHelper. Its remindTip method takes a parameter map and
 * resolves the promise with an empty string without reading the map.
 */
package com.prirator.yohobuy.rnmodule;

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
  public void remindTip(ReadableMap par, final Promise promise) {
    promise.resolve("");
  }
}
