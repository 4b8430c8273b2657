/*
 * A Scroller that ignores requested and default durations and runs every startScroll over a fixed
 * 1200 milliseconds.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.widget.Scroller;

public class PageScroller extends Scroller{

	private int duration = 1200;
	
	public PageScroller(Context context) {
		super(context);
		
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, this.duration);
		
	}
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Without this, the four-argument form would use Scroller's default duration.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
