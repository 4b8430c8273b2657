/*
 * Hosts a React Native screen inside a plain activity: onCreate builds one ReactInstanceManager
 * from the bundled JS asset, starts the "HelloWorld" component in a ReactRootView and makes that
 * view the content. The activity callbacks then forward pause, resume, destroy and back presses to
 * the manager. Back presses go to JavaScript first, and any press it does not handle comes back
 * through invokeDefaultOnBackPressed.
 */
package com.prirator.yohobuy.main.ui;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

public class RNCommunityActivity extends Activity implements DefaultHardwareBackBtnHandler {
    private ReactRootView reactRootView;
    private ReactInstanceManager reactManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactRootView = new ReactRootView(this);
        // The manager starts in the RESUMED state, matching an activity that is about to be shown.
        reactManager = ReactInstanceManager.builder().setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .setUseDeveloperSupport(true)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        reactRootView.startReactApplication(reactManager, "HelloWorld", null);
        setContentView(reactRootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, because this class's onBackPressed would send the press to React
        // again and loop.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactManager != null) {
            reactManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactManager != null) {
            // The activity is passed twice: once as the host and once as the back-button handler
            // that receives unhandled presses.
            reactManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactManager != null) {
            if (reactRootView != null) {
                // The React app is unmounted before the manager is destroyed, and the view is then
                // dropped so it is not used again.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactManager.onHostDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactManager != null) {
            reactManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
