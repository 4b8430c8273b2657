package com.prirator.app.community.widget.adloopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 回收利用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * view复用帮助类
     */
    private final ViewRecycler recycler;

    /**构造函数*/
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**构造函数*/
    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // getViewTypeCount() runs during construction, before subclass fields are set, so an
        // override must not depend on them.
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Scrap piles are emptied before the pager asks for items again, so views built for old
        // data are not reused.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    /**实例化item*/
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int type = getItemViewType(position);
        // Type -1 skips the recycler both when taking and when returning views, so getView then
        // always gets a null convertView.
        final View recycleView = type == -1 ? null : recycler.getScrapView(position, type);
        final View view = getView(position, recycleView, container);
        container.addView(view);
        // The view itself is the page key and is matched by identity in isViewFromObject.
        return view;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        View v = (View) view;
        container.removeView(v);
        int type = getItemViewType(position);
        if (type != -1) {
            // Scrap is keyed by page position, so coming back to that position prefers the same
            // view.
            recycler.addScrapView(v, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * @return the number of views available in this adapter. This number determines how many
     * different types of views will be maintained in the recycler for this adapter.
     */
    public int getViewTypeCount() {
        // Override together with getItemViewType. Each type returned must be below this count, or
        // -1.
        return 1;
    }

    /**
     * Get the type of the View that will be created by {@link #getView(int, android.view.View, android.view.ViewGroup)}
     * for the specified item.
     *
     * @param position The position of the item within the adapter's data set whose view type
     *                 we want.
     * @return the type of view this adapter will return from {@link #getView(int, android.view.View, android.view.ViewGroup)}
     * for the specified item. This will be zero or greater
     * if your adapter has more than one type of View to return,
     * -1 to ignore the item or
     * {@link #getViewTypeCount has only one type of View}.
     * @see #getViewTypeCount()
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     *  @param position    The position of the item within the adapter's data set of the item whose view
     *                     we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                     is non-null and of an appropriate type before using. If it is not possible to convert
     *                     this view to display the correct data, this method can create a new view. Heterogeneous lists
     *                     can specify their number of view types, so that this View is always of the right type (see
     *                     {@link #getViewTypeCount()} and {@link #getItemViewType(int)}).
     * @param container    The parent that this view will eventually be attached to.
     * @return A View from the recycled pool, or a brand new View created to display this item.
     * 由instantiateItem调用
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
