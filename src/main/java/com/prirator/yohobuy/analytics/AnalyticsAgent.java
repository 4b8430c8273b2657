package com.prirator.yohobuy.analytics;

import android.content.Context;

import unnamed.UmengApi;

/**
 * Every method is a static one-line pass-through to UmengApi, so behaviour on null arguments is
 * whatever UmengApi does.
 */
public class AnalyticsAgent {

    // 友盟统计
    public static class UmengAgent {
        /**
         * Call from the same screen that called onResume so each resume has a matching pause.
         */
        public static void onPause(Context context) {
            UmengApi.onPause(context);
        }

        public static void onResume(Context context) {
            UmengApi.onResume(context);
        }

        public static void onEvent(Context context, String eventId) {
            UmengApi.onEvent(context, eventId);
        }

        public static void onKillProcess(Context context) {
            UmengApi.onKillProcess(context);
        }

        public static void setDebugMode(boolean debugMode) {
            UmengApi.setDebugMode(debugMode);
        }

        public static void setCatchUncaughtExceptions(boolean isOpen) {
            UmengApi.setCatchUncaughtExceptions(isOpen);
        }

        /**
         * onPageStart and onPageEnd should receive the same pageName for one page view.
         */
        public static void onPageStart(String pageName) {
            UmengApi.onPageStart(pageName);
        }

        public static void onPageEnd(String pageName) {
            UmengApi.onPageEnd(pageName);
        }

        public static void reportError(Context context, Throwable e) {
            UmengApi.reportError(context, e);
        }
    }
}
