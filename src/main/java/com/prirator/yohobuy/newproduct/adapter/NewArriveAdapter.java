/*
 * Supplies a pager with product-list pages. Each NewProductListFragment is created on first
 * request and cached by position, so later lookups and height queries reuse the same instance.
 */
package com.prirator.yohobuy.newproduct.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.newproduct.ui.NewProductListFragment;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.List;

public class NewArriveAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position; getItem adds entries and nothing here removes them.
     */
    private SparseArray<BaseFragment> mFragmentMap;
    private List<String> mTabList;
    private IndexViewPager vPager;

    public NewArriveAdapter(FragmentManager fm, List<String> tabList,IndexViewPager pager) {
        super(fm);
        mFragmentMap = new SparseArray<BaseFragment>();
        mTabList = tabList;
        vPager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = mFragmentMap.get(position);
        if (fragment == null) {
            // Fragments get a one-based index, so position 0 builds fragment 1 and position 2
            // builds fragment 3.
            fragment = new NewProductListFragment(position+1,vPager);
            mFragmentMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
    public int returnHeight(int position){
        // Goes through getItem, so asking for an uncached position creates and caches its fragment
        // first.
        return ((NewProductListFragment)getItem(position)).getViewPagerHeight();

    }
    public BaseFragment getFragment(int key) {
        // Unlike getItem, this returns null for a position whose fragment has not been created
        // yet.
        return mFragmentMap.get(key);
    }
}
