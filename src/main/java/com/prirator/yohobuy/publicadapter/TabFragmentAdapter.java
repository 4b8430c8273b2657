/*
 * Feeds a ViewPager with one tab per title string, taking both the titles and the page count from
 * the list given at construction. The subclass's setFragment builds each fragment on the first
 * getItem for its position. The fragment is cached by position, and later requests return the same
 * instance.
 */
package com.prirator.yohobuy.publicadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.prirator.yohobuy.base.BaseFragment;

import java.util.List;

public abstract class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTabList;

    private SparseArray<BaseFragment> mFragmentMap = new SparseArray<BaseFragment>();

    public TabFragmentAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.mTabList = list;
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    public abstract BaseFragment setFragment(int position);
    public abstract int returnHeight(int position);

    /**
     * Reads only the cache, so it returns null until getItem has been called for that position.
     */
    public BaseFragment getFragment(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = mFragmentMap.get(position);
        if (null == fragment) {
            fragment = setFragment(position);
            mFragmentMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position);
    }
}
