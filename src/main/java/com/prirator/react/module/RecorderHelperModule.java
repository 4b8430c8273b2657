/*
 * Lets the React recorder view toggle two buttons on RNRecorderActivity through its static post
 * methods, and open a new screen by action name.
 */
package com.prirator.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirator.react.ui.RNRecorderActivity;

import unnamed.ActionIntentUtil;

public class RecorderHelperModule extends ReactContextBaseJavaModule {

    public RecorderHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_RecorderHelper";
    }

    @ReactMethod
    public void setRightClearButtonVisiblity(boolean p) {
        // The boolean passes straight through to the activity's static setter.
        RNRecorderActivity.postBrowseVisible(p);
    }

    @ReactMethod
    public void setRightEditButtonVisiblity(boolean p) {
        RNRecorderActivity.postEditVisible(p);
    }

    @ReactMethod
    public void onPressGuangGuang() {
        // Opens the "go.new" action from the application context with no parameters and an empty
        // string array.
        ActionIntentUtil.getInstance().openActionWithParams(getReactApplicationContext(), "go.new", null, true, new String[0]);
    }



}
