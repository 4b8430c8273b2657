// Stand-in for LoopRecyclerViewPager (com.lsjwzh.widget.recyclerviewpager; the served
// RecyclerViewPager 1.0.8 lacks it): the served RecyclerViewPager under this name. The app calls
// only members of RecyclerViewPager on it; pages do not wrap around from the last to the first.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
