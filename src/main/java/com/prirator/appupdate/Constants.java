/*
 * Shared constants for the update check: JSON field names read by the response parser, the marker
 * and code values it compares against, intent and other keys, a log tag, and one mutable flag.
 */
package com.prirator.appupdate;

public class Constants {

    public static final String TAG = "UPDATECHECKER";

    public static final String APP_UPDATE_IS_UPDATE = "update";
    public static final String APP_UPDATE_CODE = "code";
    public static final String APP_UPDATE_NEW_VERSION = "new_version";
    public static final String APP_UPDATE_DOWNLOAD_URL = "url";
    public static final String APP_UPDATE_LOG = "update_log";
    public static final String APP_UPDATE_FILECODE = "filecode";

    public static final String APP_UPDATE_YES = "YES";
    public static final String APP_UPDATE_NO = "NO";
    public static final String APP_UPDATE_NO_CODE = "999";
    public static final String APP_UPDATE_GETINFO_SUCCESS_CODE = "200";

    /**
     * Global mutable download flag, read and written through UpdateChecker's getter and setter.
     */
    public static boolean ISDOWNLOADING = false;

    public static final String APP_UPDATE_INFO_EXTRA = "UPDATEINFOEXTRA";

    public static final String PATCHMD5KEY = "PATCH_MD5_KEY";
}
