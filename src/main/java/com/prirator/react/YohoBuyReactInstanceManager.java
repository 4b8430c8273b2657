/*
 * Provides, through one lazily created singleton, the React Native runtime and the cached root
 * views of the home, category, brand and mine screens. getReactInstanceManager chooses between a
 * manager that reads the asset bundle and one that reads a downloaded patch bundle. The choice
 * depends on the patch version stored in "user_config" and on whether its file exists. Each
 * root-view getter first checks an RNCache switch and returns null when its screen is off;
 * otherwise it starts its view against that chosen manager. Managers and views are built once and
 * then reused, so the context, props and measuring chosen on the first call stay for the rest of
 * the process.
 */
package com.prirator.react;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.MarketJsonUtils;

import java.io.File;

import com.learnium.RNDeviceInfo.RNDeviceInfo;

import unnamed.YohoLazyReactPackage;

public class YohoBuyReactInstanceManager {

    /**
     * Both are refreshed on every getReactInstanceManager call. mFilePath must be set there before
     * getHotReactInstanceManager builds, because the builder reads it.
     */
    private String mLocalPatchV;
    private String mFilePath;

    /**
     * Each is built at most once. Once the patch manager exists, it keeps its first bundle path
     * even if a newer patch version is stored later.
     */
    private ReactInstanceManager mDefaultReactInstanceManager;
    private ReactInstanceManager mHotReactInstanceManager;
    private YohoBuyReactPackage mYohoBuyReactPackage;
    /**
     * One cached view per screen, created on first request and returned as-is afterwards.
     */
    private ReactRootView mReactCategoryRootView,mReactBrandRootView, mReactMineRootView;
    private ReactRootView mBoyHomeRootView, mGirlHomeRootView, mKidHomeRootView, mLifeStyleRootView;

    public static boolean isHasLoadRnHome = false;
    public static boolean isHasLoadRnCategory = false;

    /**
     * The nested holder class is loaded on the first call, which creates the instance lazily. The
     * JVM's class initialisation makes that creation happen once, even with concurrent callers.
     */
    public static YohoBuyReactInstanceManager getInstance() {
        return holder.mYohoBuyReactInstanceManager;
    }

    private YohoBuyReactInstanceManager() {
        // One package object is shared by both managers, so getYohoBuyReactPackage returns the
        // same instance whichever bundle is in use.
        mYohoBuyReactPackage = new YohoBuyReactPackage();
    }

    static class holder {
        private static YohoBuyReactInstanceManager mYohoBuyReactInstanceManager = new YohoBuyReactInstanceManager();

        private holder() {}
    }

    /**
     * Uses the downloaded patch bundle when it exists, otherwise the bundled asset.
     */
    public ReactInstanceManager getReactInstanceManager() {
        // Also stores the patch version in mLocalPatchV, which the path below depends on.
        boolean flag = checkLocalBundle();
        if (flag) {
            // The path is built from the patch version stored under "rn_patchv". When the version
            // is "12", the bundle is read from YOHOBUY_RN_BUNDLE + mVerName + "/12/bundle/main.jsbundle".
            mFilePath = ConfigManager.YOHOBUY_RN_BUNDLE + YohoBuyApplicationLike.VERNAME_INFO.mVerName + File.separator + mLocalPatchV + File.separator + "bundle" + File.separator + "main.jsbundle";
            File file = new File(mFilePath);

            // A recorded version whose bundle file is absent falls back to the asset bundle
            // instead of failing.
            if (TextUtils.isEmpty(mFilePath) || !FileUtils.fileExists(file)) {
                return getDefaultReactInstanceManager();
            } else {
                return getHotReactInstanceManager();
            }
        } else {
            return getDefaultReactInstanceManager();
        }
    }

