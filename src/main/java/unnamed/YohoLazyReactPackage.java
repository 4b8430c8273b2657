/*
 * Supplies React Native's stock native modules lazily, plus one app image module, and builds the
 * stock view managers eagerly. Each native module is described by a ModuleSpec that pairs its
 * class with a Provider, so the module is constructed only when that provider is called. View
 * managers, by contrast, are all constructed every time createViewManagers runs. No JS modules are
 * declared, and module metadata is looked up by reflection.
 */
package unnamed;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.animated.NativeAnimatedModule;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.camera.CameraRollManager;
import com.facebook.react.modules.camera.ImageEditingManager;
import com.facebook.react.modules.camera.ImageStoreManager;
import com.facebook.react.modules.clipboard.ClipboardModule;
import com.facebook.react.modules.datepicker.DatePickerDialogModule;
import com.facebook.react.modules.dialog.DialogModule;
import com.facebook.react.modules.i18nmanager.I18nManagerModule;
import com.facebook.react.modules.image.ImageLoaderModule;
import com.facebook.react.modules.intent.IntentModule;
import com.facebook.react.modules.location.LocationModule;
import com.facebook.react.modules.netinfo.NetInfoModule;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.permissions.PermissionsModule;
import com.facebook.react.modules.share.ShareModule;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.facebook.react.modules.storage.AsyncStorageModule;
import com.facebook.react.modules.timepicker.TimePickerDialogModule;
import com.facebook.react.modules.toast.ToastModule;
import com.facebook.react.modules.vibration.VibrationModule;
import com.facebook.react.modules.websocket.WebSocketModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.art.ARTRenderableViewManager;
import com.facebook.react.views.art.ARTSurfaceViewManager;
import com.facebook.react.views.drawer.ReactDrawerLayoutManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.picker.ReactDialogPickerManager;
import com.facebook.react.views.picker.ReactDropdownPickerManager;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import com.facebook.react.views.recyclerview.RecyclerViewBackedScrollViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.facebook.react.views.slider.ReactSliderManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.facebook.react.views.switchview.ReactSwitchManager;
import com.facebook.react.views.text.ReactRawTextManager;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.ReactVirtualTextViewManager;
import com.facebook.react.views.text.frescosupport.FrescoBasedReactTextInlineImageViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.facebook.react.views.toolbar.ReactToolbarManager;
import com.facebook.react.views.view.ReactViewManager;
import com.facebook.react.views.viewpager.ReactViewPagerManager;
import com.facebook.react.views.webview.ReactWebViewManager;
import com.prirator.react.module.YohoFrescoModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

/**
 * Extends LazyReactPackage rather than implementing ReactPackage directly, so that native modules
 * can be created on demand instead of all at once.
 */
public class YohoLazyReactPackage extends LazyReactPackage {

    /**
     * Builds a new spec list on every call. Each spec's class argument matches the type its
     * provider returns; new entries must keep that match, since the class stands for the module
     * before it is built.
     */
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        // Arrays.asList gives a fixed-size list, so callers cannot add to it; new modules have to
        // go into this literal.
        return Arrays.asList(
                new ModuleSpec(AppStateModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // Each provider captures the final context parameter, which is why that
                        // parameter is declared final; every call to get builds a fresh module
                        // instance.
                        return new AppStateModule(context);
                    }
                }),
                new ModuleSpec(AsyncStorageModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // Providers do no work until called, so a module such as storage is never
                        // constructed unless its provider is invoked.
                        return new AsyncStorageModule(context);
                    }
                }),
                new ModuleSpec(CameraRollManager.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new CameraRollManager(context);
                    }
                }),
                new ModuleSpec(ClipboardModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ClipboardModule(context);
                    }
                }),
                new ModuleSpec(DatePickerDialogModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DatePickerDialogModule(context);
                    }
                }),
                new ModuleSpec(DialogModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DialogModule(context);
                    }
                }),
                new ModuleSpec(YohoFrescoModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // The app's own image module sits among the stock ones and is built the
                        // same way, from the same captured context.
                        return new YohoFrescoModule(context);
                    }
                }),
                new ModuleSpec(I18nManagerModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new I18nManagerModule(context);
                    }
                }),
                new ModuleSpec(ImageEditingManager.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ImageEditingManager(context);
                    }
                }),
                new ModuleSpec(ImageLoaderModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ImageLoaderModule(context);
                    }
                }),
                new ModuleSpec(ImageStoreManager.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ImageStoreManager(context);
                    }
                }),
                new ModuleSpec(IntentModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new IntentModule(context);
                    }
                }),
                new ModuleSpec(LocationModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new LocationModule(context);
                    }
                }),
                new ModuleSpec(NativeAnimatedModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new NativeAnimatedModule(context);
                    }
                }),
                new ModuleSpec(NetworkingModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // The networking, net info and web socket providers follow the same
                        // one-line pattern, each receiving the same application context as every
                        // other entry.
                        return new NetworkingModule(context);
                    }
                }),
                new ModuleSpec(NetInfoModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new NetInfoModule(context);
                    }
                }),
                new ModuleSpec(PermissionsModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new PermissionsModule(context);
                    }
                }),
                new ModuleSpec(ShareModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ShareModule(context);
                    }
                }),
                new ModuleSpec(StatusBarModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new StatusBarModule(context);
                    }
                }),
                new ModuleSpec(TimePickerDialogModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new TimePickerDialogModule(context);
                    }
                }),
                new ModuleSpec(ToastModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new ToastModule(context);
                    }
                }),
                new ModuleSpec(VibrationModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new VibrationModule(context);
                    }
                }),
                new ModuleSpec(WebSocketModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new WebSocketModule(context);
                    }
                })
        );
    }

    /**
     * Declares no JavaScript modules; the returned empty list is immutable.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    /**
     * Unlike the native modules, every view manager here is constructed as soon as this runs, and
     * none of them uses reactContext.
     */
    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        // The ART group, shape and text managers come from factory methods on a single class
        // rather than from constructors.
        return Arrays.<ViewManager>asList(
                // Art
                ARTRenderableViewManager.createARTGroupViewManager(),
                ARTRenderableViewManager.createARTShapeViewManager(),
                ARTRenderableViewManager.createARTTextViewManager(),
                new ARTSurfaceViewManager(),
                // Core
                new ReactDialogPickerManager(),
                new ReactDrawerLayoutManager(),
                new ReactDropdownPickerManager(),
                new ReactHorizontalScrollViewManager(),
                new ReactImageManager(),
                new ReactModalHostManager(),
                new ReactProgressBarViewManager(),
                new ReactRawTextManager(),
                new ReactScrollViewManager(),
                new ReactSliderManager(),
                new ReactSwitchManager(),
                new FrescoBasedReactTextInlineImageViewManager(),
                new ReactTextInputManager(),
                new ReactTextViewManager(),
                new ReactToolbarManager(),
                new ReactViewManager(),
                new ReactViewPagerManager(),
                new ReactVirtualTextViewManager(),
                new ReactWebViewManager(),
                new RecyclerViewBackedScrollViewManager(),
                new SwipeRefreshLayoutManager());
    }

    /**
     * Module metadata is found by reflection on this package rather than written out in this
     * class.
     */
    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
