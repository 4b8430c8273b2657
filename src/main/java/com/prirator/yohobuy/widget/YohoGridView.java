package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that lays out at its full content height, for use inside a scrolling parent where it
 * would otherwise show only one row.
 */
public class YohoGridView extends GridView
{
	public YohoGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public YohoGridView(Context context)
	{
		super(context);
	}

	public YohoGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The first pass with the original specs is replaced by the second one below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		/**
		 * Measure the view and its content to determine the measured width and the measured height. This method is invoked by measure(int,
		 * int) and should be overridden by subclasses to provide accurate and efficient measurement of their contents.
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a
		// MeasureSpec, so AT_MOST with it lets every row be measured.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
