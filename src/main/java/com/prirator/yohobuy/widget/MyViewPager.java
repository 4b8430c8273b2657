/*
 * A ViewPager that shares horizontal drags with its parent and can have paging switched off. At
 * the start of each gesture it asks the parent not to intercept. It hands the gesture back to the
 * parent when the user drags past either end, right on the first page or left on the last, and in
 * the last-page case it also notifies EndListener. With scrollEnabled false the pager neither
 * intercepts nor consumes touches, so swiping between pages stops.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	/**
	 * 1 while the pager still owns the current gesture, 0 once it has been handed to the parent,
	 * so the end checks fire at most once per gesture.
	 */
	private int state = 1;
	private float lastX;
	private EndListener endListener;
	/*
	 *  为 false 时不拦截悬停事件和触摸事件，禁止左右滑动
	 */
	private boolean scrollEnabled = true;
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean enabled){
		this.scrollEnabled	= enabled;
	}
	
	/* 复写dispatchTouchEvent()（通过判断左右滑动滑到头没有决定是否将拦截传递给parent），起到防止滑动冲突
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with the pager claiming the touch stream and recording the down
			// x for the drag checks.
			getParent().requestDisallowInterceptTouchEvent(true);
			state = 1;
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == 1) {
				// A drag of more than 5 pixels to the right on page 0, for example from x 100 to x
				// 110, releases the gesture to the parent.
				if ((event.getX() - lastX) > 5
						&& getCurrentItem() == 0) {
					state = 0;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				// A drag of more than 5 pixels to the left on the last page releases the parent
				// and reports that the end was reached.
				if ((event.getX() - lastX) < -5
						&& getCurrentItem() == getAdapter()
								.getCount() - 1) {
					state = 0;
					getParent().requestDisallowInterceptTouchEvent(
							false);
					if (endListener != null) {
						endListener.onEndReached();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// The event is always passed on to ViewPager, so its own paging logic sees every touch.
		return super.dispatchTouchEvent(event);
	}
	public void setEndListener(EndListener endListener) {
		this.endListener = endListener;
	}
	
	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
	
		boolean result;
		if(scrollEnabled)
			result=super.onInterceptHoverEvent(event);
		else{
			result=false;
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onTouchEvent(event);
	}

	public interface EndListener {
		void onEndReached();
	}
	
	
}
