/*
 * A RecyclerView subclass that adds no behaviour: all three constructors simply forward to
 * RecyclerView, so it can be created in code or from XML layouts.
 */
package com.prirator.yohobuy.widget.customRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of a brand's coupons.
 */
public class AutoAdjustRecylerView extends RecyclerView {

    public AutoAdjustRecylerView(Context context) {
        super(context);
    }

    public AutoAdjustRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
