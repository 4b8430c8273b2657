/*
 * Serves a growing list of ready-made views as ViewPager pages. Each add notifies the pager, and
 * each page's key object is the view itself, so isViewFromObject only compares identity.
 */
package com.prirator.yohobuy.product.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class ProductPicsAdapter extends PagerAdapter {
	public final List<View> mList = new LinkedList<View>();

	public void addViewToList(View view) {
		if (view != null) {
			mList.add(view);
			notifyDataSetChanged();
		}
	}

	public void appendToList(List<View> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view goes in at index 0. A failing addView is swallowed, and the same view is still
		// returned as the page key.
		try {
			container.addView(mList.get(position), 0);
		} catch (Exception e) {
		}
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
