/*
 * Settings screen for push and network toggles, cache clearing, logout, help, about, feedback and
 * links to companion apps. `initViews` looks up the views. `bindListeners` sends most taps to the
 * single `onClick` switch, while the two toggles and the system-settings row get their own
 * listeners. `initData` opens two preference stores, registers with EventBus and starts a
 * new-version check. `onResume` re-reads cache size, toggle states, the new-version dot and
 * notification permission each time the screen returns. The EventBus registration made in
 * `initData` is undone in `onDestroy`, and `ClearCacheTask` does its clearing off the UI thread
 * between a progress dialog and a result toast.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.main.ui.MineFragment;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.utils.CompatAsyncTask;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import java.util.List;

import org.apache.cordova.cache.core.CacheManager;

import unnamed.EventTracker;
import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;

/**
 * 我-设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout accountLayout;
    private TextView logoutText;
    private ToggleButton notificationToggle;
    private ToggleButton wifiToggle;
    private RelativeLayout clearCacheItem;
    private RelativeLayout helpItem;
    private RelativeLayout aboutItem;
    private TextView cacheSizeText;
    private RelativeLayout magazineItem;
    private RelativeLayout marsItem;
    private RelativeLayout recommendItem;
    private YohoBuyActionBar actionBar;
    private RelativeLayout appSettingsItem;
    private ImageView newVersionDot;
    private TextView accountTitle;
    private TextView feedbackText;
    private TextView logoutHintText;
    private RelativeLayout logoutItem;
    private View accountDivider;

    /**
     * Preference store "user_config" holding the red-dot and coupon flags touched on logout.
     */
    private SharedPrefUtil userConfig;
    /**
     * Private "yohobuy" preferences; logout blanks the "sessionKey" entry here.
     */
    private SharedPreferences prefs;

    public final String showPackageName = "cn.prirator.show";
    public final String showMarketUrl = "market://details?id=cn.prirator.show";
    public final String showApkUrl ="http://apps.example/Show.apk";

    /**
     * Each companion app has a package name, a market URI and a direct download URL. `onClick`
     * launches the app if it is installed; otherwise it tries the market URI, then the download
     * URL, then shows a toast.
     */
    public final String magazinePackageName = "cn.prirator.magazine";
    public final String magazineMarketUrl="market://details?id=cn.prirator.magazine";
    public final String magazineApkUrl ="http://cdn.example/App.apk";

    public final String marsPackageName = "com.yohobuy.mars";
    public final String marsMarketUrl="market://details?id=com.yohobuy.mars";
    public final String marsApkUrl ="http://cdn.example/Mars.apk";

    /**
     * Request code that `onActivityResult` matches to recognise a return from the system
     * app-settings screen.
     */
    private final int appSettingsRequestCode = 66;

    public SettingActivity() {
        super(R.layout.activity_setting_layout);
    }

    @Override
    protected void initViews() {
        accountLayout = (RelativeLayout) this.findView(R.id.account_layout);
        logoutText = (TextView) this.findView(R.id.logout_text);
        clearCacheItem = (RelativeLayout) this.findView(R.id.clear_cache_item);
        helpItem = (RelativeLayout) this.findView(R.id.help_item);
        aboutItem = (RelativeLayout) this.findView(R.id.about_item);
        feedbackText = (TextView) this.findView(R.id.about_feedback);
        cacheSizeText = (TextView) this.findView(R.id.cache_size);
        notificationToggle = (ToggleButton) this.findView(R.id.push_toggle);
        actionBar = (YohoBuyActionBar) this.findView(R.id.titlebar);
        wifiToggle = (ToggleButton) this.findView(R.id.wifi_mode_toggle);
        magazineItem = (RelativeLayout) this.findView(R.id.magazine_item);
        marsItem = (RelativeLayout) this.findView(R.id.mars_item);
        recommendItem = (RelativeLayout) this.findView(R.id.recommend_item);
        newVersionDot = (ImageView) this.findView(R.id.about_mine_new);
        appSettingsItem = (RelativeLayout)this.findView(R.id.system_setting);
        accountTitle = (TextView)this.findView(R.id.account_title);
        logoutHintText = (TextView) this.findView(R.id.logout_hint_text);
        logoutItem = (RelativeLayout) this.findView(R.id.account_item_layout);
        accountDivider = this.findView(R.id.account_divider);
    }

    @Override
    protected void bindListeners() {
        accountLayout.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        magazineItem.setOnClickListener(this);
        marsItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);

        // Turning push on or off updates the in-memory flag, saves the preference and uploads the
        // push token again. The uid sent is "0" when nobody is logged in.
        notificationToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean isOn) {
                AppConfig.setPushEnabled(isOn);
                AppConfig.putBooleanPref(activityContext, "yoho.prefs.prefiles.notification", isOn);
                final String uid = AppConfig.getLoginUser() == null ? "0" :AppConfig
                        .getLoginUser().getUid();
                AppConfig.uploadPushToken(SettingActivity.this, uid);
            }
        });

        // The choice is saved and also copied into the static `showOriginalInLowerSpeed` field, so
        // it takes effect without reading preferences again.
        wifiToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean isOn) {
                AppConfig.putBooleanPref(activityContext, "yoho.prefs.prefiles.network", isOn);
                YohoBuyApplicationLike.showOriginalInLowerSpeed = isOn;
            }
        });

        appSettingsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // API 9 and newer use the app-details settings action with a "package:" URI, and
                // API 8 and older use the explicit InstalledAppDetails component, so every SDK
                // level gets one of the two intents.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", SettingActivity.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", SettingActivity.this.getPackageName());
                }
                // Started for a result so `onActivityResult` can re-read notification permission
                // after the user comes back.
                SettingActivity.this.startActivityForResult(intent, appSettingsRequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // `resultCode` is not checked; notification permission is read again on every return from
         // settings, because the user may have changed it there, and the token is uploaded again.
         if(requestCode==appSettingsRequestCode){
            AppConfig.setPushEnabled(UiUtil.isNotificationEnabled(SettingActivity.this));
            AppConfig.putBooleanPref(activityContext, "yoho.prefs.prefiles.notification", UiUtil.isNotificationEnabled(SettingActivity.this));
            final String uid = AppConfig.getLoginUser() == null ? "0" :AppConfig
                    .getLoginUser().getUid();
            AppConfig.uploadPushToken(this, uid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        userConfig = new SharedPrefUtil(getApplicationContext(),
                "user_config");
        prefs = getApplicationContext().getSharedPreferences(
                "yohobuy",
                Context.MODE_PRIVATE);

        // Only a starting state; `onResume` replaces it with the live push state before the user
        // sees the screen.
        notificationToggle.setToggleOn();

        // Shown only for a logged-in user; otherwise `logoutText` keeps its layout visibility.
        if (AppConfig.isLoggedIn()) {
            logoutText.setVisibility(View.VISIBLE);
        }
        // Lets `onEventMainThread` receive posted strings; the matching unregister is in
        // `onDestroy`.
        EventBus.getDefault().register(this);
        AnalyticsUtil.checkNewVersion(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted `String`; only the
     * new-version event refreshes the dot, and all other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals("setting_aboutus_has_new_version", event)) {
            AnalyticsUtil.updateNewVersionDot(newVersionDot);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        actionBar.unregisterBus();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache size is recomputed on every resume, which also corrects the fixed "0.00M" set
        // after clearing.
        cacheSizeText.setText(AppUtils.getCacheSize(this));
        boolean flag = AppConfig.isPrefEnabled(activityContext, "yoho.prefs.prefiles.notification");
        // The toggle shows PushManager's live push state; the stored preference value read on the
        // line above is replaced by this one.
        flag = PushManager.getInstance().isPushTurnedOn(activityContext);
        boolean isWifi = AppConfig.getBooleanPref(activityContext, "yoho.prefs.prefiles.network", false);
        Logger.debug("lmn", "flag:=Setting:" + flag + "//isWifi:" + isWifi);
        notificationToggle.setToggleValue(flag);
        wifiToggle.setToggleValue(isWifi);
        AnalyticsUtil.updateNewVersionDot(newVersionDot);

        // There are exactly two layouts: with notifications disabled, the account title, divider
        // and `logoutItem` are shown and the hint is hidden; with them enabled, the reverse.
        if(!UiUtil.isNotificationEnabled(this)) {
            accountTitle.setVisibility(View.VISIBLE);
            accountDivider.setVisibility(View.VISIBLE);
            logoutItem.setVisibility(View.VISIBLE);
            logoutHintText.setVisibility(View.GONE);
        } else {
            accountDivider.setVisibility(View.GONE);
            accountTitle.setVisibility(View.GONE);
            logoutItem.setVisibility(View.GONE);
            logoutHintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The installed-package list is fetched on every click, whatever the view id; `flag` becomes
     * true only if a companion package is found.
     */
    @Override
    public void onClick(View v) {
        boolean flag = false;
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        switch (v.getId()) {
            case R.id.account_layout:
                // Logout sequence: set the red-dot flag and reset the coupon timestamp to 0 if no
                // coupon was shown today. Then blank the session key, mark `MineFragment` for
                // refresh, leave test mode and log out. Finally clear WebView cookies, notify
                // listeners and EventBus subscribers, report the event and close the screen.
                userConfig.putBoolean("isshowred", true);

                if (!UiUtil.isCouponShownToday(userConfig))
                {
                    userConfig.putLongAndCommit("isshowcoupon", 0l);
                }
                // `commit()` writes the empty session key synchronously, so it is already stored
                // before `AppConfig.logout` runs.
                prefs.edit().putString("sessionKey", "").commit();
                MineFragment.needRefresh = true;
                ApiConfig.Flags.testMode = false;
                AppConfig.logout(activityContext);
                // Clears WebView cookies so web pages no longer carry the logged-out session.
                onPageShown();
                ListenerRegistry.getInstance().notifyListeners("userLogined");
                EventBus.getDefault().post("logout");

                EventTracker.reportEvent(activityContext, "YB_MY_LOGOUT");
                finish();
                break;
            case R.id.clear_cache_item:
                new ClearCacheTask().executeCompat();
                break;
            case R.id.help_item:
                EventTracker.reportEvent(activityContext, "YB_MY_HELP");
                Intent i_helpcenter = new Intent();
                i_helpcenter.setClass(this, MineHelpActivity.class);
                startActivity(i_helpcenter);
                break;
            case R.id.about_item:
            	EventTracker.reportEvent(activityContext, "YB_MY_ABOUT");
                Intent i_about = new Intent();
                i_about.setClass(this, AboutActivity.class);
                startActivity(i_about);
                break;
            case R.id.magazine_item:
                EventTracker.reportEventWithParams(activityContext, "YB_MY_MORE_APP",
                        new Object[]{ "APP_TYP", 2});
                // Linear scan of installed packages that stops at the first exact package-name
                // match.
                for (int i = 0; i < infos.size(); i++) {
                    PackageInfo info = infos.get(i);
                    if (info.applicationInfo.packageName.equals(magazinePackageName)) {
                        flag = true;
                        break;
                    }
                }
                if (flag){
                    Intent intent = manager.getLaunchIntentForPackage(magazinePackageName);
                    startActivity(intent);
                }else {
                    Intent intent = new
                            Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(magazineMarketUrl));
                    // Each target is checked with `resolveActivity` before starting, so a missing
                    // market app falls back to the download URL on the same intent. If neither
                    // resolves, only a toast is shown.
                    if(intent.resolveActivity(getPackageManager())!=null){
                        startActivity(intent);
                    }else{
                        intent.setData(Uri.parse(magazineApkUrl));
                        if(intent.resolveActivity(getPackageManager())!=null){
                            startActivity(intent);
                        }else{
                            showShortToastRes(R.string.show_no_market_toast);
                        }
                    }
                }
                break;
            case R.id.mars_item:
                // Same installed, market, download, toast fallback as the magazine item, reported
                // with app type 3 instead of 2.
                EventTracker.reportEventWithParams(activityContext, "YB_MY_MORE_APP",
                        new Object[]{ "APP_TYP", 3});
                for (int i = 0; i < infos.size(); i++) {
                    PackageInfo info = infos.get(i);
                    if (info.applicationInfo.packageName.equals(marsPackageName)) {
                        flag = true;
                        break;
                    }
                }
                if (flag){
                    Intent intent = manager.getLaunchIntentForPackage(marsPackageName);
                    startActivity(intent);
                }else {
                    Intent intent = new
                            Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(marsMarketUrl));
                    if(intent.resolveActivity(getPackageManager())!=null){
                        startActivity(intent);
                    }else{
                        intent.setData(Uri.parse(marsApkUrl));
                        if(intent.resolveActivity(getPackageManager())!=null){
                            startActivity(intent);
                        }else{
                            showShortToastRes(R.string.show_no_market_toast);
                        }
                    }
                }
                break;
            case R.id.about_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.recommend_item:
                Intent i_recommend = new Intent(activityContext, RecommendAppActivity.class);
                startActivity(i_recommend);
                break;
        }
    }

    /**
     * The progress dialog is shown in `onPreExecute`, the image, Fresco, app, Cordova and WebView
     * caches are cleared in `doInBackground`, and the dialog is dismissed and the label reset in
     * `onPostExecute`.
     */
    private class ClearCacheTask extends CompatAsyncTask<Void> {

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SettingActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.showing_cache_message));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(true);
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            YohoImageLoader.getInstance().clearDiskCache();
            FrescoManager.clearAllCaches();
            AppUtils.clearCache(SettingActivity.this);
            CacheManager.clear();
            Utils.clearWebViewCache(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog!=null) progressDialog.dismiss();
            // The label is set to a fixed zero rather than measured again; the next `onResume`
            // replaces it with the value from `AppUtils.getCacheSize`.
            cacheSizeText.setText("0.00M");
            showShortToastRes(R.string.del_success);
            super.onPostExecute(result);
        }

    }

    /**
     * Removes every WebView cookie. `CookieSyncManager.createInstance` is called before
     * `CookieManager` is used, as older Android versions require. Lollipop and newer use the
     * asynchronous `removeAllCookies`, and earlier versions use `removeAllCookie`.
     */
    private void onPageShown(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    // The raw `ValueCallback` delivers an `Object`, which is cast to the `Boolean`
                    // that `removeAllCookies` reports; `onCookiesRemoved` does nothing with it.
                    onCookiesRemoved((Boolean)o);
                }

                public void onCookiesRemoved(Boolean removed){

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
