/*
 * Shows a list of images as ViewPager pages, with a new ImageView for each entry. An entry may be
 * a drawable resource id (Integer), a Bitmap or a Drawable; any other type gives an empty image
 * view. Pages are matched by identity and removed when destroyed. Because saveState returns null
 * and restoreState does nothing, no pager state survives recreation.
 */
package com.prirator.yohobuy.stroll.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {

	private Context context;
	private List<Object> info;
	
	public ViewpagerAdapter(Context context,List<Object> info) {
		super();
		this.context = context;
		this.info = info;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The View-typed update callbacks are left empty, while the ViewGroup variant passes the call
	 * to the superclass.
	 */
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// A null list means no pages, and instantiateItem checks for the same case.
		return info == null ? 0: info.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (info == null) {
			return null;
		}
		// Views are never reused: each call builds a new one, and destroyItem removes it from the
		// container.
		ImageView imageView = new ImageView(context);
		Object item = info.get(position);
		if (item instanceof Integer) {
			imageView.setImageResource((Integer) item);
		} else if (item instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) item);
		} else if (item instanceof Drawable) {
			imageView.setImageDrawable((Drawable) item);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {

	}

}