    /**
     * Returns true for any non-empty stored version. It does not look at the file; the caller
     * checks that.
     */
    private boolean checkLocalBundle() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
        mLocalPatchV = sharedPrefUtil.getString("rn_patchv", "");
        if (!TextUtils.isEmpty(mLocalPatchV)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads index.android.bundle from the APK assets. Its package list matches the patch
     * manager's, so both bundles see the same native modules and views.
     */
    private ReactInstanceManager getDefaultReactInstanceManager() {
        if (mDefaultReactInstanceManager == null) {
            mDefaultReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(
                            (Application) YohoBuyApplicationLike.getContext())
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

    /**
     * Reads the bundle from mFilePath, so it must only be called after getReactInstanceManager has
     * set that path for an existing file.
     */
    private ReactInstanceManager getHotReactInstanceManager() {
        if (mHotReactInstanceManager == null) {
            mHotReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(
                            (Application) YohoBuyApplicationLike.getContext())
                    .setJSBundleFile(mFilePath)
                    .setJSMainModuleName("index.android")
                    .addPackage(new YohoLazyReactPackage())
                    .addPackage(mYohoBuyReactPackage)
                    .addPackage(new RNDeviceInfo())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();

            // Reported once, when the patch manager is first built; a logged-out user is sent as
            // uid "0".
            Tracker.onPatch(YohoBuyApplicationLike.getContext(), ConfigManager.isLogined() ? ConfigManager.getUser().getUid() : "0",
                    "RN", mLocalPatchV);
        }
        return mHotReactInstanceManager;
    }

    /**
     * A null fragment name is treated as BoyHomeFragment, and any name other than the four below
     * returns null. Each channel passes the same host props plus channelId 1 to 4 to the YH_Home
     * component. Because views are cached, needMeasure and the context only matter on the call
     * that creates a view.
     */
    public ReactRootView getHomeRootView(Context context, String fragmentName, boolean needMeasure) {
        if (!RNCache.isOpenRNhome) {
            return null;
        }
        if (fragmentName == null) {
            fragmentName = "BoyHomeFragment";
        }
        boolean needMeasure1 = needMeasure;
        switch (fragmentName) {
            case "BoyHomeFragment":
                if (mBoyHomeRootView == null) {
                    mBoyHomeRootView = new ReactRootView(context);

                    Bundle bundle = new Bundle();
                    bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                    bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                    bundle.putString("channelId", "1");

                    // This call fixes the bundle for the view, so a patch stored after the view
                    // was started does not affect it.
                    mBoyHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", bundle);
                    if (needMeasure1) {
                        // Measuring ahead of time lets callers lay out the view before it is
                        // attached. The screen sizes are wrapped as exact measure specs.
                        mBoyHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }

                return mBoyHomeRootView;
            case "GirlHomeFragment":
                if (mGirlHomeRootView == null) {
                    mGirlHomeRootView = new ReactRootView(context);

                    Bundle bundle = new Bundle();
                    bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                    bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                    bundle.putString("channelId", "2");

                    mGirlHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", bundle);
                    if (needMeasure1) {
                        mGirlHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }
                return mGirlHomeRootView;
            case "KidsHomeFragment":
                if (mKidHomeRootView == null) {
                    mKidHomeRootView = new ReactRootView(context);

                    Bundle bundle = new Bundle();
                    bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                    bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                    bundle.putString("channelId", "3");

                    mKidHomeRootView.startReactApplication(getReactInstanceManager(), "YH_Home", bundle);
                    if (needMeasure1) {
                        mKidHomeRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }
                return mKidHomeRootView;
            case "LifeStyleHomeFragment":
                if (mLifeStyleRootView == null) {
                    mLifeStyleRootView = new ReactRootView(context);

                    Bundle bundle = new Bundle();
                    bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                    bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                    bundle.putString("channelId", "4");

                    mLifeStyleRootView.startReactApplication(getReactInstanceManager(), "YH_Home", bundle);
                    if (needMeasure1) {
                        mLifeStyleRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                    }
                }
                return mLifeStyleRootView;
        }
        return null;
    }

    public ReactRootView getReactCategoryRootView(Context context, String type, boolean needMeasure) {
        // Passes when both pl and pp are on, or when the category A/B code is "B". Example: pl on,
        // pp off and code "A" gives true && true, so null is returned. pl off with code "B" gives
        // true && false, so the view is built.
        if ((!RNCache.isOpenRNpl || !RNCache.isOpenRNpp) && !"B".equals(ABConfigManager.getInstance(context).getUiCode("category", "A"))) {
            return null;
        }
        // Type "0" builds the category view and "1" builds the brand view, each taking its
        // abversion from its own A/B key. Any other type, null included, returns null.
        if ("0".equals(type)) {
            if (mReactCategoryRootView == null) {
                mReactCategoryRootView = new ReactRootView(context);

                Bundle bundle = new Bundle();
                bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                bundle.putString("type", "0");
                bundle.putString("channelId", ConfigManager.getChannelId());
                bundle.putString("abversion", ABConfigManager.getInstance(context).getUiCode("category", "A"));

                mReactCategoryRootView.startReactApplication(getReactInstanceManager(), "YH_Classify", bundle);

                if (needMeasure) {
                    mReactCategoryRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                }
            }
            return mReactCategoryRootView;
        } else if ("1".equals(type)) {
            if (mReactBrandRootView == null) {
                mReactBrandRootView = new ReactRootView(context);
                Bundle bundle = new Bundle();
                bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
                bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
                bundle.putString("type", "1");
                bundle.putString("channelId", ConfigManager.getChannelId());
                bundle.putString("abversion", ABConfigManager.getInstance(context).getUiCode("brand", "A"));

                mReactBrandRootView.startReactApplication(getReactInstanceManager(), "YH_Classify", bundle);

                if (needMeasure) {
                    mReactBrandRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
                }
            }

            return mReactBrandRootView;
        }
        return null;
    }

    /**
     * Lets callers reach the module fields that the package sets when the runtime creates its
     * native modules.
     */
    public YohoBuyReactPackage getYohoBuyReactPackage() {
        return mYohoBuyReactPackage;
    }

    /**
     * The props are fixed when the view is first created. The login state at that moment decides
     * whether uid, profile data and the bill flag are passed.
     */
    public ReactRootView getReactMineRootView(Context context, boolean needMeasure) {
        if (!RNCache.isOpenRNmine) {
            return null;
        }
        if (mReactMineRootView == null) {
            mReactMineRootView = new ReactRootView(context);
            Bundle bundle = new Bundle();
            bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
            bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
            // This screen receives the channel id under the key "channel", where the other screens
            // use "channelId".
            bundle.putString("channel", ConfigManager.getChannelId());
            bundle.putBoolean("isOpenXsrz", IYohoBuyConst.LbConfig.IS_OPEN_XSRZ);
            if (ConfigManager.isLogined()) {
                if (ConfigManager.getUser() != null)
                    bundle.putString("uid", ConfigManager.getUser().getUid());
                if (ConfigManager.getProfilesInfo() != null) {
                    bundle.putString("profilesInfo", MarketJsonUtils.toJson(ConfigManager.getProfilesInfo().getData()));
                }
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "yoho_sharedpreferences");
                if (sharedPrefUtil != null && ConfigManager.getUser() != null) {
                    // The key is per user, e.g. member_bill_new_123 for uid 123, and defaults to
                    // true when nothing is stored.
                    bundle.putBoolean("memberBillNew", sharedPrefUtil.getBoolean("member_bill_new_"+ConfigManager.getUser().getUid(),true));
                }
            }
            mReactMineRootView.startReactApplication(getReactInstanceManager(), "YH_Mine", bundle);
            if (needMeasure) {
                mReactMineRootView.measure(View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(YohoBuyApplicationLike.SCREEN_H, View.MeasureSpec.EXACTLY));
            }
        }
        return mReactMineRootView;
    }
}
