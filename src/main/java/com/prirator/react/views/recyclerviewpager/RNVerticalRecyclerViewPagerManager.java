/*
 * Registers VerticalViewPager with React Native as YH_VerticalViewPager. It forwards the
 * scrollEnabled prop and the setPage commands to the pager and exports page selection as
 * onPageSelected. Child add, count, get and remove go through the pager's adapter, so React's
 * child indexes are page positions.
 */
package com.prirator.react.views.recyclerviewpager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNVerticalRecyclerViewPagerManager extends ViewGroupManager<VerticalViewPager> {

    public static final int COMMAND_SET_PAGE = 1;
    public static final int COMMAND_SET_PAGE_WITHOUT_ANIMATION = 2;

    @Override
    public String getName() {
        return "YH_VerticalViewPager";
    }

    @Override
    protected VerticalViewPager createViewInstance(ThemedReactContext reactContext) {
        return new VerticalViewPager(reactContext);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(VerticalViewPager view, boolean value) {
        view.setScrollEnabled(value);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // React Native leaves page layout to the RecyclerView's vertical layout manager.
        return true;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "topPageSelected",
                MapBuilder.of("registrationName", "onPageSelected"));
    }

    @Override
    public
    @Nullable
    Map<String, Integer> getCommandsMap() {
        // The names are what JS calls; ids 1 and 2 arrive in receiveCommand as commandId.
        return MapBuilder.of(
                "setPage",
                COMMAND_SET_PAGE,
                "setPageWithoutAnimation",
                COMMAND_SET_PAGE_WITHOUT_ANIMATION);
    }

    @Override
    public void receiveCommand(VerticalViewPager root, int commandId, @Nullable ReadableArray args) {
        // A null argument array fails here, before any args.getInt(0).
        Assertions.assertNotNull(root);
        Assertions.assertNotNull(args);
        switch (commandId) {
            // Command 1 animates to page args[0] and command 2 jumps to it. An unknown id such as
            // 5 throws IllegalArgumentException naming 5 and this class.
            case COMMAND_SET_PAGE:
                root.scrollToPage(args.getInt(0), true);
                return;

            case COMMAND_SET_PAGE_WITHOUT_ANIMATION:
                root.scrollToPage(args.getInt(0), false);
                return;

            default:
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %d received by %s.",
                        commandId,
                        getClass().getSimpleName()));
        }
    }

    @Override
    public void addView(VerticalViewPager parent, View child, int index) {
        // Inserting at index 0 into pages [A, B] gives [child, A, B].
        parent.addPageView(child, index);
    }

    @Override
    public int getChildCount(VerticalViewPager parent) {
        // Reports the adapter's page count, not the number of attached RecyclerView children.
        return parent.getViewCountInAdapter();
    }

    @Override
    public View getChildAt(VerticalViewPager parent, int index) {
        return parent.getPageView(index);
    }

    @Override
    public void removeViewAt(VerticalViewPager parent, int index) {
        parent.removePage(index);
    }
}
