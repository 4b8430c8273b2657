/*
 * Gathers calls to the Umeng MobclickAgent in one nested static class so that callers reach
 * analytics through a single place. It keeps no state of its own.
 */
package com.prirator.yohobuy.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Every method is a static one-line pass-through to the Umeng MobclickAgent, so behaviour on null arguments is
 * whatever MobclickAgent does.
 */
public class AnalyticsAgent {

    // 友盟统计
    public static class UmengAgent {
        /**
         * Pairs with onResume; the two belong in each screen's matching lifecycle callbacks so
         * that session time is measured between them.
         */
        public static void onPause(Context context) {
            MobclickAgent.onPause(context);
        }

        public static void onResume(Context context) {
            MobclickAgent.onResume(context);
        }

        public static void onEvent(Context context, String eventId) {
            MobclickAgent.onEvent(context, eventId);
        }

        public static void onKillProcess(Context context) {
            MobclickAgent.onKillProcess(context);
        }

        public static void setDebugMode(boolean debugMode) {
            MobclickAgent.setDebugMode(debugMode);
        }

        public static void setCatchUncaughtExceptions(boolean isOpen) {
            MobclickAgent.setCatchUncaughtExceptions(isOpen);
        }

        /**
         * onPageStart and onPageEnd take the same page-name string, and each start is expected to
         * be closed by an end with that name.
         */
        public static void onPageStart(String pageName) {
            MobclickAgent.onPageStart(pageName);
        }

        public static void onPageEnd(String pageName) {
            MobclickAgent.onPageEnd(pageName);
        }

        /**
         * Hands over an already caught throwable so that it is reported while the process keeps
         * running.
         */
        public static void reportError(Context context, Throwable e) {
            MobclickAgent.reportError(context, e);
        }
    }
}
