/*
 * Resolves channel and key strings, first from ChannelManager and then from manifest meta-data
 * read through PackageManager.
 */
package com.prirator.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import unnamed.ChannelInfo;
import unnamed.ChannelManager;

public class ChannelUtil {

    /**
     * Returns null when the package has no meta-data or is not found. With isInt, a missing key
     * yields "0", because Bundle.getInt defaults to 0.
     */
    public static String readMetaData(Context context, String key, boolean isInt) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData!=null) {
                if (isInt) {
                    return appInfo.metaData.getInt(key)+"";
                }
                return appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    public static String getChannel(Context context) {
        ChannelInfo info = ChannelManager.getChannelInfo(context);
        // A non-null ChannelInfo wins even when its channel is empty; only a null one falls back
        // to meta-data.
        return info != null ? info.getChannel() : readMetaData(context, "UMENG_CHANNEL", false);
    }
    
    public static String getAppKey(Context context) {
        String appKey = readMetaData(context, "UMENG_APPKEY", false);
        // Empty or missing meta-data yields a fixed default key.
        return TextUtils.isEmpty(appKey) ? "YOUR_UMENG_APPKEY" : appKey;
    }

    public static String getConfigValue(Context context, @NonNull String key) {
        return ChannelManager.getMetaValue(context, key);
    }

    public static String getYohoChannel(Context context) {
        String channel=getConfigValue(context, "YOHO_CHANNEL");
        // The fallback is read as an int, so a missing manifest value gives "0", not null.
        return TextUtils.isEmpty(channel) ? readMetaData(context, "YOHO_CHANNEL", true) : channel;
    }

    public static String getAppcpaChannel(Context context) {
        String channel=getConfigValue(context, "APPCPA_CHANNEL");
        return TextUtils.isEmpty(channel) ? readMetaData(context, "APPCPA_CHANNEL", false) : channel;
    }
}
