/*
 * Inflates a tab-strip layout into this RelativeLayout and keeps its PagerSlidingTabStrip; each of
 * the three constructors runs the same init, so the strip exists however the view is built.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

/**
 * [顶部选项Tab栏]
 */
public class GlobalShopTabStrip extends RelativeLayout {

    private PagerSlidingTabStrip vSlidingTab;

    public GlobalShopTabStrip(Context context) {
        super(context);
        init(context);
    }

    public GlobalShopTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalShopTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout straight into this view.
        LayoutInflater.from(context).inflate(R.layout.view_home_global_shop_slidingtab,this);
        vSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.globalShop_slidingTab);
    }
}
