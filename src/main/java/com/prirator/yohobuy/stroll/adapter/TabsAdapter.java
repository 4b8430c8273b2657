/*
 * Serves a fixed array of fragments that already exist to a pager, one per tab, in array order.
 * The count is the array length and getItem returns the existing instance, so the array must hold
 * no nulls and keep its length while the adapter is in use. The context and the sort list are
 * stored but not read here.
 */
package com.prirator.yohobuy.stroll.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.prirator.yohobuy.publicmodel.StrollSortList;

import java.util.List;

/**
 * 切换菜单栏适配器
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private Fragment[] fragments;
    @SuppressWarnings("unused")
    private List<StrollSortList.StrollSortModel> sortList;

    public TabsAdapter(FragmentManager fm, Context context,
                       Fragment[] fragments, List<StrollSortList.StrollSortModel> sortList) {
        super(fm);
        mContext = context;
        this.fragments = fragments;
        this.sortList = sortList;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    /**
     * Overrides the View-typed variant only to pass the call to the superclass.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

}
