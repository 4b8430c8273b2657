/*
 * Chooses the React Native runtime the app uses. One runtime loads a downloaded patch bundle from
 * a file, and the other loads the bundled asset. getReactInstanceManager reads the saved patch
 * version and builds the patch path from it and the app version name. It falls back to the asset
 * runtime when no version is saved or the patch file is absent. Each runtime is built once and
 * cached, and both get the same YohoBuyReactPackage.
 */
package com.prirator;

import android.text.TextUtils;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.prirator.yohobuy.rnmodule.YohoBuyReactPackage;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.common.util.SharedPrefUtil;

import java.io.File;

import com.learnium.RNDeviceInfo.RNDeviceInfo;

import unnamed.YohoLazyReactPackage;

public class YohoBuyReactInstanceManager {

    private ReactInstanceManager mHotReactInstanceManager;
    private ReactInstanceManager mDefaultReactInstanceManager;
    private YohoBuyReactPackage mYohoBuyReactPackage;
    private String mFilePath;
    /**
     * Saved patch version. checkLocalBundle sets it, and it is later used in the patch path and in
     * the tracker report.
     */
    private String mLocalPatchV;

    /**
     * The package is made once here so both runtimes receive the same object.
     */
    YohoBuyReactInstanceManager() {
        mYohoBuyReactPackage = new YohoBuyReactPackage();
    }

    /**
     * hotfix方式判断
     */
    private boolean checkLocalBundle() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil((android.app.Application) YohoBuyApplicationLike.getContext(), "user_config");
        mLocalPatchV = sharedPrefUtil.getString("rn_patchv", "");
        // True only when a non-empty version is stored under rn_patchv.
        return !TextUtils.isEmpty(mLocalPatchV);
    }

    //默认加载方式
    private ReactInstanceManager getDefaultReactInstanceManager() {
        // Built on first use; later calls reuse the cached instance.
        if (mDefaultReactInstanceManager == null) {
            mDefaultReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication((android.app.Application) YohoBuyApplicationLike.getContext())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new YohoLazyReactPackage())
                    .addPackage(mYohoBuyReactPackage)
                    .addPackage(new RNDeviceInfo())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        return mDefaultReactInstanceManager;
    }

    //hotfix方式加载
    private ReactInstanceManager getHotReactInstanceManager() {
        // mFilePath is read only while building, so the first patch path stays in use even if the
        // saved version changes later.
        if (mHotReactInstanceManager == null) {
            mHotReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication((android.app.Application) YohoBuyApplicationLike.getContext())
                    .setJSBundleFile(mFilePath)
                    .setJSMainModuleName("index.android")
                    .addPackage(new YohoLazyReactPackage())
                    .addPackage(mYohoBuyReactPackage)
                    .addPackage(new RNDeviceInfo())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
            // Reports the patch version once per build, with uid "0" when no user is logged in.
            Tracker.onPatch(YohoBuyApplicationLike.getContext(), ConfigManager.isLogined() ? ConfigManager.getUser().getUid() : "0", "RN", mLocalPatchV);
        }
        return mHotReactInstanceManager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (checkLocalBundle()) {
            // With version name 6.0 and patch 3, this gives YOHOBUY_RN_BUNDLE followed by
            // 6.0/3/bundle/main.jsbundle on a "/" separator.
            mFilePath = ConfigManager.YOHOBUY_RN_BUNDLE + YohoBuyApplicationLike.VERNAME_INFO.mVerName + File.separator
                    + mLocalPatchV + File.separator + "bundle" + File.separator + "main.jsbundle";
            // A saved version whose bundle file is missing falls back to the asset runtime.
            if (!TextUtils.isEmpty(mFilePath) && FileUtils.fileExists(new File(mFilePath))) {
                return getHotReactInstanceManager();
            } else {
                return getDefaultReactInstanceManager();
            }
        } else {
            return getDefaultReactInstanceManager();
        }
    }

    /**
     * Returns the instance the holder class creates on its first use.
     */
    public static YohoBuyReactInstanceManager getInstance() {
        return YohoBuyReactInstanceManager$holder.mYohoBuyReactInstanceManager;
    }

    /**
     * This is the same object that both runtimes were built with.
     */
    public YohoBuyReactPackage getYohoBuyReactPackage() {
        return mYohoBuyReactPackage;
    }
}
