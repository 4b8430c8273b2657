/*
 * Pager that keeps horizontal swipes for itself inside a scrolling parent, but hands mostly
 * vertical moves back to the parent. It also hands back pulls past the first or last page.
 * setScroll(false) turns off interception entirely, and setCurrentLoopItem maps any index onto a
 * page.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HeaderLoopViewPager extends YohoBuyViewPager {
	private float downX = 0;
	private float downY = 0;
	private final int SWIPER = 1;
	private final int DRAG = 0;
	/**
	 * SWIPER while the pager owns the gesture. It becomes DRAG once an edge pull is handed to the
	 * parent, which stops the edge checks until the next down.
	 */
	private int swipeState = SWIPER;
	private boolean scrollEnabled = true;

	public HeaderLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderLoopViewPager(Context context) {
		super(context);
	}

	public void setScroll(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (scrollEnabled) {
			float x = ev.getX();
			float y = ev.getY();
			boolean handleFreak = false;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Claims the gesture at the start, so the parent does not intercept before the
					// direction is known.
					getParent().requestDisallowInterceptTouchEvent(true);
					swipeState = SWIPER;
					downX = x;
					downY = y;
					break;

				case MotionEvent.ACTION_MOVE:

					// Let the parent take mostly vertical moves
					if (Math.abs(y - downY) > 5) {
						if (Math.abs(y - downY) > Math.abs(x - downX)) {
							getParent().requestDisallowInterceptTouchEvent(false);
						} else {
							getParent().requestDisallowInterceptTouchEvent(true);
						}
						break;
					}


					// At the first or last page, hand horizontal drags to the parent
					if (swipeState == SWIPER) {
						if (x - downX > 5 && getCurrentItem() == 0) {
							swipeState = DRAG;
							getParent().requestDisallowInterceptTouchEvent(false);
						}

						if (x - downX < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
							swipeState = DRAG;
							getParent().requestDisallowInterceptTouchEvent(false);
						}


					}


					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					getParent().requestDisallowInterceptTouchEvent(false);
					break;

				default:
					break;
			}
			// After the parent decisions above, the pager's own intercept logic still decides
			// whether paging starts.
			handleFreak = super.onInterceptTouchEvent(ev);
			return handleFreak;
		} else {
			// Returning false means this pager never intercepts, so children and the parent's own
			// handling keep the touch.
			return false;
		}

	}

	/**
	 * Moves to item, wrapped into the adapter's page count, so an ever-growing index loops round
	 * the pages.
	 */
	public void setCurrentLoopItem(int item, boolean smoothScroll) {
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return;
		}
		// Example: with 4 pages, item 9 goes to page 1.
		setCurrentItem(item % getAdapter().getCount(), smoothScroll);
	}

}
