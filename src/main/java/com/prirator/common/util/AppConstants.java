/*
 * Holds process-wide mutable static settings. AppInfo starts with defaults that initPackageName
 * and setAppInfo overwrite, so reads made before those calls see the defaults.
 */
package com.prirator.common.util;

import android.content.Context;

public class AppConstants {
    public static boolean enabled = true;

    public static int configVersion = 1;

    public static String loginCookieKeyName = "loginCookieKey";

    public static String tempCookiePrefix = "yohobuyTempPre";

    public static String affirmativeFlag = "Y";

    public static class AppInfo {
        public static String packageName = "com.prirator";
        public static String appChannel = "";
        public static int appVersionCode;
        public static String platformId = "0";
        public static String appTag = "";

        /**
         * A null context leaves the default package name.
         */
        public static void initPackageName(Context context){
            if(context != null){
                AppInfo.packageName = context.getPackageName();
            }
        }

        /**
         * All four values are replaced together, and nulls are stored as given.
         */
        public static void setAppInfo(String appChannel, int appVersionCode, String platformId, String appTag){
            AppConstants.AppInfo.appChannel = appChannel;
            AppConstants.AppInfo.appVersionCode = appVersionCode;
            AppConstants.AppInfo.platformId = platformId;
            AppConstants.AppInfo.appTag = appTag;
        }

        public static String getPackageName(){
            return packageName;
        }

    }

    public static class FeatureFlags {
        public static boolean enabled = true;
    }
}
