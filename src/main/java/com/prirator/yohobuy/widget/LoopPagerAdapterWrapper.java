/*
 * Wraps a PagerAdapter so a ViewPager can loop. It reports two extra pages, one before and one
 * after the real ones, and maps each wrapper position back to a real position. With looping on,
 * pages leaving at the first or last real position are cached instead of destroyed, and are handed
 * back on the next instantiateItem for that position. Other PagerAdapter calls go to the wrapped
 * adapter.
 */
package com.prirator.yohobuy.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapterWrapper extends PagerAdapter {
	
	/**
	 * Saved offscreen page of the view pager.
	 */
	static class CachedItem {
		ViewGroup container;
		int position;
		Object item;
		
		public CachedItem(ViewGroup container, int position, Object item) {
			super();
			this.container = container;
			this.position = position;
			this.item = item;
		}
		
	}
	
	private PagerAdapter adapter;
	private SparseArray<CachedItem> cachedItems;
	
	private boolean enableLoop;
	
	LoopPagerAdapterWrapper(PagerAdapter adapter) {
		this.cachedItems = new SparseArray<CachedItem>();
		this.adapter = adapter;
		
		// Data changes in the wrapped adapter are passed on, which also drops the page cache.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				LoopPagerAdapterWrapper.this.notifyDataSetChanged();
			}
		});
	}
	
	void setLoopEnabled(boolean enabled){
		this.enableLoop = enabled;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// A fresh cache is made before notifying, so pages cached for old data are not reused.
		this.cachedItems = new SparseArray<CachedItem>();
		super.notifyDataSetChanged();
	}
	
	int getRealPosition(int position) {
		
		int realCount = getRealCount();
		// Avoids a division by zero when the wrapped adapter is empty.
		if (realCount == 0) {
			return 0;
		}
		
		// Example with 3 real pages (wrapper count 5): position 0 gives (0-1)%3 = -1, corrected
		// below to 2, the last real page; position 1 gives 0; position 4 gives 3%3 = 0, the first
		// page again.
		int realPosition = (position - getFirstPosition()) % realCount;
		
		// Java's % keeps the sign of the left operand, hence this correction.
		if (realPosition < 0) {
			realPosition += realCount;
		}
		
		return realPosition;
		
	}
	
	/**
	 * Maps a real index to its wrapper position, e.g. real 0 to wrapper 1.
	 */
	public int toOffsetPosition(int position) {
		return position + getFirstPosition();
	}
	
	/**
	 * Real adapter first page are displayed in the second page of this wrapper.
	 */
	private int getFirstPosition() {
		return 1;
	}
	
	private int getLastPosition() {
		// With 3 real pages this is 3, the wrapper position of the last real page.
		return getFirstPosition() + getRealCount() - 1;
	}
	
	@Override  
	public int getCount() {
		// Two more pages are needed, copies of the first and last of the real adapter.
		return adapter.getCount() + 2;
	}
	
	public int getRealCount() {
		return this.adapter.getCount();
	}

	public PagerAdapter getRealAdapter() {
		return this.adapter;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		int realPosition;
		// Fragment adapters receive the wrapper position as is, not the mapped one.
		if (this.adapter instanceof FragmentPagerAdapter
				|| this.adapter instanceof FragmentStatePagerAdapter) {
			realPosition = position;
		} else {
			realPosition = this.getRealPosition(position);
		}
		
		// Reuse a cached offscreen view page
		if (this.enableLoop) {
			// Keyed by wrapper position; the entry is removed so that a cached page is handed out
			// only once.
			CachedItem cachedItem = cachedItems.get(position);
			if (cachedItem != null) {
				cachedItems.remove(position);
					return cachedItem.item;
			}
		}
		
		return adapter.instantiateItem(container, realPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		int realPosition;
		int firstPosition = this.getFirstPosition();
		int lastPosition = this.getLastPosition();
		
		if (this.adapter instanceof FragmentPagerAdapter
				|| this.adapter instanceof FragmentStatePagerAdapter) {
			realPosition = position;
		} else {
			realPosition = this.getRealPosition(position);
		}
		
		// Only pages at wrapper positions 1 and realCount are kept back; every other page is
		// destroyed by the wrapped adapter.
		if (this.enableLoop && (position == firstPosition || position == lastPosition)) {
			// Cache offscreen view page
			cachedItems.put(position, new CachedItem(container, realPosition, object));
		} else {
			adapter.destroyItem(container, realPosition, object);
		}
		
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		adapter.setPrimaryItem(container, position, object);
	}
	
}
