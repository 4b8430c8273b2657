package com.prirator.yohobuy.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the home page's load-more footer (the same states as LoadMoreFooterView).
 */
public class LoadMoreView extends LoadMoreFooterView {

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
