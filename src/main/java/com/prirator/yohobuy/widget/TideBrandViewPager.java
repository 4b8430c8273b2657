/*
 * A ViewPager with only the two standard constructors, so it can be created in code or inflated
 * from XML; it adds no behaviour of its own.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the star-brand pages.
 */
public class TideBrandViewPager extends ViewPager {

    public TideBrandViewPager(Context context) {
        super(context);
    }

    public TideBrandViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
