/*
 * A looping RecyclerView pager, laid out horizontally, whose pages are whole React child views
 * held in a ViewPagerAdapter. The manager's child operations land in addPageView, removePage,
 * getPageView and getViewCountInAdapter, which change or read the adapter's list rather than this
 * view's own children. Each page change the library reports becomes a PageSelectedEvent, and
 * scrollEnabled gates all touch handling.
 */
package com.prirator.react.views.recyclerviewpager;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.List;

/**
 * Horizontal looping pager whose pages are the React child views.
 */
public class HorizontalViewPager extends LoopRecyclerViewPager{

    private boolean scrollEnabled = true;
    /**
     * Fetched once from the UIManagerModule and used by the page-change listener.
     */
    private final EventDispatcher eventDispatcher;
    private ThemedReactContext reactContext;
    private boolean scrollingProgrammatically;
    private ViewPagerAdapter adapter;

    public HorizontalViewPager(ThemedReactContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.eventDispatcher = reactContext
                .getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
        this.scrollingProgrammatically = false;

        adapter = new ViewPagerAdapter();
        this.setLayoutManager(new LinearLayoutManager(this.reactContext, LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes do not change the pager's own size.
        this.setHasFixedSize(true);
        this.setAdapter(adapter);
        this.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                eventDispatcher.dispatchEvent(
                        new PageSelectedEvent(HorizontalViewPager.this.getId(), newPosition));
            }
        });
    }

    @Override
    public ViewPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is on and the pager claims the gesture, React Native is told a native
        // gesture started, so JS touch handlers under it are cancelled.
        if (scrollEnabled && super.onInterceptTouchEvent(ev)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are not consumed and go to the parent.
        if (!scrollEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setOrientation(int orientation) {
        // do nothing
    }

    public void scrollToPage(int page, boolean smooth) {
        // The flag is true only while the scroll call runs; smooth animates to the page, otherwise
        // it jumps there.
        scrollingProgrammatically = true;
        if (smooth) {
            smoothScrollToPosition(page);
        } else {
            scrollToPosition(page);
        }
        scrollingProgrammatically = false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    void addPageView(View v, int position) {
        getAdapter().addView(v, position);
    }

    void removePage(int position) {
        getAdapter().removeView(position);
    }

    int getViewCountInAdapter() {
        return getAdapter().getItemCount();
    }

    View getPageView(int position) {
        return getAdapter().getView(position);
    }

    public void setViews(List<View> views){
        getAdapter().replaceViews(views);
    }
}
