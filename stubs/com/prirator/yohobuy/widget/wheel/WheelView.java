package com.prirator.yohobuy.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelView of the android-wheel library (copied into this package): a picker over an
 * adapter's items, cyclic or not, that shows the current item on a grey band between its
 * neighbours (five items in all). A finger's vertical drag turns it by one item per item height,
 * to the item nearest the drag (a drag up shows the next items); the changing listeners hear each
 * change, the ones setCurrentItem makes too.
 */
public class WheelView extends LinearLayout {

    private static final Paint CURRENT_BAND = new Paint();

    static {
        CURRENT_BAND.setColor(0xFFE3E3E3);
    }

    /** The items shown: the current one in the middle. */
    protected int visibleItems = 5;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /** Where the drag stood when the wheel last turned, and the height of an item the drag turns by. */
    private float dragY;
    private int itemHeight;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItems();
        }

        @Override
        public void onInvalidated() {
            showItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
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
        showItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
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
            showItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /**
     * The items keep their own heights: the wheel shows what fits of them, the current one in the
     * middle (the gravity centres the stack).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View current = getChildAt((visibleItems - 1) / 2);
            itemHeight = current == null ? 0 : current.getHeight();
            dragY = event.getY();
        }
        while (event.getActionMasked() == MotionEvent.ACTION_MOVE && itemHeight > 0
                && Math.abs(dragY - event.getY()) * 2 > itemHeight) {
            int step = dragY > event.getY() ? 1 : -1;
            int old = currentItem;
            setCurrentItem(currentItem + step);
            // at either end of a wheel that is not cyclic, the drag goes on from where the finger is
            dragY = currentItem == old ? event.getY() : dragY - step * itemHeight;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View current = getChildAt((visibleItems - 1) / 2);
        if (current != null) {
            canvas.drawRect(0, current.getTop(), getWidth(), current.getBottom(), CURRENT_BAND);
        }
        super.dispatchDraw(canvas);
    }

    /** The current item between its neighbours; past the ends of a wheel that is not cyclic, blanks. */
    protected void showItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        for (int i = currentItem - (visibleItems - 1) / 2; currentItem < count && i <= currentItem + visibleItems / 2; i++) {
            int index = isCyclic ? ((i % count) + count) % count : Math.max(0, Math.min(count - 1, i));
            View item = viewAdapter.getItem(index, null, this);
            if (item != null) {
                item.setVisibility(isCyclic || index == i ? VISIBLE : INVISIBLE);
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
