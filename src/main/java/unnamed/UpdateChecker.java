/*
 * Entry point for app update checks. checkUpdate starts an UpdateCheckTask that reports to the
 * given callback, and showUpdateDialog opens the update dialog activity. The updating flag is read
 * and written through the shared static UpdateState.updating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.appupdate.http.UpdateCallback;
import com.prirator.appupdate.http.UpdateCheckTask;
import com.prirator.appupdate.model.UpdateInfo;
import com.prirator.appupdate.view.YohoUpdateDialogActivity;

/**
 * APP升级检测器.
 *
 */
public class UpdateChecker {

    /**
     * Created on the first getInstance call; the class holds no state of its own.
     */
    private static UpdateChecker instance = null;

    /**
     * 获得UpdateChecker实例.
     *
     * @return UpdateChecker实例
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * 检测是否有新版本
     *
     * @param callback 用户自定义的回调实现UpdateCallback
     */
    public void checkUpdate(Context context, UpdateCallback<UpdateInfo> callback, String yohoprofile) {
        if (context != null) {
            // The callback goes both to the constructor and to setCallback. A null context only
            // logs an error and no check is started.
            UpdateCheckTask updateCheckTask = new UpdateCheckTask(context, callback, yohoprofile);
            updateCheckTask.setCallback(callback);
            updateCheckTask.execute();
        } else {
            Log.e("UPDATECHECKER", "The arg context is null");
        }
    }

    /**
     * 展示升级对话框
     *
     * @param updateInfo 需要更新信息bean {@link UpdateInfo}
     */
    public void showUpdateDialog(Context context, UpdateInfo updateInfo) {
        if (canShowDialog(context)) {
            Intent intent = new Intent(context, YohoUpdateDialogActivity.class);
            intent.putExtra("UPDATEINFOEXTRA", updateInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 判断当前应用是否正处于更新状态
     *
     * @return true 更新中；false 没有更新
     */
    public boolean isUpdating() {
        return UpdateState.updating;
    }

    public void setUpdating(boolean updating) {
        UpdateState.updating = updating;
    }

    private boolean canShowDialog(Context context) {
        // Only an Activity that is not finishing passes; any other context, such as an application
        // context, skips the dialog without notice.
        return context != null && context instanceof Activity && !((Activity) context).isFinishing();
    }
}
