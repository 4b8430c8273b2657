/*
 * Registers the app's native modules and view managers with a React Native runtime.
 * createNativeModules builds a fresh set of modules for the given context. It keeps four of them
 * in public fields so other native code can call into the running JavaScript screens.
 * createViewManagers supplies the custom native views, and no JavaScript modules are declared.
 */
package com.prirator.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.prirator.react.module.ClassifyHelperModule;
import com.prirator.react.module.CommonHelperModule;
import com.prirator.react.module.CouponHelperModule;
import com.prirator.react.module.HomeHelperModule;
import com.prirator.react.module.MessageHelperModule;
import com.prirator.react.module.MineHelperModule;
import com.prirator.yohobuy.rnmodule.NativeConfigModule;
import com.prirator.react.module.NativeEventBusHelperModule;
import com.prirator.react.module.NativeRequestHelperModule;
import com.prirator.react.module.NewArrivalHelperModule;
import com.prirator.react.module.SeckillHelperModule;
import com.prirator.react.module.StudentHelperModule;
import com.prirator.react.views.backgroundview.RNBackgroundViewManager;
import com.prirator.react.views.featuredview.ReactFeaturedViewManager;
import com.prirator.react.views.goodGoodsView.RNGoodGoosStroeViewManager;
import com.prirator.react.views.goodsstoreview.RNGoodsStoreViewManager;
import com.prirator.react.views.imageview.RNImageViewManager;
import com.prirator.react.views.prtrefresh.RNPtrRefreshLayoutManager;
import com.prirator.react.views.recyclerviewpager.RNRecyclerViewPagerManager;
import com.prirator.react.views.recyclerviewpager.RNVerticalRecyclerViewPagerManager;
import com.prirator.react.views.searchbar.SearchBarViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YohoBuyReactPackage implements ReactPackage {
    /**
     * These four stay null until createNativeModules runs and are replaced on each later call, so
     * they point at the modules of the most recently created context.
     */
    public CommonHelperModule mCommonHelperModule;
    public NativeEventBusHelperModule mNativeEventBusHelperModule;
    public MineHelperModule mMineHelperModule;
    public MessageHelperModule mMessageHelperModule;

    /**
     * Returns an empty list because this package declares no JavaScript modules.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Assigned before the list is built, so the instance registered with the runtime is the
        // same one exposed through the fields.
        mCommonHelperModule = new CommonHelperModule(reactContext);
        mNativeEventBusHelperModule = new NativeEventBusHelperModule(reactContext);
        mMineHelperModule = new MineHelperModule(reactContext);
        mMessageHelperModule = new MessageHelperModule(reactContext);

        // The remaining modules are created inline and can be reached only through the runtime.
        return Arrays.<NativeModule>asList(
                mCommonHelperModule,
                new CouponHelperModule(reactContext), // 优惠券module
                new NativeConfigModule(reactContext), // config
                new ClassifyHelperModule(reactContext), // 商品分类
                new SeckillHelperModule(reactContext), // 秒杀
                new NewArrivalHelperModule(reactContext), // 新品发布
                new HomeHelperModule(reactContext), // 首页
                new NativeRequestHelperModule(reactContext),
                mNativeEventBusHelperModule,
                mMineHelperModule,
                mMessageHelperModule,
                new StudentHelperModule(reactContext)
        );
    }


    /**
     * Creates new view manager instances on each call, one per custom native view type used by the
     * bundles.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new SearchBarViewManager(),
                new ReactFeaturedViewManager(),
                new RNImageViewManager(),
                new RNGoodsStoreViewManager(),
                new RNBackgroundViewManager(),
                new RNPtrRefreshLayoutManager(),
                new RNRecyclerViewPagerManager(),
                new RNGoodGoosStroeViewManager(),
                new RNVerticalRecyclerViewPagerManager()
        );
    }
}
