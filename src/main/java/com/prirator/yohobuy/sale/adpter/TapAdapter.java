/*
 * Supplies one TopHundredFragment per TabInfo entry to a ViewPager-style pager, passing each
 * fragment its tab's params, id and position as arguments. The pager reads the tab list through
 * getCount, getItem and getPageTitle, and setmList must supply that list before any page can be
 * shown. Created fragments are cached in a SparseArray keyed by position, so a position keeps its
 * fragment instance once made.
 */
package com.prirator.yohobuy.sale.adpter;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;


import android.support.v4.app.FragmentStatePagerAdapter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.sale.model.TabInfo;
import com.prirator.yohobuy.sale.ui.TopHundredFragment;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.widget.TideBrandViewPager;

import java.util.List;

public class TapAdapter extends FragmentStatePagerAdapter{

	/**
	 * Position-keyed fragment cache filled by getItem, so each position keeps the first fragment
	 * built for it.
	 */
	private SparseArray<TopHundredFragment> mFragmentMap = new SparseArray<TopHundredFragment>();
	private TideBrandViewPager mPager;
	private Context mContext;
	

	private boolean isStar = true;
	private List<TabInfo> mList = null;
	
	List<Product> productList = null;
	TopHundredFragment fragment = null;
	
	public TapAdapter(FragmentManager fm, TideBrandViewPager pager,Context context) {
        super(fm);
        this.mPager = pager;
        this.mContext = context;
    }
	@Override
    public int getCount() {
		// A null or empty tab list yields zero pages, so the pager asks for no items until
		// setmList supplies tabs.
		if(mList != null && mList.size() > 0)
			return mList.size();
		else 
			return 0;
    }
	@Override
    public Fragment getItem(int position) {
		Logger.d("hjy", "instantiateItem:=" + position);
		DensityUtil.dip2px(mContext, 1400);
		// mList must be set and position within its range; getCount returning 0 otherwise keeps
		// the pager from calling here early.
		String tabId = mList.get(position).getId();
		String tabServer = mList.get(position).getParams();
		TopHundredFragment fragment = mFragmentMap.get(position);
		if(fragment == null){
			fragment = new TopHundredFragment();
			Bundle args = new Bundle();
			// The fragment reads the tab's params under "brand_type", its id under "tab_id" and
			// its zero-based position under "index".
			args.putString("brand_type", tabServer);
			args.putString("tab_id", tabId);
			args.putInt("index", position);
			fragment.setArguments(args);  
            mFragmentMap.put(position, fragment);
		}
        return fragment;
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Null when no list is set; otherwise the position must be inside the list.
		return mList != null ? mList.get(position).getName() : null;
	}
	public String getTabId(int index){
		return mList.get(index).getId();
	}
    @Override  
    public Object instantiateItem(ViewGroup container, int position) 
	{  
		// Delegates to FragmentStatePagerAdapter, which calls getItem only when it holds no
		// fragment for the position.
		return super.instantiateItem(container, position); 
	}
	 public void setmList(List<TabInfo> mList) {
		// Stores the caller's list reference, then notifies the pager so it re-reads getCount and
		// page titles.
		this.mList = mList;
		notifyDataSetChanged();
	}
	 
}
