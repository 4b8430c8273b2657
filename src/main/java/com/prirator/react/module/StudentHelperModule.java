/*
 * Opens two native screens for the student feature from React Native. One passes a JavaScript
 * string inside a serialized map to StrollLabelActivity; the other opens
 * RNStudentCertificateActivity in "protocol" mode. Both start from the application context with
 * NEW_TASK and log exceptions instead of throwing.
 */
package com.prirator.react.module;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirator.react.ui.RNStudentCertificateActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;

public class StudentHelperModule extends ReactContextBaseJavaModule {

    public StudentHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_StudentHelper";
    }

    @ReactMethod
    public void jumpToZimaVC(String params) {
        try {
            Log.e("StudentHelperModule", "jumpToZimaVC params：" + params);
            Intent intent = new Intent();
            intent.setClass(getReactApplicationContext(), StrollLabelActivity.class);

            // The raw string becomes the "url" entry of the map, which travels under the
            // "banner_map" key as a Serializable.
            HashMap<String, String> bannerMap = new HashMap<String, String>();
            bannerMap.put("url", params);

            Bundle bundle = new Bundle();
            bundle.putSerializable("banner_map", bannerMap);
            intent.putExtras(bundle);
            // setFlags replaces all flags; NEW_TASK is required because the start is not from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getReactApplicationContext().startActivity(intent);

        }catch (Exception e){
            Log.e("StudentHelperModule", "jumpToZimaVC发生异常：" + e.getMessage());
        }
    }

    @ReactMethod
    public void jumpToRegisterProtocolPage() {
        try {
            Intent intent = new Intent();
            intent.setClass(getReactApplicationContext(), RNStudentCertificateActivity.class);
            // The "type" value "protocol" is the only input the certificate screen gets from this
            // call.
            intent.putExtra("type", "protocol");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getReactApplicationContext().startActivity(intent);

        }catch (Exception e){
            Log.e("StudentHelperModule", "jumpToRegisterProtocolPage发生异常：" + e.getMessage());
        }
    }
}
