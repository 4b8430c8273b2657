/*
 * ViewPager whose swipe paging stays off until setScanScroll(true). While paging is off, the pager
 * neither intercepts nor handles touches, so they go to its pages and parents, and pages can still
 * change through setCurrentItem.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager {
	private boolean scanScrollEnabled = false;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScrollEnabled){
		this.scanScrollEnabled = scanScrollEnabled;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled){
			return super.onTouchEvent(ev);
		}else{
			// Returning false leaves the touch unconsumed, so it goes back up to the parent.
			return false;
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}
}
