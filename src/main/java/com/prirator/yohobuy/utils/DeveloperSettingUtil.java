package com.prirator.yohobuy.utils;

import android.content.Context;

/**
 * The developer settings under the name the server-API code reads them by: the same switches and
 * values as ConfigHolder (custom uid, custom SKN, only while the settings are switched on).
 */
public class DeveloperSettingUtil {

    private static DeveloperSettingUtil instance;
    private final ConfigHolder holder;

    private DeveloperSettingUtil(Context context) {
        holder = ConfigHolder.getInstance(context);
    }

    public static DeveloperSettingUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeveloperSettingUtil(context);
        }
        return instance;
    }

    public boolean isOpenSetting() {
        return holder.isAllSettingEnabled();
    }

    public boolean isOpenCustomUid() {
        return holder.isCustomUidEnabled();
    }

    public String getCustomUid() {
        return holder.getCustomUid();
    }

    public boolean isOpenCustomSkn() {
        return holder.isCustomSknEnabled();
    }

    public String getCustomSkn() {
        return holder.getCustomSknUid();
    }
}
