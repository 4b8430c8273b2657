package com.prirator.yohobuy.widget.wheel.new_version_wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.yohobuy.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AbstractWheel of the android-spinnerwheel library (copied into this package; the
 * layouts use it directly): a picker over an adapter's items with a current item and listeners
 * told when it changes. Like the android-wheel WheelView stand-in, it shows the current item's
 * view and does not scroll by touch; the number of visible items is kept.
 */
public class AbstractWheel extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private int visibleItems = 4;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }

        @Override
        public void onInvalidated() {
            showCurrent();
        }
    };

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        showCurrent();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index current (wrapped into range when cyclic, ignored when out of range otherwise). */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showCurrent();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private void showCurrent() {
        removeAllViews();
        if (viewAdapter != null && currentItem < viewAdapter.getItemsCount()) {
            View item = viewAdapter.getItem(currentItem, null, this);
            if (item != null) {
                addView(item);
            }
        }
    }
}
