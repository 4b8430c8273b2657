/*
 * Wraps a GridView so it measures to the full height of all its rows instead of limiting itself to
 * the space offered.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LiveGridView extends GridView{
    public LiveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGridView(Context context) {
        super(context);
    }

    public LiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shifting right by 2 keeps the two mode bits of a MeasureSpec clear, giving the largest
        // size AT_MOST can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
