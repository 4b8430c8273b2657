/*
 * Builds one tab per adapter page when setViewPager runs, so the tab layout, title view and flag
 * ids must be set before that call. A page selected from either side goes through updateTabs,
 * which marks the selected tab and swaps in its icon pair and flag image.
 */
package com.prirator.yohobuy.widget.slidingtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SlidingTabLayout (the Android sample's sliding tab layout, copied into this
 * package): a row of tabs (the pager's page titles, in a custom tab layout when one is set, with
 * optional icons and flag icons) that follows a ViewPager and turns it on a tab click, then tells
 * the tab click listener. Only the members the app calls; it draws no sliding indicator.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(SlidingTabLayout slidingTabLayout, int position);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener onTabClickListener;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabViewFlagId;
    private int[][] tabIcons;
    private int[] tabFlagIcons;
    private int currentItem;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabStyle(int layoutResId, int textViewId) {
        setCustomTabView(layoutResId, textViewId);
    }

    /** Tab layout, its title view and its flag image view. */
    public void setTabs(int layoutResId, int textViewId, int flagViewId) {
        setCustomTabView(layoutResId, textViewId);
        tabViewFlagId = flagViewId;
    }

    /** Per tab: the icon when not selected and when selected. */
    public void setTabIcons(int[][] icons) {
        this.tabIcons = icons;
    }

    public void setTabFlagIcons(int[] icons) {
        this.tabFlagIcons = icons;
    }

    public void setShowTabIndicator(boolean show) {
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public LinearLayout getSlidingTabStrip() {
        return tabStrip;
    }

    public int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : currentItem;
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabs(position);
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            // Each call adds another forwarding listener to the pager, where the sample replaces
            // the pager's single listener. None of these listeners scrolls the row toward the
            // selected tab, as the sample does.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    currentItem = position;
                    updateTabs(position);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            });
            populateTabStrip();
            if (currentItem != pager.getCurrentItem() && pager.getAdapter() != null
                    && currentItem < pager.getAdapter().getCount()) {
                pager.setCurrentItem(currentItem);
            }
            updateTabs(pager.getCurrentItem());
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                tabView = titleView;
            }
            if (titleView != null) {
                CharSequence title = adapter.getPageTitle(i);
                titleView.setText(title == null ? "" : title);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager turns first: the listener reads getCurrentItem() as the tapped tab
                    // (StrollMainFragment ignores a tap whose tab is the one already shown).
                    viewPager.setCurrentItem(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(SlidingTabLayout.this, position);
                    }
                }
            });
            // Every tab takes an equal share of the row (weight 1). The sample does that only when
            // tabs are distributed evenly; otherwise its tabs wrap their content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabStrip.addView(tabView, params);
        }
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == selected);
            TextView titleView = tabViewTextViewId != 0 ? (TextView) tab.findViewById(tabViewTextViewId)
                    : tab instanceof TextView ? (TextView) tab : null;
            if (titleView != null && tabIcons != null && i < tabIcons.length && tabIcons[i].length > 1) {
                Drawable icon = getResources().getDrawable(tabIcons[i][i == selected ? 1 : 0]);
                titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            if (tabViewFlagId != 0 && tabFlagIcons != null && i < tabFlagIcons.length) {
                View flag = tab.findViewById(tabViewFlagId);
                if (flag instanceof ImageView) {
                    ((ImageView) flag).setImageResource(tabFlagIcons[i]);
                }
            }
        }
    }
}
