/*
 * A ScrollView that passes its vertical scroll offset to one optional listener whenever the scroll
 * position changes.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ReceiveYScrollView extends ScrollView{

	public ReceiveYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only t is forwarded, before the superclass handles the change.
		if(mListener != null){
			mListener.onScroll(t);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	/**
	 * ScrollView滚动监听（返回Y轴滚动的距离）
	 */
	private OnScrollListener mListener;
	public void setOnScrollListener(OnScrollListener l){
		mListener = l;
	}
	public interface OnScrollListener{
		public void onScroll(int scrollY);
	}
	
}
