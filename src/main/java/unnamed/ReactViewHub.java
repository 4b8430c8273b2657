/*
 * Keeps one process-wide set of React Native instance managers and cached root views for several
 * app screens. getReactInstanceManager reads a stored patch value from preferences. If the
 * matching bundle file exists on disk, it returns a manager that loads that file; otherwise it
 * returns one that loads the bundled asset, and each manager is built only on first need. Each
 * get...RootView method checks a switch in RnSwitchConfig, then on the first call creates a
 * ReactRootView, fills a Bundle of launch properties and starts the named JS module on the chosen
 * manager. Later calls return that same view. No field access is synchronized.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.ApiConfig.Endpoints;
import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class ReactViewHub {
    /**
     * Holder idiom: this nested class is initialized only on the first getInstance call, and JVM
     * class initialization runs that assignment once, so the hub is created lazily without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static ReactViewHub instance = new ReactViewHub();
    }

    public static ReactViewHub getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the hub.
     */
    private ReactViewHub() {
    }

    /**
     * Manager that loads index.android.bundle from the APK assets; null until buildAssetManager
     * first runs, and never cleared in this class.
     */
    private ReactInstanceManager assetInstanceManager;
    /**
     * Manager that loads the downloaded bundle at jsBundlePath; null until buildBundleManager
     * first runs and never cleared here, so it keeps the path it was built with.
     */
    private ReactInstanceManager bundleInstanceManager;
    /**
     * One package instance is handed to both managers, so the module fields it exposes are set by
     * whichever manager last had it create native modules.
     */
    private YohoReactPackage reactPackage = new YohoReactPackage();

    /**
     * Set as a side effect of every hasPatchVersion call; empty when no patch value is stored.
     */
    private String patchVersion;
    /**
     * Derived from patchVersion in getReactInstanceManager and read by buildBundleManager, so it
     * must be set before that build runs.
     */
    private String jsBundlePath;

    /**
     * Each root view is created on the first request for its screen and reused afterwards; a view
     * never requested stays null.
     */
    private ReactRootView mineRootView;
    private ReactRootView boyHomeRootView;
    private ReactRootView girlHomeRootView;
    private ReactRootView kidsHomeRootView;
    private ReactRootView lifeStyleHomeRootView;
    private ReactRootView brandRootView;
    private ReactRootView classifyRootView;

    public static boolean sInitialized = false;
    public static boolean sLoaded = false;

    public Activity activity;

    /**
     * Builds the asset manager once; later calls return the same instance unchanged.
     */
    private ReactInstanceManager buildAssetManager() {
        if (assetInstanceManager == null) {
            // Registers the stock lazy package, the shared app package and the device info
            // package. Developer support is off, so no dev server is used, and the manager starts
            // in the RESUMED state without waiting for a host to resume it.
            assetInstanceManager = ReactInstanceManager.builder().setApplication((Application) YohoBuyApplicationLike.getContext()).setBundleAssetName("index.android.bundle").setJSMainModuleName("index.android").addPackage(new YohoLazyReactPackage())
                    .addPackage(reactPackage).addPackage(new RNDeviceInfo()).setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED).build();
        }
        return assetInstanceManager;
    }

    private ReactInstanceManager buildBundleManager() {
        if (bundleInstanceManager == null) {
            // Same configuration as the asset manager, except that the JS source is the file at
            // jsBundlePath.
            bundleInstanceManager = ReactInstanceManager.builder().setApplication((Application) YohoBuyApplicationLike.getContext()).setJSBundleFile(jsBundlePath).setJSMainModuleName("index.android").addPackage(new YohoLazyReactPackage())
                    .addPackage(reactPackage).addPackage(new RNDeviceInfo()).setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED).build();
            // Reports the patch only when this manager is first built, passing the logged-in uid
            // (or "0" when not logged in), the tag "RN" and the current patchVersion.
            EventTracker.reportPatch(YohoBuyApplicationLike.getContext(), AppConfig.isLoggedIn() ? AppConfig.getLoginUser().getUid() : "0", "RN", patchVersion);
        }
        return bundleInstanceManager;
    }

    /**
     * Chooses the JS source on each call: the patch file when a patch value is stored and that
     * file exists, otherwise the bundled asset. Both managers are cached, so a later switch only
     * changes which cached manager is returned, not the file an already built manager loads.
     */
    public ReactInstanceManager getReactInstanceManager() {
        ReactInstanceManager instanceManager;
        // Must run first, because it refreshes patchVersion, which both the path below and the
        // patch report read.
        boolean fPatchVersion = hasPatchVersion();
        if (fPatchVersion) {
            // Example: with version name V and stored patch P, the path is bundleNoMediaDir
            // followed by V/P/bundle/main.jsbundle using the platform separator. bundleNoMediaDir
            // is joined to V with no separator added.
            jsBundlePath = AppConfig.bundleNoMediaDir + YohoBuyApplicationLike.VERNAME_INFO.mVerName
                    + File.separator + patchVersion + File.separator + "bundle" + File.separator + "main.jsbundle";
            if (!TextUtils.isEmpty(jsBundlePath) && FileUtils.fileExists(new File(jsBundlePath))) {
                instanceManager = buildBundleManager();
            } else {
                // A stored patch whose file is missing falls back to the asset bundle instead of
                // failing.
                instanceManager = buildAssetManager();
            }
        } else {
            instanceManager = buildAssetManager();
        }
        return instanceManager;
    }

    /**
     * Exposes the shared package so callers can reach the module instances it holds once a manager
     * has created them.
     */
    public YohoReactPackage getReactPackage() {
        return reactPackage;
    }

    /**
     * Reads "rn_patchv" from the "user_config" preferences on every call, stores it in
     * patchVersion and returns true only for a non-empty value.
     */
    private boolean hasPatchVersion() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        patchVersion = prefUtil.getString("rn_patchv", "");
        return !TextUtils.isEmpty(patchVersion);
    }

    /**
     * Returns the cached classify view for type "0" or the brand view for type "1", both running
     * YH_Classify. Any other type, or either switch being off, gives null. isPreLoad and context
     * matter only on the call that creates the view.
     */
    public ReactRootView getClassifyRootView(Context context, String type, boolean isPreLoad) {
        ReactRootView rootView = null;
        if (RnSwitchConfig.rnPl && RnSwitchConfig.rnPp) {
            if ("0".equals(type)) {
                if (classifyRootView == null) {
                    classifyRootView = new ReactRootView(context);
                    Bundle b = new Bundle();
                    b.putString("host", Endpoints.apiBase);
                    b.putString("serviceHost", Endpoints.serviceBase);
                    b.putString("type", "0");
                    b.putString("channelId", AppConfig.getPlusChannel());
                    // The A/B value comes from the "category" key and defaults to "A"; the brand
                    // branch reads the "brand" key instead.
                    b.putString("abversion", ContentCodeStore.getInstance(context).getString("category", "A"));
                    // The key is "perload" as written; renaming it changes the property name the
                    // JS module receives.
                    b.putBoolean("perload", isPreLoad);
                    // The view is started only here, once, on whichever manager
                    // getReactInstanceManager picks at this moment; later calls never restart it.
                    classifyRootView.startReactApplication(getReactInstanceManager(), "YH_Classify", b);
                    if (isPreLoad) {
                        // For preload, measures the view at exactly full-screen width and height
                        // so it has dimensions before it is attached to any window.
                        classifyRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }
                rootView = classifyRootView;
            } else if ("1".equals(type)) {
                if (brandRootView == null) {
                    brandRootView = new ReactRootView(context);
                    Bundle b = new Bundle();
                    b.putString("host", Endpoints.apiBase);
                    b.putString("serviceHost", Endpoints.serviceBase);
                    b.putString("type", "1");
                    b.putString("channelId", AppConfig.getPlusChannel());
                    b.putString("abversion", ContentCodeStore.getInstance(context).getString("brand", "A"));
                    b.putBoolean("perload", isPreLoad);
                    brandRootView.startReactApplication(getReactInstanceManager(), "YH_Classify", b);
                    if (isPreLoad) {
                        brandRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }
                rootView = brandRootView;
            }
        }
        return rootView;
    }

    /**
     * Returns one cached YH_Home view per home fragment id; the four views differ only in
     * channelId, "1" to "4". An unknown id or the rnHome switch being off returns null.
     */
    public ReactRootView getHomeRootView(Context context, String fragmentId, boolean isPreLoad) {
        ReactRootView rootView = null;
        if (RnSwitchConfig.rnHome) {
            // Defaulting before the switch also avoids the NullPointerException that switching on
            // a null String would throw.
            if (fragmentId == null) {
                fragmentId = "BoyHomeFragment";
            }
            switch (fragmentId) {
                case "BoyHomeFragment":
                    if (boyHomeRootView == null) {
                        boyHomeRootView = new ReactRootView(context);
                        Bundle b = new Bundle();
                        b.putString("host", Endpoints.apiBase);
                        b.putString("serviceHost", Endpoints.serviceBase);
                        b.putString("channelId", "1");
                        boyHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", b);
                        if (isPreLoad) {
                            boyHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                        }
                    }
                    rootView = boyHomeRootView;
                    break;
                case "GirlHomeFragment":
                    if (girlHomeRootView == null) {
                        girlHomeRootView = new ReactRootView(context);
                        Bundle b = new Bundle();
                        b.putString("host", Endpoints.apiBase);
                        b.putString("serviceHost", Endpoints.serviceBase);
                        b.putString("channelId", "2");
                        girlHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", b);
                        if (isPreLoad) {
                            girlHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                        }
                    }
                    rootView = girlHomeRootView;
                    break;
                case "KidsHomeFragment":
                    if (kidsHomeRootView == null) {
                        kidsHomeRootView = new ReactRootView(context);
                        Bundle b = new Bundle();
                        b.putString("host", Endpoints.apiBase);
                        b.putString("serviceHost", Endpoints.serviceBase);
                        b.putString("channelId", "3");
                        kidsHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", b);
                        if (isPreLoad) {
                            kidsHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                        }
                    }
                    rootView = kidsHomeRootView;
                    break;
                case "LifeStyleHomeFragment":
                    if (lifeStyleHomeRootView == null) {
                        lifeStyleHomeRootView = new ReactRootView(context);
                        Bundle b = new Bundle();
                        b.putString("host", Endpoints.apiBase);
                        b.putString("serviceHost", Endpoints.serviceBase);
                        b.putString("channelId", "4");
                        lifeStyleHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", b);
                        if (isPreLoad) {
                            lifeStyleHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                        }
                    }
                    rootView = lifeStyleHomeRootView;
                    break;
            }
        }
        return rootView;
    }

    /**
     * Returns the cached YH_Mine view when rnMine is on, otherwise null. Its launch properties are
     * read once at creation, so a later login or logout does not change the properties of a view
     * already built.
     */
    public ReactRootView getMineRootView(Context context, boolean isPreLoad) {
        ReactRootView rootView = null;
        if (RnSwitchConfig.rnMine) {
            if (mineRootView == null) {
                mineRootView = new ReactRootView(context);
                Bundle b = new Bundle();
                b.putString("host", Endpoints.apiBase);
                b.putString("serviceHost", Endpoints.serviceBase);
                b.putString("globalApiHost", Endpoints.globalApiBase);
                b.putString("singleHost", Endpoints.singleBase);
                b.putString("channel", AppConfig.getPlusChannel());
                b.putBoolean("isOpenXsrz", IYohoBuyConst.LbConfig.IS_OPEN_XSRZ);
                // User fields are added only when logged in, and each one is skipped if its source
                // object is null. JS may therefore get none, some or all of uid, profilesInfo and
                // memberBillNew.
                if (AppConfig.isLoggedIn()) {
                    if (AppConfig.getLoginUser() != null) {
                        b.putString("uid", AppConfig.getLoginUser().getUid());
                    }
                    if (AppConfig.getUserInfo() != null) {
                        // Profile data is passed as one JSON string rather than as a nested
                        // Bundle.
                        b.putString("profilesInfo", SafeJsonUtils.toJsonSafe(AppConfig.getUserInfo().getData()));
                    }
                    SharedPrefUtil prefUtil = new SharedPrefUtil(context, "yoho_sharedpreferences");
                    if (prefUtil != null) {
                        if (AppConfig.getLoginUser() != null) {
                            // The flag is stored per user under "member_bill_new_" plus the uid
                            // and defaults to true; for uid 42 the key is "member_bill_new_42".
                            b.putBoolean("memberBillNew", prefUtil.getBoolean("member_bill_new_" + AppConfig.getLoginUser().getUid(), true));
                        }
                    }
                }
                mineRootView.startReactApplication(getReactInstanceManager(), "YH_Mine", b);
                if (isPreLoad) {
                    mineRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                }
            }
            rootView = mineRootView;
        }
        return rootView;
    }
}
