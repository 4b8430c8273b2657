/*
 * Forwards app-side changes to React Native as device events. Each public method builds a
 * WritableMap of its payload and hands it with an event name to sendEvent, which emits it through
 * the RCTDeviceEventEmitter of the module's React context. None of these methods is a
 * @ReactMethod, so only native code calls them, while JS listens for the event names.
 */
package com.prirator.react.module;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.prirator.AppConfig;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;

/**
 * Passes native events (login, logout, channel, message edit, favourite) on to JS through the
 * device event emitter; ReactEventBus calls it.
 */
public class NativeEventBusHelperModule extends ReactContextBaseJavaModule {

    public NativeEventBusHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "YH_NativeEventBusHelper";
    }

    public void batchDeleteMessage(boolean isEdit) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("isEdit", isEdit);
        sendEvent("EditStatusChange", params);
    }

    public void notifyFindGoodsFavorite(boolean isFavorite) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("isFavorite", isFavorite);
        sendEvent("ProductFavoriteStatusChangedEvent", params);
    }

    /**
     * UserDidLoginEvent with the uid is emitted only when AppConfig reports a login and a user
     * object exists; otherwise nothing is sent.
     */
    public void LoginSuccess() {
        UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
        if (AppConfig.isLoggedIn() && userInfo != null) {
            WritableMap params = Arguments.createMap();
            params.putString("uid", userInfo.getUid());
            sendEvent("UserDidLoginEvent", params);
        }
    }

    public void LogoutSuccess() {
        // A null map is passed, so JS gets the event with no params.
        sendEvent("UserDidLogoutEvent", null);
    }

    public void ChannelDidChanged() {
        WritableMap params = Arguments.createMap();
        // The payload is the gender filter that AppConfig holds at the moment of the call.
        params.putString("channel", AppConfig.getGenderFilter());
        sendEvent("ChannelDidChangeEvent", params);
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
