/*
 * Checks for app updates in one of two modes. In the default mode it runs a Bugly Beta upgrade
 * check and also requests upgrade info from the server. When isThirdUpdate is false it uses the
 * app's own UpdateChecker instead. Server and UpdateChecker results call updateYesEvent or
 * updateNotEvent, which store the "upgrade_has_new_version" flag in ConfigManager and post an
 * EventBus event so screens can refresh the marker that showNewVersionFlag reads. A successful
 * UpdateChecker reply that is not "YES" stores and posts nothing. checkUpdate runs only while its
 * static guard is unset, and downloadNewVersion has no guard.
 */
package com.prirator.yohobuy.utils;

import android.app.Application;
import android.content.Context;
import android.view.View;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.tencent.bugly.beta.Beta;
import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.appupdate.UpdateChecker;
import com.prirator.appupdate.http.UpdateTaskListener;
import com.prirator.appupdate.model.UpdateInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;

import de.greenrobot.event.EventBus;

/**
 * 更新管理类
 */
public class YohoUpgradeUtil {
    private static final String TAG = "YohoUpgradeUtil";
    /**
     * Mode switch read by each check; it is public and can also be changed through
     * setIsThirdUpdate.
     */
    public static boolean isThirdUpdate = true;
    /**
     * Set after the first checkUpdate so that later calls do nothing; no code in this class resets
     * it.
     */
    private static boolean isSendUpdateRequest = false;

    /**
     * 检查更新
     */
    public static void checkUpdate(Context context) {
        if (!isSendUpdateRequest) {
            if (getIsThirdUpdate()) {
                // Automatic, non-silent Bugly check; the server request that follows is what sets
                // the stored flag.
                checkUpdateThird(false, false);
                checkUpdateThirdInfo(context);
            } else {
                checkUpdateYoho(context);
            }

            isSendUpdateRequest = true;
        }
    }

    /**
     * @param manual 是否是手动检查更新
     * @param silence 静默更新
     */
    private static void checkUpdateThird(boolean manual, boolean silence) {
        Beta.checkUpgrade(manual, silence);
    }

    /**
     * 第三方升级
     */
    public static void checkUpdateThirdInfo(final Context context) {

        // In Yoho mode this method does nothing.
        if (getIsThirdUpdate()) { // 是否第三方更新（腾讯）
            HttpTaskRequest request = new HttpTaskRequest.Builder(context)
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                        @Override
                        public RrtMsg onInBackground(Object... params) {
                            RrtMsg msg = null;
                            msg = ServerApiProvider.getIOtherService().getUpgradeInfo();
                            return msg;
                        }

                        @Override
                        public void onResultExcepiton() {
                            super.onResultExcepiton();
                            updateNotEvent();
                        }

                        @Override
                        public void onResultFail(RrtMsg msg) {
                            updateNotEvent();
                        }

                        @Override
                        public void onResultNoData(RrtMsg msg) {
                            super.onResultNoData(msg);
                            updateNotEvent();
                        }

                        @Override
                        public void onResultSuccess(RrtMsg msg) {
                            // Any successful reply counts as an update being available, while
                            // exceptions, failures and empty data clear the flag.
                            updateYesEvent();
                        }
                    }).build();
            request.execute();
        }
    }

    /**
     * 检查更新(yoho)
     */
    private static void checkUpdateYoho(Context context) {
        // While UpdateChecker reports a download in progress the check is skipped and no event is
        // posted.
        if (!UpdateChecker.getInstance().getIsUpdateDowloading()) {
            // 非下载状态下进行检测升级
            UpdateChecker.getInstance().checkUpdateInfo(context,
                    new UpdateTaskListener<UpdateInfo>() {
                        @Override
                        public void onResultException() {
                            updateNotEvent();
                        }

                        @Override
                        public void onResultFail(final UpdateInfo updateInfo) {
                            updateNotEvent();
                        }

                        @Override
                        public void onResultNoData(UpdateInfo updateInfo) {
                            updateNotEvent();
                        }

                        @Override
                        public void onResultSuccess(final UpdateInfo result) {
                            // Only an update field of exactly "YES" sets the flag and opens the
                            // update dialog; the flag is stored before the dialog opens.
                            if (result instanceof UpdateInfo
                                    && "YES".equals(result.getUpdate())) {
                                updateYesEvent();

                                UpdateChecker.getInstance().showUpdateDiaologActivity(context,
                                        result);
                            }
                        }
                    }, NetHelper.getIconfigUpdateUrl());
        }

    }

    /**
     * 下载最新版本
     */
    public static void downloadNewVersion(Context context) {
        if (getIsThirdUpdate()) {
            // The user-triggered path passes manual true; in Yoho mode it reruns the normal check,
            // which shows the dialog when an update exists.
            checkUpdateThird(true, false);
        } else {
            checkUpdateYoho(context);
        }
    }

    /**
     * 是否第三方更新
     */
    public static boolean getIsThirdUpdate() {
        return isThirdUpdate;
    }

    /**
     * 设置是否第三方更新
     */
    public static void setIsThirdUpdate(boolean isthird) {
        YohoUpgradeUtil.isThirdUpdate = isthird;
    }

    /**
     * 显示新版本标示
     */
    public static void showNewVersionFlag(View setting_version_img) {
        if (setting_version_img != null) {
            // ConfigManager.create is called before each read or write of the flag.
            ConfigManager.create((Application) YohoBuyApplicationLike.getContext());
            if (ConfigManager.getBoolean(YohoBuyApplicationLike.getContext(),
                    "upgrade_has_new_version", false)) {
                // The marker shows only when the stored flag is true, which defaults to false when
                // never written.
                setting_version_img.setVisibility(View.VISIBLE);
            } else {
                setting_version_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检测更新后，不需要更新
     */
    private static void updateNotEvent() {
        ConfigManager.create((Application) YohoBuyApplicationLike.getContext());
        ConfigManager.setBoolean(YohoBuyApplicationLike.getContext(),
                "upgrade_has_new_version", false);
        // Both outcomes post the same event, so listeners read the stored flag to tell them apart.
        EventBus.getDefault().post("setting_aboutus_has_new_version");
    }

    /**
     * 检测更新后，需要更新
     */
    private static void updateYesEvent() {
        ConfigManager.create((Application) YohoBuyApplicationLike.getContext());
        ConfigManager.setBoolean(YohoBuyApplicationLike.getContext(),
                "upgrade_has_new_version", true);
        EventBus.getDefault().post("setting_aboutus_has_new_version");
    }

}
