/*
 * Exposes SearchBarView to React Native as YH_SearchBarView. It creates instances and passes the
 * JS props placeholder, text and editable to the view's setters. It turns named commands into
 * focus or blur calls, and lists the direct events the view sends so that each native name reaches
 * its JS prop. A focus listener on the outer view dispatches a FocusChangeEvent through the UI
 * manager's event dispatcher.
 */
package com.prirator.react.views.searchbar;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class SearchBarViewManager extends ViewGroupManager<SearchBarView> {

    /**
     * JS sends these ids after looking up the command names in getCommandsMap.
     */
    private final int FOCUS = 1;
    private final int BLUR = 2;
    private final int UNFOCUS = 3;

    @Override
    public String getName() {
        return "YH_SearchBarView";
    }

    @Override
    public SearchBarView createViewInstance(ThemedReactContext context) {
        return new SearchBarView(context);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("focus", FOCUS, "blur", BLUR, "unFocus", UNFOCUS);
    }

    @Override
    public void receiveCommand(SearchBarView root, int commandId, @Nullable ReadableArray args) {
        // An id other than the three mapped ones matches no case and does nothing; blur and
        // unFocus both call blur.
        switch (commandId){
            case FOCUS:
                root.focus();
                break;
            case BLUR:
                root.blur();
                break;
            case UNFOCUS:
                root.blur();
                break;
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final SearchBarView searchBarView) {
        super.addEventEmitters(context, searchBarView);
        // This listener sits on the outer layout, not on the inner EditText, whose own listener
        // sends the editing events.
        searchBarView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new FocusChangeEvent(searchBarView.getId()));

            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The keys are the names passed to receiveEvent and registrationName is the JS prop, so
        // topEndEditing arrives as onEndEditing while the other events keep their names.
        return MapBuilder.<String, Object>builder()
                .put("onBeginEditing", MapBuilder.of("registrationName", "onBeginEditing"))
                .put("topEndEditing", MapBuilder.of("registrationName", "onEndEditing"))
                .put("onTextChange", MapBuilder.of("registrationName", "onTextChange"))
                .put("onClickCancel", MapBuilder.of("registrationName", "onClickCancel"))
                .build();
    }
    @ReactProp(name = "placeholder")
    public void setPlaceHolder(SearchBarView view, @Nullable String placeholder) {
        view.setPlaceholder(placeholder);
    }

    @ReactProp(name = "text")
    public void setText(SearchBarView view, @Nullable String text) {
        view.setText(text);
    }

    @ReactProp(name = "editable")
    public void setEditable(SearchBarView view, boolean editable) {
        view.setEditable(editable);
    }
}
