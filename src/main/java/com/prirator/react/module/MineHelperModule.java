package com.prirator.react.module;

import android.os.Handler;
import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Mine page helper: JS reports the scroll alpha of the page title, which is handed to the
 * handler RNMineFragment sets (message what 1, obj the alpha as Float).
 */
public class MineHelperModule extends ReactContextBaseJavaModule {

    private Handler titleAlphaHandler;

    public MineHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_MineHelper";
    }

    public void setTitleAlphaHandler(Handler handler) {
        titleAlphaHandler = handler;
    }

    @ReactMethod
    public void setTitleAlpha(float alpha) {
        Handler handler = titleAlphaHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage(1, alpha);
            handler.sendMessage(msg);
        }
    }

    /**
     * Drops what the destroyed mine page handed over.
     */
    public void cleanRnMineData() {
        titleAlphaHandler = null;
    }
}
