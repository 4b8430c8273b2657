package com.prirator.yohoview.convenientbanner.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for RecyclingPagerAdapter of the "salvage" library (copied into ConvenientBanner): a
 * PagerAdapter whose pages come from getView(position, convertView, container). This stand-in
 * makes a new view per page and does not recycle them.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
