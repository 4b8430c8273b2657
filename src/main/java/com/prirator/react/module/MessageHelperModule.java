/*
 * Exposes two calls to React Native. One opens the "go.new" action through ActionIntentUtil and
 * resolves the promise. The other shows or hides the message list screen's delete button through a
 * static setter.
 */
package com.prirator.react.module;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirator.react.ui.RNMessageListActivity;

import java.util.HashMap;

import unnamed.ActionIntentUtil;

public class MessageHelperModule extends ReactContextBaseJavaModule {
    public MessageHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_MessageHelper";
    }

    @ReactMethod
    public void jumpNew(Promise promise) {
        try {
            // Uses the foreground activity when there is one and falls back to the application
            // context otherwise; both paths pass an empty parameter map.
            if (getCurrentActivity() != null)
                ActionIntentUtil.getInstance().openActionWithParams(getCurrentActivity(), "go.new", new HashMap<String, String>(), false);
            else ActionIntentUtil.getInstance().openActionWithParams(getReactApplicationContext(), "go.new", new HashMap<String, String>(), false);
            // Resolves null once the open call returns; any exception from it is logged and
            // rejects with "-1".
            promise.resolve(null);
        } catch (Exception e) {
            Log.e("MessageHelperModule", "jumpNew发生异常：" + e.getMessage());
            promise.reject("-1", e);
        }
    }

    @ReactMethod
    public void setRightBtnStatus(boolean isShow) {
        // This goes through a static setter and takes no promise, so JavaScript gets no result
        // back.
        RNMessageListActivity.setDeleteShown(isShow);
    }
}
