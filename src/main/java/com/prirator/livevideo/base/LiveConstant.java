/*
 * Holds constants shared by the live module: storage paths, live room status codes, event keys for
 * login changes, and app type codes.
 */
package com.prirator.livevideo.base;

import android.os.Environment;

import java.io.File;

/**
 * 直播模块通用常量
 */
public class LiveConstant {
    /**
     * Read once when the class initializes, and not final. ROOT below keeps the value captured at
     * that moment even if this field is reassigned later.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Ends with a separator, so file names can be appended directly.
     */
    public static final String ROOT = SDCARD_PATH + File.separator + "Yoho" + File.separator;

    /**
     * 直播间的状态
     */
    public static class LiveStatus {
        //未开始直播
        public static final int LIVE_NOT_START = 0;
        //正在直播
        public static final int LIVE_LIVING = 1;
        //直播结束
        public static final int LIVE_END = 2;
    }

    /**
     * String keys that identify login-related events, from login and logout to the need to log in.
     */
    public static class EventBusKey {
        public static final String LIVE_LOGINED = "live_login";
        public static final String LIVE_LOGIN_OUT = "live_logout";
        public static final String LIVE_LOGIN_SUCCESS = "live_login_success";
        public static final String LIVE_NEED_LOGIN = "live_need_login";
        public static final String LIVE_SET_USER = "live_set_user";
    }

    /**
     * app类型
     */
    public static class AppType{
        /**
         * App type codes are not contiguous; no value 1 is defined here.
         */
        public static final int YOHO_BUY = 0;
        public static final int YOHO_MARS = 2;
        public static final int YOHO_NOW = 3;
    }
}
