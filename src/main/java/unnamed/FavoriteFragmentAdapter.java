/*
 * Feeds the favourites pager: setFragments swaps in the page list and tells the pager to refresh,
 * and getItem and getCount both read that same list.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the favourites screen: one fragment per tab, in the order given to setFragments.
 */
public class FavoriteFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public FavoriteFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // A null list becomes empty, so getCount returns 0 instead of throwing; a non-null list is
        // kept by reference, so the caller's later edits change the pages too.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
