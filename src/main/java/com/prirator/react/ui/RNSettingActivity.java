/*
 * Hosts the React Native module "YH_Setting", started with the API host, service host and type 1,
 * and acts as a native helper that the React side can reach through the static instance. Requests
 * arrive through EventBus string events handled in onEventMainThread: logout, a new-version flag
 * refresh, cache clearing and launching a companion app. clearCache queues its Promise before
 * posting its event, and ClearCacheTask resolves the oldest queued promise when it finishes.
 * onResume reports whether notifications are enabled to push settings and to React through
 * ReactEventBusDispatcher.
 */
package com.prirator.react.ui;

import com.prirator.R;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.utils.CompatAsyncTask;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.cache.core.CacheManager;

import de.greenrobot.event.EventBus;
import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;

public class RNSettingActivity extends BaseRNActivity {
    /**
     * Static reference set when the page is shown; it is cleared in onDestroy.
     */
    public static RNSettingActivity instance;

    /**
     * Static and refreshed from the "upgrade_has_new_version" preference each time the matching
     * event arrives.
     */
    public static boolean hasNewVersion = false;
    Promise promise;
    /**
     * FIFO of clearCache promises; it is guarded by its own monitor because clearCache may run on
     * a different thread from onPostExecute.
     */
    private final LinkedList<Promise> pendingPromises = new LinkedList<Promise>();
    /**
     * Set by launchApp and read by initShareButton on the main thread: 9 selects the magazine app
     * and 10 the mars app.
     */
    private int launcherType;
    public final String showPackageName = "cn.prirator.show";
    public final String showMarketUrl = "market://details?id=cn.prirator.show";
    public final String showApkUrl = "http://apps.example/ShowApp.apk";
    public final String magazinePackageName = "cn.prirator.magazine";
    public final String magazineMarketUrl = "market://details?id=cn.prirator.magazine";
    public final String magazineApkUrl = "http://cdn.example/MagazineApp.apk";
    public final String marsPackageName = "com.yohobuy.mars";
    public final String marsMarketUrl = "market://details?id=com.yohobuy.mars";
    public final String marsApkUrl = "http://cdn.example/MarsApp.apk";


    public RNSettingActivity() {
        super(R.layout.rn_container);
    }

