/*
 * Registers PtrRefreshLayout with React Native as YH_PtrRefresh and links it to JS in both
 * directions. A pull that the PtrHandler accepts starts a refresh, which is sent to JS as
 * topRefresh and delivered to the onRefresh prop. JS ends the refresh by setting refreshing to
 * false, and the layout applies that once it has been laid out.
 */
package com.prirator.react.views.prtrefresh;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

public class RNPtrRefreshLayoutManager extends ViewGroupManager<PtrRefreshLayout> {

    @Override
    public String getName() {
        return "YH_PtrRefresh";
    }

    @Override
    protected PtrRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return new PtrRefreshLayout(reactContext);
    }


    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(PtrRefreshLayout view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(PtrRefreshLayout view, boolean refreshing) {
        view.setRefreshing(refreshing);
    }


    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PtrRefreshLayout view) {
        view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull begin only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The event carries this view's id, so JS routes it to the matching component's
                // onRefresh.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new RefreshEvent(view.getId()));
            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Links topRefresh to the JS prop onRefresh; the key must equal RefreshEvent.getEventName.
        return MapBuilder.<String, Object>builder()
                .put("topRefresh", MapBuilder.of("registrationName", "onRefresh"))
                .build();
    }
}
