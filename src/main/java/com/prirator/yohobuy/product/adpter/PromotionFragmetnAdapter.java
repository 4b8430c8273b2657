/*
 * A FragmentPagerAdapter over the given FragmentManager that reports a page count of zero, so a
 * ViewPager using it shows no pages.
 */
package com.prirator.yohobuy.product.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PromotionFragmetnAdapter extends FragmentPagerAdapter {

    public PromotionFragmetnAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
          return null;
    }
}
