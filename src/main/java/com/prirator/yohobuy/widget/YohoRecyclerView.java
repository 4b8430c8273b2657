/*
 * A RecyclerView subclass that adds no behaviour: each of its three constructors passes its
 * arguments straight to the matching RecyclerView constructor, so it can be built in code or
 * inflated from XML.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView (category and instalment-plan lists).
 */
public class YohoRecyclerView extends RecyclerView {

    public YohoRecyclerView(Context context) {
        super(context);
    }

    public YohoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YohoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
