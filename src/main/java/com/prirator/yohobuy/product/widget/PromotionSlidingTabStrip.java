package com.prirator.yohobuy.product.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

/**
 * Tab strip of the promotion and bundle pages. It follows its pager like PagerSlidingTabStrip and
 * also hands the pager's page changes to a listener set by the page.
 */
public class PromotionSlidingTabStrip extends PagerSlidingTabStrip {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PromotionSlidingTabStrip(Context context) {
        super(context);
    }

    public PromotionSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * The listener may be set before or after the pager; it is attached once both are there.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pager != null && pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (pager != null && listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    public void updateTabSelection(int position) {
        setPagerChecked(position);
    }

    public void selectTab(int position) {
        setPagerChecked(position);
    }
}
