/*
 * Backs a pager with fragments and titles registered up front through addFrag. Pages appear in the
 * order they were added, and each title is shown with two trailing spaces.
 */
package com.prirator.yohobuy.newproduct.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.prirator.yohobuy.newproduct.ui.NewListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewProductListAdapter extends FragmentPagerAdapter {
    /**
     * Parallel to mFragmentTitleList: index i of each list belongs to the same page, which addFrag
     * keeps true by appending to both together.
     */
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private final List<CharSequence> mFragmentTitleList = new ArrayList<CharSequence>();
    private Context context;

    public NewProductListAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFrag(NewListFragment fragment, CharSequence title, String type) {
        // The tab key is stored on the fragment before getItem can reach it.
        fragment.setTabKey(type);
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);

    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count grows with each addFrag call, and with no calls the pager has no pages.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the title plus two spaces, so a title "Men" becomes "Men  ".
        SpannableString spannable = new SpannableString(
                mFragmentTitleList.get(position) + "  ");
        return spannable;
    }

    public CharSequence getPageTitle(int position, int imgResId) {
        SpannableString spannable = new SpannableString(
                mFragmentTitleList.get(position) + "  ");
        return spannable;
    }
}
