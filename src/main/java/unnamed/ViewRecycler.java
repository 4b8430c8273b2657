/*
 * Keeps detached views for reuse in one SparseArray per view type, keyed by the position each view
 * last showed. setViewTypeCount must run first to create the piles. addScrapView files a view, and
 * getScrapView hands one back, preferring the view from the same position.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

  private View[] activeViews = new View[0];
  private int[] activePositions = new int[0];

  /** Unsorted views that can be used by the adapter as a convert view. */
  private SparseArray<View>[] typedViews;

  private SparseArray<View> defaultViews;

  private int viewTypeCount;

  /**
   * Rejects counts below 1 and replaces all piles with new empty ones, so any views already in
   * scrap are dropped.
   */
  public void setViewTypeCount(int viewTypeCount) {
    if (viewTypeCount < 1) {
      throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
    }
    //noinspection unchecked
    SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
    for (int i = 0; i < viewTypeCount; i++) {
      scrapViews[i] = new SparseArray<View>();
    }
    this.viewTypeCount = viewTypeCount;
    defaultViews = scrapViews[0];
    typedViews = scrapViews;
  }

  protected boolean isValidViewType(int viewType) 
  {
    return viewType > -1;
  }

  /**
   * With a single type the viewType argument is ignored; with several, an out-of-range type
   * returns null, which reaches getView as the convertView.
   */
  View getScrapView(int position, int viewType) {
    if (viewTypeCount == 1) {
      return retrieveScrapView(defaultViews, position);
    } else if (viewType >= 0 && viewType < typedViews.length) {
      return retrieveScrapView(typedViews[viewType], position);
    }
    return null;
  }

  void addScrapView(View view, int position, int viewType) {
    if (viewTypeCount == 1) {
      defaultViews.put(position, view);
    } else {
      typedViews[viewType].put(position, view);
    }

    // The guard is needed because setAccessibilityDelegate exists only from API 14.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      view.setAccessibilityDelegate(null);
    }

  }

  void reclaimViews() {
    final View[] activeViews = this.activeViews;
    final int[] activePositions = this.activePositions;

      boolean multipleRecyclers = viewTypeCount > 1;

      SparseArray<View> scrapViews = defaultViews;

      for (int i = activeViews.length - 1; i >= 0; i--) {
      final View view = activeViews[i];
      if (view != null) {
        final int position = activePositions[i];

        activeViews[i] = null;
        activePositions[i] = -1;

        final int viewType = position;

        if (isValidViewType(viewType)) {
          if (multipleRecyclers) {
            scrapViews = typedViews[viewType];
          }

          scrapViews.put(i, view);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setAccessibilityDelegate(null);
          }
        }
      }
    }

    trimExcessViews();
  }

  /**
   * For each pile, removes the highest-position entries until the pile's size is at most
   * activeViews.length; for example a pile of 5 with an active length of 2 gives extras 3 and
   * removes the entries at indices 4, 3 and 2.
   */
  private void trimExcessViews() {
    final int itemCount = activeViews.length;
    final int typeCount = viewTypeCount;
    final SparseArray<View>[] multiScrap = typedViews;
    for (int i = 0; i < typeCount; i++) {
      final SparseArray<View> scrapPile = multiScrap[i];

      int heapSize = scrapPile.size();
      final int extras = heapSize - itemCount;
      heapSize--;
      for (int j = 0; j < extras; j++) {
        scrapPile.remove(scrapPile.keyAt(heapSize--));
      }

    }
  }

  /**
   * An exact position match is returned first; otherwise the last entry is taken, which holds the
   * highest position since SparseArray keeps keys sorted. For example with keys 2, 5 and 7,
   * position 5 returns that view and position 3 returns the one from 7; either way the view leaves
   * the pile.
   */
  static View retrieveScrapView(SparseArray<View> scrapViews, int position) {
    final int size = scrapViews.size();
    if (size > 0) {
      // See if we still have a view for this position.
      for (int i = 0; i < size; i++) {
        final int fromPosition = scrapViews.keyAt(i);
        final View view = scrapViews.get(fromPosition);
        if (fromPosition == position) {
          scrapViews.remove(fromPosition);
          return view;
        }
      }

      final int index = size - 1;
      final View r = scrapViews.valueAt(index);
      scrapViews.remove(scrapViews.keyAt(index));
      return r;
    } else {
      return null;
    }
  }
}
