/*
 * Pager adapter that takes its page count and titles from the given title list. A subclass builds
 * the fragments through createFragment, and each one is cached by position so it is built once.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.prirator.yohobuy.base.BaseFragment;

import java.util.List;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private SparseArray<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        fragments = new SparseArray<>();
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as it is; otherwise createFragment runs and its result is
        // stored, so a null result is requested again on the next call.
        BaseFragment fragment = fragments.get(position);
        if (null == fragment) {
            fragment = createFragment(position);
            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public abstract BaseFragment createFragment(int position);
}
