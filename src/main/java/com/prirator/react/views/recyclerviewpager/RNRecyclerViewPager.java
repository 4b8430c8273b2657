/*
 * A horizontal looping pager for React Native whose pages are child views stored in an
 * RNPagerAdapter. Each page change sends a PageSelectedEvent with the new position through the
 * UIManager's event dispatcher. The package-private add, remove and lookup methods pass through to
 * the adapter by index. The scroll-enabled flag gates both touch interception and touch handling.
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

import java.util.List;

public class RNRecyclerViewPager extends LoopRecyclerViewPager {
    private ThemedReactContext mContext;
    private final EventDispatcher mEventDispatcher;
    private boolean mIsCurrentItemFromJs;
    private RNPagerAdapter mAdapter;
    private boolean mScrollEnabled = true;

    public RNRecyclerViewPager(ThemedReactContext context) {
        super(context);
        mContext = context;
        // Fetched once here and reused for every page-change event.
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        mIsCurrentItemFromJs = false;

        mAdapter = new RNPagerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change the pager's own size, so it can
        // skip relayout of itself.
        setHasFixedSize(true);
        setAdapter(mAdapter);

        addOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // getId() is the React view tag, so JavaScript receives the event on this pager's
                // component.
                mEventDispatcher.dispatchEvent(new PageSelectedEvent(getId(), newPosition));
            }
        });
    }

    void addViewToAdapter(View child, int index) {
        getAdapter().addView(child, index);
    }

    /**
     * Covariant return, so callers reach the adapter's view-list methods without a cast.
     */
    @Override
    public RNPagerAdapter getAdapter() {
        return mAdapter;
    }

    int getViewCountInAdapter() {
        return getAdapter().getItemCount();
    }

    View getViewFromAdapter(int index) {
        return getAdapter().getViewAt(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is tried only while scrolling is enabled. Once the base pager claims a
        // drag, React Native is told a native gesture began, so JavaScript touch handling for this
        // gesture is cancelled.
        if (mScrollEnabled && super.onInterceptTouchEvent(ev)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, touches are not consumed and fall through to parent views.
        if (!mScrollEnabled) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    public void removeAllViewsFromAdapter() {
        // Clears the adapter's list and also removes the pager's current child views directly.
        getAdapter().removeAllViewsFromAdapter(this);
    }

    void removeViewFromAdapter(int index) {
        getAdapter().removeViewAt(index);
    }

    public void setCurrentItemFromJs(int item, boolean animated) {
        // The flag is set before the scroll call and cleared as soon as it returns.
        mIsCurrentItemFromJs = true;
        if (animated) {
            smoothScrollToPosition(item);
        } else {
            scrollToPosition(item);
        }
        mIsCurrentItemFromJs = false;
    }

    public void setOrientation(int orientation) {
    }

    public void setScrollEnabled(boolean enable) {
        mScrollEnabled = enable;
    }

    public void setViews(List<View> children) {
        getAdapter().setViews(children);
    }
}
