/*
 * Reports a ScrollView's vertical offset to a listener while the user touches it and while it
 * keeps flinging after the finger lifts. Each touch event reports the current Y at once. ACTION_UP
 * queues a handler message 20 ms later, and each message compares the current Y with lastScrollY.
 * While the two differ the handler records the new Y and polls again 5 ms later. Once they match,
 * polling stops after one last report.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TopFloatScrollView extends ScrollView{
	
	
	/**
	 * The Handler is bound to the thread that builds the view, so polling and listener calls run
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = TopFloatScrollView.this.getScrollY();
			
			// Example: Y reads 300 then 320, so the handler stores 320 and polls again; when two
			// reads both give 340, nothing more is queued and 340 is the final report.
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		};
	};
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}
	
	public TopFloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public TopFloatScrollView(Context context) {
		super(context, null);
	}

	private OnScrollListener onScrollListener;
	/**
	 * 主要是用在用户手指离开TopFloatScrollView，TopFloatScrollView还在继续滑动，我们用来保存Y的距离，然后做比较
	 */
	private int lastScrollY;
	
	
	public TopFloatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			// Storing lastScrollY here gives the handler a starting value, so the first poll after
			// ACTION_UP can tell whether the view is still moving.
			onScrollListener.onScroll(lastScrollY = this.getScrollY());
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The 20 ms delay lets the fling start before the first comparison.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		// Scrolling itself still goes to ScrollView; this method only adds reporting.
		return super.onTouchEvent(ev);
	}
	
	
}
