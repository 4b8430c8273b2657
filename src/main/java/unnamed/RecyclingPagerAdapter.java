/*
 * Lets a ViewPager reuse page views the way a list adapter does: subclasses implement getView and
 * receive a convertView taken from a ViewRecycler, and pages removed by destroyItem go back to
 * that recycler. The page object is the view itself, so isViewFromObject is an identity check.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

  private final ViewRecycler viewRecycler;

  public RecyclingPagerAdapter() {
    this(new ViewRecycler());
  }

  RecyclingPagerAdapter(ViewRecycler viewRecycler) {
    this.viewRecycler = viewRecycler;
    // getViewTypeCount runs while this constructor runs, before a subclass's fields are set, so an
    // override must not depend on them.
    this.viewRecycler.setViewTypeCount(getViewTypeCount());
  }

  @Override
  public void notifyDataSetChanged() {
    // Scrap is reclaimed before the pager is told to refresh.
    viewRecycler.reclaimViews();
    super.notifyDataSetChanged();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    final int viewType = getItemViewType(position);
    final View view = getView(position,
        viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ? viewRecycler.getScrapView(position, viewType)
            : null, container);

    container.addView(view);

    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object obj) {
    final View view = (View) obj;
    container.removeView(view);

    int viewType = getItemViewType(position);
    if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
      viewRecycler.addScrapView(view, position, viewType);
    }
  }

  @Override
  public final boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  public int getViewTypeCount() {
    return 1;
  }

  public int getItemViewType(int position) {
    return 0;
  }

  public abstract View getView(final int position, final View convertView, final ViewGroup container);
}
