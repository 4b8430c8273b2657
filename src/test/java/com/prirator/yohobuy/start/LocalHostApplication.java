package com.prirator.yohobuy.start;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.ApiConfig;
import com.prirator.YohoBuyApplication;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ConfigHolder;

import org.apache.cordova.custom.YohoWebViewDnsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The manifest's Application, started on a machine whose servers are this machine: before the
 * app reads its settings it finds the developer settings switched to a custom host on loopback
 * (prefs switch_allSetting, switch_custom_host, baseHost_edittext, baseApi_edittext, read by
 * ConfigHolder and applied by Utils.loadServerEnv), HTTP-DNS and CDN rotation off (user_config
 * dl, hp, cdnsw), every ApiConfig.Endpoints address and the CDN fallback hosts on loopback. Nothing listens on the port,
 * so each request fails the way a request to an absent server does.
 */
public class LocalHostApplication extends YohoBuyApplication {

    /** Loopback, on a port nothing listens on (discard). */
    public static final String LOCAL_HOST = "http://127.0.0.1:9";

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences dev = base.getSharedPreferences(base.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        dev.edit()
                .putBoolean("switch_allSetting", true)
                .putBoolean("switch_custom_host", true)
                .putBoolean("switch_custom_Listhost", false)
                .putString("baseHost_edittext", LOCAL_HOST)
                .putString("baseApi_edittext", LOCAL_HOST + "/")
                .commit();
        base.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putBoolean("dl", false)
                .putBoolean("hp", false)
                .putBoolean("dcs", false)
                .putBoolean("cdnsw", false)
                .commit();
        pointEndpointsAtLoopback();
        YohoBuyApplicationLike.CDN_BACK_HOST = "127.0.0.1";
        YohoWebViewDnsUtil.setCdnBackHost("127.0.0.1");
        forgetConfigHolder();
        // A new process has not opened the home screen yet; an earlier test of the same JVM has.
        YohoBuyApplicationLike.mHomeFlag = false;
        super.attachBaseContext(base);
    }

    /**
     * ConfigHolder keeps the prefs of the first context it was asked with; an earlier test of the
     * same JVM may have asked, so it is made to ask again.
     */
    static void forgetConfigHolder() {
        try {
            Field instance = ConfigHolder.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every http(s) address in ApiConfig.Endpoints gets the loopback host, path kept. */
    static void pointEndpointsAtLoopback() {
        for (Field field : ApiConfig.Endpoints.class.getDeclaredFields()) {
            if (field.getType() != String.class || !Modifier.isStatic(field.getModifiers())
                    || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                String value = (String) field.get(null);
                if (value != null && value.matches("^https?://.*")) {
                    field.set(null, value.replaceFirst("^https?://[^/]+", LOCAL_HOST));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
