/*
 * Exposes app configuration to JavaScript as the module RNNativeConfig. getConstants publishes a
 * privateKey value and the application udid. The uid method resolves the logged-in user's id, or
 * "0" when no one is logged in.
 */
package com.prirator.yohobuy.rnmodule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult.LoginAndRegisterResultInfo;

import java.util.HashMap;
import java.util.Map;

public class NativeConfigModule extends ReactContextBaseJavaModule {

  /**
   * Static value published to JS as the privateKey constant through getConstants.
   */
  private static String PRIVATEKEY = "YOUR_PRIVATE_KEY";

  public NativeConfigModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNNativeConfig";
  }

  @Override
  public Map<String, Object> getConstants() {
    // JS reads these as plain fields on the module object; udid is the value held by
    // YohoBuyApplicationLike when this map is built.
    final Map<String, Object> constants = new HashMap<>();
    constants.put("privateKey", PRIVATEKEY);
    constants.put("udid", YohoBuyApplicationLike.udid);

    return constants;
  }

  @ReactMethod
  public void uid(Promise promise) {
    try {
      // getUid is only called when isLogined reports true, so a null user while logged out is
      // never dereferenced.
      LoginAndRegisterResultInfo user = ConfigManager.getUser();
      if (ConfigManager.isLogined()) {
        promise.resolve(user.getUid());
      } else {
        promise.resolve("0");
      }
    } catch (IllegalViewOperationException ie) {
      // This catch and the logged-out branch both resolve "0", and the method has no reject path.
      promise.resolve("0");
    }
  }

}
