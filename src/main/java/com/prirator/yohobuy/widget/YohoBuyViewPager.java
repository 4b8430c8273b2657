package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager (brand banners, product pictures); its page listener is a plain
 * OnPageChangeListener under the name the screens use.
 */
public class YohoBuyViewPager extends ViewPager {

    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public YohoBuyViewPager(Context context) {
        super(context);
    }

    public YohoBuyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
