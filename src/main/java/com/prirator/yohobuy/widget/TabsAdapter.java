/*
 * Feeds a ViewPager with fragments described by FragmentInfo entries, each a class name plus an
 * argument Bundle. Every constructor installs the adapter on the pager and registers it as the
 * page-change listener. Each page selection then updates the header's current card and goes to an
 * optional ViewPagerSelectedListener. Pages come from the constructor list or from addTabs calls.
 * Fragments are built by reflection in getItem, and instantiateItem records every fragment it
 * returns by position, so getFragment can hand back live pages.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * The activity is kept as the context used to instantiate fragments from their class names.
     */
    private final Context mContext;
    private ViewPager mViewPager;
    private final MidleHeadView vTagsGroup;
    /**
     * Position-to-fragment cache, filled lazily in instantiateItem; entries are overwritten but
     * never removed.
     */
    private Map<Integer, Fragment> mFragmentMap;
    private List<FragmentInfo> mFragInfoes;
    private ViewPagerSelectedListener mViewpagerSelectedListener;

    public TabsAdapter(FragmentActivity activity, MidleHeadView tagsGroup, ViewPager pager) {
        // Installing the adapter here means the pager shows 0 pages from this constructor until
        // addTabs adds entries.
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        vTagsGroup = tagsGroup;
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }
    public TabsAdapter(FragmentActivity activity, MidleHeadView tagsGroup, ViewPager pager, List<FragmentInfo> list) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        vTagsGroup = tagsGroup;
        mFragInfoes = list;
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }
    public TabsAdapter(FragmentActivity activity, MidleHeadView tagsGroup, ViewPager pager, List<FragmentInfo> list  ,ViewPagerSelectedListener viewpagerSelectedListener) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        vTagsGroup = tagsGroup;
        mFragInfoes = list;
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
        mViewpagerSelectedListener = viewpagerSelectedListener;
    }
    
    /**
     * 必须调用此方法才可以显示
     * @param clss
     * @param args
     */
    public void addTabs(Class<?> clss, Bundle args) {
        // Only the class name is kept; Fragment.instantiate later builds the fragment by
        // reflection, so the class needs a public no-argument constructor.
        FragmentInfo info = new FragmentInfo(clss.getName(), args);
        if (mFragInfoes == null) {
            mFragInfoes = new ArrayList<FragmentInfo>();
        }
        mFragInfoes.add(info);
        // Without this notify the pager would keep the old count and not show the new tab.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mFragInfoes != null ? mFragInfoes.size() : 0;
    }
    
    /**
     * 返回该位置已创建的fragment，没有则返回null
     * @param position
     */
    public Fragment getFragment(int position) {
        // Returns null for positions the pager has not instantiated yet, for example pages never
        // scrolled near.
        return mFragmentMap!=null&&mFragmentMap.containsKey(position)?mFragmentMap.get(position):null;
    }
    

    @Override
    public Fragment getItem(int position) {
        FragmentInfo info = mFragInfoes.get(position);
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position, so each entry's Bundle is applied once per created fragment.
        return Fragment.instantiate(mContext, info.getmFragmentName(), info.getBundle());
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either the fragment restored by the FragmentManager or a fresh one from
        // getItem; recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if(mFragmentMap==null)
            mFragmentMap = new HashMap<Integer, Fragment>();
        mFragmentMap.put(position, fragment);
        return fragment;
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        // A null header is allowed, in which case only the external listener is told.
        if (vTagsGroup != null)
            vTagsGroup.setCurrentcard(arg0);
        if(mViewpagerSelectedListener != null){
            mViewpagerSelectedListener.onPageSelected(arg0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    public interface ViewPagerSelectedListener{
        public void onPageSelected(int position);
    }
    /**
     * Describes one tab as the fragment class name plus the arguments given to the fragment when
     * it is created.
     */
    public static class FragmentInfo {
        private String mFragmentName;
        private Bundle bundle;

        public FragmentInfo(String name, Bundle args) {
            mFragmentName = name;
            bundle = args;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public String getmFragmentName() {
            return mFragmentName;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        public void setmFragmentName(String mFragmentName) {
            this.mFragmentName = mFragmentName;
        }

        /**
         * Returns the class name, so logging a FragmentInfo shows which fragment it describes.
         */
        public String toString() {
            return mFragmentName;
        }
    }

}
