package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

/**
 * The app update checks under the name the start, main, setting and about screens use: every
 * call goes to YohoUpgradeUtil. The "au" switch (remote config and prefs "au") chooses the
 * third-party (Bugly) update path; the new-version mark follows the stored
 * "upgrade_has_new_version" flag, refreshed by the event "setting_aboutus_has_new_version".
 */
public class AnalyticsUtil {

    /**
     * The automatic check, made once per process.
     */
    public static void init(Context context) {
        YohoUpgradeUtil.checkUpdate(context);
    }

    /**
     * The check the user asks for on the about page.
     */
    public static void checkUpdate(Context context) {
        YohoUpgradeUtil.downloadNewVersion(context);
    }

    /**
     * Asks the server whether a new version is out (third-party path only).
     */
    public static void checkNewVersion(Context context) {
        YohoUpgradeUtil.checkUpdateThirdInfo(context);
    }

    public static boolean needsVersionCheck() {
        return YohoUpgradeUtil.getIsThirdUpdate();
    }

    public static void requestVersionInfo(Context context) {
        YohoUpgradeUtil.checkUpdateThirdInfo(context);
    }

    public static void showNewVersionMark(View view) {
        YohoUpgradeUtil.showNewVersionFlag(view);
    }

    public static void updateNewVersionDot(View view) {
        YohoUpgradeUtil.showNewVersionFlag(view);
    }

    public static void setAuFlag(boolean flag) {
        YohoUpgradeUtil.setIsThirdUpdate(flag);
    }

    public static boolean getAuFlag() {
        return YohoUpgradeUtil.getIsThirdUpdate();
    }

    public static void setEnabled(boolean enabled) {
        YohoUpgradeUtil.setIsThirdUpdate(enabled);
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
    }
}
