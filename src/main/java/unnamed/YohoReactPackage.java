/*
 * Registers the app's own native modules and view managers with a React instance.
 * createNativeModules builds every module fresh for the given context and keeps five of them in
 * public fields so other native code can reach them. No JS modules are declared, and the view
 * managers are rebuilt on each createViewManagers call.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.prirator.react.module.ClassifyHelperModule;
import com.prirator.react.module.CommonHelperModule;
import com.prirator.react.module.CouponHelperModule;
import com.prirator.react.module.HomeHelperModule;
import com.prirator.react.module.InstallmentHelperModule;
import com.prirator.react.module.MessageHelperModule;
import com.prirator.react.module.MineHelperModule;
import com.prirator.react.module.MyAssetsViewHelperModule;
import com.prirator.yohobuy.rnmodule.NativeConfigModule;
import com.prirator.react.module.NativeEventBusHelperModule;
import com.prirator.react.module.NativeRequestHelperModule;
import com.prirator.react.module.NewArrivalHelperModule;
import com.prirator.react.module.PersonHelperModule;
import com.prirator.react.module.ProductListFilterHelperModule;
import com.prirator.react.module.ProductListHelperModule;
import com.prirator.react.module.RecorderHelperModule;
import com.prirator.react.module.SeckillHelperModule;
import com.prirator.react.module.StudentHelperModule;
import com.prirator.react.views.backgroundview.RNBackgroundViewManager;
import com.prirator.react.views.categoryFilterView.RNCategoryFilterViewManager;
import com.prirator.react.views.featuredview.ReactFeaturedViewManager;
import com.prirator.react.views.goodGoodsView.RNGoodGoosStroeViewManager;
import com.prirator.react.views.goodsstoreview.RNGoodsStoreViewManager;
import com.prirator.react.views.imageview.RNImageViewManager;
import com.prirator.react.views.prtrefresh.RNPtrRefreshLayoutManager;
import com.prirator.react.views.recyclerviewpager.RNRecyclerViewPagerManager;
import com.prirator.react.views.recyclerviewpager.RNVerticalRecyclerViewPagerManager;
import com.prirator.react.views.searchbar.SearchBarViewManager;
import com.prirator.react.views.videoView.RNVideoViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements ReactPackage directly, so all of its modules are constructed eagerly in one
 * createNativeModules call.
 */
public class YohoReactPackage implements ReactPackage {
    /**
     * These five fields are null until createNativeModules first runs, and each later call
     * replaces all of them with new instances. A reference read earlier may therefore point to a
     * module from an older context.
     */
    public CommonHelperModule commonHelperModule;
    public NativeEventBusHelperModule nativeEventBusHelperModule;
    public MineHelperModule mineHelperModule;
    public MessageHelperModule messageHelperModule;
    public RecorderHelperModule recorderHelperModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The fields are assigned before the list is built, so the same instances are both exposed
        // and registered.
        commonHelperModule = new CommonHelperModule(reactContext);
        nativeEventBusHelperModule = new NativeEventBusHelperModule(reactContext);
        mineHelperModule = new MineHelperModule(reactContext);
        messageHelperModule = new MessageHelperModule(reactContext);
        recorderHelperModule = new RecorderHelperModule(reactContext);
        // Mixes the five stored modules with ones built inline and kept nowhere else; the returned
        // list is fixed-size.
        return Arrays.<NativeModule>asList(commonHelperModule, nativeEventBusHelperModule, mineHelperModule, messageHelperModule, recorderHelperModule,
                new CouponHelperModule(reactContext), new NativeConfigModule(reactContext), new ClassifyHelperModule(reactContext),
                new SeckillHelperModule(reactContext), new NewArrivalHelperModule(reactContext), new HomeHelperModule(reactContext),
                new NativeRequestHelperModule(reactContext), new StudentHelperModule(reactContext),
                new ProductListHelperModule(reactContext), new ProductListFilterHelperModule(reactContext),
                new InstallmentHelperModule(reactContext), new MyAssetsViewHelperModule(reactContext),
                new PersonHelperModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Declares no JS modules; the empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // reactContext is not used, and each call returns new manager instances.
        return Arrays.<ViewManager>asList(new SearchBarViewManager(),
                new ReactFeaturedViewManager(),
                new RNImageViewManager(),
                new RNGoodsStoreViewManager(),
                new RNBackgroundViewManager(),
                new RNPtrRefreshLayoutManager(),
                new RNRecyclerViewPagerManager(),
                new RNGoodGoosStroeViewManager(),
                new RNVerticalRecyclerViewPagerManager(),
                new RNCategoryFilterViewManager(),
                new RNVideoViewManager()
        );
    }
}
