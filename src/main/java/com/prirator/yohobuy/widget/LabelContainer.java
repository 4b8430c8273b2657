/*
 * Places labels left to right at their natural size and starts a new row when the next label would
 * pass the container width. 500 ms after each layout it sets its own height to the bottom of the
 * last row. Row positions come from each label's own height, so rows line up only when all labels
 * share one height.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LabelContainer extends ViewGroup{
	private int rowBottom = 0;

	public LabelContainer(Context context) {
		super(context);
	}

	public LabelContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches it.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// Passing UNSPECIFIED as the spec lets each label take its natural size whatever the
			// container's width.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;
		int u_b = 0;
		// number of labels already placed in the current row
		int f_l = 0;
		int f_r = 0;
		for(int i = 0;i < childCount;i ++){
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			f_r += w;
			// Example: with width 300 and labels 120 px wide and 40 px tall, the third label makes
			// f_r 360. It moves to row 1, spans 0 to 120, and rowBottom becomes 80.
			rowBottom = u_b * h + h;
			if(f_r > width){
				if(f_l > 0){
					u_b += 1;
					rowBottom = u_b * h + h;
					f_l = 0;
					f_r = w;
				}else{
					// a single label wider than the container is shrunk to the full width
					f_r = width;
					ViewGroup.LayoutParams lp = child.getLayoutParams();
					lp.width = width;
					lp.height = h;
					child.setLayoutParams(lp);
					w = f_r - f_l;
				}
			}
			
			child.layout(f_r - w,rowBottom - h,f_r,rowBottom);
			f_l++;
		}
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The parent must accept LinearLayout.LayoutParams; setting them requests another
				// layout pass with the height of the rows just placed.
				setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowBottom));		
			}
		}, 500);
	}
}
