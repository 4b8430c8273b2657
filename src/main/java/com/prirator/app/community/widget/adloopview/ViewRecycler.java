/*
 * Keeps detached pager views in scrap pools, one SparseArray per view type keyed by position, so
 * they can be handed back for reuse. setViewTypeCount must run before the other methods because it
 * creates the pools. addScrapView fills the pools, and pollScrapView drains them, preferring an
 * exact position match. scrapActiveViews moves active views into the pools and then trims each
 * pool.
 */
package com.prirator.app.community.widget.adloopview;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 *回收利用
 */
public class ViewRecycler {

    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];

    /**viewTypeCount等于1时使用的scrap池*/
    private SparseArray<View> defaultViews;
    private SparseArray<View>[] typedViews;
    private int viewTypeCount;


    /**
     * 'viewTypeCount'是adapter能产生的view类型数量
     * @param viewTypeCount viewTypeCount
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        // defaultViews is the same object as typedViews[0], so single-type use and type 0 share
        // one pool.
        defaultViews = scrapViews[0];
        typedViews = scrapViews;

    }

    protected boolean isValidType(int type) {
        return type >= 0;
    }

    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            // With a single type, the type argument is ignored.
            return pollScrapView(defaultViews, position);
        } else {
            if (type < 0 || type >= typedViews.length) {
                return null;
            }
            return pollScrapView(typedViews[type], position);
        }
    }

    void addScrapView(View view, int position, int type) {
        if (viewTypeCount == 1) {
            defaultViews.put(position, view);
        } else {
            // type indexes typedViews directly, so it must be between 0 and viewTypeCount - 1; a
            // view added at an occupied position replaces the earlier one.
            typedViews[type].put(position, view);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            view.setAccessibilityDelegate(null);
        }
    }


    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        final boolean multipleScrap = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultViews;
        final int count = activeViews.length;
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                // activePositions holds the type of each active view, and the view is stored in
                // the pool under its array index i.
                final int whichScrap = activePositions[i];

                activeViews[i] = null;
                activePositions[i] = -1;

                // The slot is cleared before this check, so a view with a negative type is dropped
                // rather than pooled.
                if (!isValidType(whichScrap)) {
                    continue;
                }

                if (multipleScrap) {
                    scrapViews = typedViews[whichScrap];
                }
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        trimScrapViews();

    }

    /**
     * 确保每个scrap池的view数量维持在合理的范围内
     */
    private void trimScrapViews() {
        final View[] activeViews = this.activeViews;
        final int desiredScrapHeapSize = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = typedViews;

        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            // Removals start from the highest key, so a pool of 5 with 3 active slots loses the
            // entries at indices 4 and 3.
            final int extras = size - desiredScrapHeapSize;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * 选择回收利用的views,优先选择那些position适合的
     * @param scrapViews 需要从中搜索合适View的SparseArray mScrapViews存放View的容器
     * @param position position 需要使用的View的位置
     * @return View 可以回收利用的view 如果没找到 则返回null
     */
    static View pollScrapView(SparseArray<View> scrapViews, int position) {
        View result;
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);//取出相应的view,
                // A pool holding [2:A, 5:B, 7:C] returns B when polled for 5; polled for 4, it
                // falls through and returns C, the highest key.
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
             int index = size - 1;//取最后一个
            result = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return result;
        }
        return null;
    }


}
