/*
 * Groups the app's native modules and the search bar view manager into one ReactPackage that React
 * Native queries when it builds a context. The CommonHelperModule instance is also stored in a
 * public field, so it stays reachable after the package has created it.
 */
package com.prirator.yohobuy.rnmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.prirator.react.views.searchbar.SearchBarViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YohoBuyReactPackage implements ReactPackage {

    /**
     * Null until createNativeModules runs; each call replaces it with a new instance bound to that
     * context.
     */
    public CommonHelperModule mCommonHelperModule;

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Declares no JS modules for native code to call into.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        mCommonHelperModule = new CommonHelperModule(reactContext);

        // The cast on the first element makes Arrays.asList infer List<NativeModule> instead of a
        // narrower common type of the module classes.
        return Arrays.asList((NativeModule) mCommonHelperModule, new CouponHelperModule(reactContext), new NativeConfigModule(reactContext), new ClassifyHelperModule(reactContext), new SeckillHelperModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        return Arrays.<ViewManager>asList(
                 new SearchBarViewManager());
    }

}
