/*
 * Exposes FeaturedView to React Native as YH_FeaturedView, converting the items prop into a Java
 * list and relaying item taps back as onClick events. addEventEmitters installs an
 * ItemClickForwarder on each created view, which turns a tap position into a FeaturedClickEvent
 * sent through the UI manager's event dispatcher.
 */
package com.prirator.react.views.featuredview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

/**
 * FeaturedView rn native view manager
 */
public class ReactFeaturedViewManager extends SimpleViewManager<FeaturedView> {

    public static final String REACT_CLASS = "YH_FeaturedView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FeaturedView createViewInstance(ThemedReactContext reactContext) {
        return new FeaturedView(reactContext);
    }

    @ReactProp(name = "items")
    public void setSrc(FeaturedView view, @Nullable ReadableArray items) {
        // The cast assumes the bridge passes its native array type; a null list is passed on
        // as null, which setData ignores.
        view.setData(items == null ? null : ((ReadableNativeArray) items).toArrayList());
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {

        // Maps the native event name onClick to the JavaScript prop onClick; it must agree with
        // the name FeaturedClickEvent returns.
        return MapBuilder.builder().put("onClick", MapBuilder.of("registrationName", "onClick")).build();

    }


    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, FeaturedView view) {
        // React Native runs this for each new view; the dispatcher comes from the UIManagerModule
        // of that view's context.
        view.setItemCilckIListener(new ItemClickForwarder(view, reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()));
    }

    private static class ItemClickForwarder implements FeaturedView.OnItemClickListener {


        private final FeaturedView view;
        private final EventDispatcher eventDispatcher;

        public ItemClickForwarder(FeaturedView view, EventDispatcher eventDispatcher) {
            this.view = view;
            this.eventDispatcher = eventDispatcher;
        }

        @Override
        public void onItemClick(int index) {
            // view.getId() is the React tag of this view, which routes the event to the matching
            // JavaScript component.
            eventDispatcher.dispatchEvent(new FeaturedClickEvent(view.getId(), index));
        }
    }
}