    @Override
    protected void onPageShown() {
        // Registration happens when the page is shown, and onDestroy undoes both the static
        // reference and the EventBus subscription.
        instance = this;
        AnalyticsUtil.init(this);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers every posted object here on the main thread; each is compared through
     * String.valueOf against the known event strings, and anything else is ignored.
     */
    public void onEventMainThread(Object logout) {
        if (TextUtils.equals(String.valueOf(logout), "logout")) {
            // Listeners are notified with "userLogined" before the screen closes.
            ListenerRegistry.getInstance().notifyListeners("userLogined");
            finish();
        } else if (TextUtils.equals("setting_aboutus_has_new_version", String.valueOf(logout))) {
            // AppConfig is initialised with the application context before the preference is read.
            AppConfig.getInstance((Application) YohoBuyApplicationLike.getContext());
            hasNewVersion = AppConfig.getBooleanPref(YohoBuyApplicationLike.getContext(), "upgrade_has_new_version", false);
        } else if (TextUtils.equals("yoho_clear_cache", String.valueOf(logout))) {
            // Each clearCache call queues its promise; onPostExecute resolves them in order.
            new ClearCacheTask().executeCompat();
        } else if (TextUtils.equals("yoho_launcher_marsnow", String.valueOf(logout))) {
            initShareButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static reference only when it still points to this Activity, so a newer
        // instance is left alone.
        if (instance == this) {
            instance = null;
        }
    }

    private class ClearCacheTask extends CompatAsyncTask<Void> {
        ProgressDialog progressDialog = null;

        public ClearCacheTask() {}

        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, but cancelling it does not stop the clearing work.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setMessage(YohoBuyApplicationLike.getContext().getResources().getString(R.string.setting_dialog_wait));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clears the image-loader disk cache, Fresco caches, app cache, CacheManager and
            // WebView cache one after another.
            YohoImageLoader.getInstance().clearDiskCache();
            FrescoManager.clearAllCaches();
            AppUtils.clearCache(YohoBuyApplicationLike.getContext());
            CacheManager.clear();
            Utils.clearWebViewCache(YohoBuyApplicationLike.getContext().getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Promise pending;
            synchronized (pendingPromises) {
                // Takes one promise per finished task in FIFO order; an empty queue just skips
                // resolving.
                pending = pendingPromises.poll();
            }
            if (pending != null) {
                // The React side receives the string "sucess" exactly as written.
                pending.resolve("sucess");
            }
            UiUtil.showToast(R.string.setting_cache_clear_toast);
            super.onPostExecute(v);
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putInt("type", 1);
        // type 1 is passed to the JS module through the initial props.
        reactRootView.startReactApplication(reactInstanceManager, "YH_Setting", bundle);

        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RnRequestData rnRequestData = new RnRequestData();
        rnRequestData.setModuleName("AppNotificationEnableEvent");
        // Push settings, the stored preference and the React event all take their value from
        // UiUtil.isNotificationEnabled.
        AppConfig.setPushEnabled(UiUtil.isNotificationEnabled(this));
        AppConfig.putBooleanPref(activityContext, "yoho.prefs.prefiles.notification", UiUtil.isNotificationEnabled(this));
        // The uid falls back to "0" when no user is logged in.
        AppConfig.uploadPushToken(RNSettingActivity.this, AppConfig.getLoginUser() != null ? AppConfig.getLoginUser().getUid() : "0");
        // The value is sent to React as "1" or "0".
        rnRequestData.setStringArgs(new String[]{UiUtil.isNotificationEnabled(this) ? "1":"0"});
        ReactEventBusDispatcher.dispatchEvent(rnRequestData);
    }

    /**
     * Queues the promise for ClearCacheTask; each call's promise is resolved by its own task.
     */
    public void clearCache(Promise promise) {
        // The promise is queued before the event is posted, so the task started by the event finds
        // it when it completes.
        this.promise = promise;
        synchronized (pendingPromises) {
            pendingPromises.add(promise);
        }
        EventBus.getDefault().post("yoho_clear_cache");
    }

    public void launchApp(int type){
        this.launcherType = type;
        // Routed through EventBus so that initShareButton runs on the main thread.
        EventBus.getDefault().post("yoho_launcher_marsnow");
    }

    public void initShareButton() {
        PackageManager pm = activityContext.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        boolean isYohoAppExist = false;
        // Only types 9 and 10 open an app; any other value does nothing.
        if(launcherType==9){
            openAppOrMarket(pm, pinfo, isYohoAppExist, magazinePackageName, magazineMarketUrl, magazineApkUrl);
        }else if(launcherType==10){
            openAppOrMarket(pm, pinfo, isYohoAppExist, marsPackageName, marsMarketUrl, marsApkUrl);
        }


    }

    /**
     * isYohoAppExist is only a local flag that the package scan sets. The method tries, in order,
     * the installed app's launch intent, the market URI and then the APK URL, and falls back to a
     * toast when no Activity resolves.
     */
    private void openAppOrMarket(PackageManager pm, List<PackageInfo> pinfo, boolean isYohoAppExist, String packageName, String marketUrl, String apkUrl) {
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).applicationInfo.packageName.equals(packageName)) {
                isYohoAppExist = true;
                break;
            }
        }
        if (isYohoAppExist) {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(marketUrl));
            // resolveActivity returns null when no installed app can handle the market URI, and
            // the same intent is then reused with the APK URL.
            if (intent.resolveActivity(pm) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                //GooglePlay 并不存在,直接下载apk
                intent.setData(Uri.parse(apkUrl));
                if (intent.resolveActivity(pm) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(activityContext, 2131297433, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
