// Stand-in for React Native 0.40's com.facebook.react.XReactInstanceManagerImpl (the instance
// manager that ReactInstanceManager.builder().build() makes). React Native's JS engine is native
// code that cannot run on the JVM, and the JS bundle is not in the project: this manager never
// creates a JS context, so root views stay empty and no JS runs. Everything else the app asks of
// the manager works as in React Native: the lifecycle state, the back button (handed to the
// activity's default handling), the view managers of the app's packages, the dev-support manager
// (disabled), the display metrics its root views read.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.ApplicationHolder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.cxxbridge.JSBundleLoader;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class XReactInstanceManagerImpl extends ReactInstanceManager {

    private final JSBundleLoader mBundleLoader;
    private final List<ReactPackage> mPackages;
    private final DevSupportManager mDevSupportManager = new DisabledDevSupportManager();
    private final MemoryPressureRouter mMemoryPressureRouter;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<ReactRootView>();
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<ReactInstanceEventListener>();
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private boolean mHasStartedCreatingInitialContext;

    XReactInstanceManagerImpl(Context applicationContext, Activity currentActivity,
            DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler, JSBundleLoader bundleLoader,
            String jsMainModuleName, List<ReactPackage> packages, boolean useDeveloperSupport,
            NotThreadSafeBridgeIdleDebugListener bridgeIdleDebugListener, LifecycleState initialLifecycleState,
            UIImplementationProvider uiImplementationProvider,
            NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler, JSCConfig jscConfig,
            RedBoxHandler redBoxHandler, boolean lazyNativeModulesEnabled, boolean lazyViewManagersEnabled) {
        ApplicationHolder.setApplication((Application) applicationContext.getApplicationContext());
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(applicationContext);
        mCurrentActivity = currentActivity;
        mDefaultBackButtonImpl = defaultHardwareBackBtnHandler;
        mBundleLoader = bundleLoader;
        mPackages = packages;
        mLifecycleState = initialLifecycleState;
        mMemoryPressureRouter = new MemoryPressureRouter(applicationContext);
    }

    @Override
    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    @Override
    public MemoryPressureRouter getMemoryPressureRouter() {
        return mMemoryPressureRouter;
    }

    /** The JS context would be made here; without a JS engine none is made. */
    @Override
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
    }

    @Override
    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** With no JS to handle it, the back press goes to the activity's default handling. */
    @Override
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        mDefaultBackButtonImpl = null;
    }

    @Override
    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    @Override
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
    }

    @Override
    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
    }

    @Override
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showDevOptionsDialog() {
    }

    @Override
    public String getSourceUrl() {
        return mBundleLoader == null ? null : mBundleLoader.getSourceUrl();
    }

    @Override
    public String getJSBundleFile() {
        return getSourceUrl();
    }

    @Override
    public void attachMeasuredRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
    }

    @Override
    public void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    @Override
    public void destroy() {
        mAttachedRootViews.clear();
        mHasStartedCreatingInitialContext = false;
    }

    @Override
    public List<ViewManager> createAllViewManagers(ReactApplicationContext catalystApplicationContext) {
        List<ViewManager> allViewManagers = new ArrayList<ViewManager>();
        for (ReactPackage reactPackage : mPackages) {
            allViewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
        }
        return allViewManagers;
    }

    @Override
    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /** No JS context is ever made, so null. */
    @Override
    public ReactContext getCurrentReactContext() {
        return null;
    }

    @Override
    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }
}
