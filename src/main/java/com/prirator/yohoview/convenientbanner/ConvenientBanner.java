/*
 * A FrameLayout holding a ViewPager with a row of dot images along its bottom edge. setPages
 * installs a CBPageAdapter over the data and rebuilds the dots if indicator images were already
 * given. Page changes redraw the dots. Auto-turning is a self-reposting Runnable driven by the
 * turning flag and the interval. setPages and setPageIndicator work in either order, because the
 * dot count comes from the data list.
 */
package com.prirator.yohoview.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner (the bigkoo banner library copied into this package): pages made
 * by a CBViewHolderCreator over a data list in a ViewPager, dot indicators, and turning to the next
 * page every given interval. Only the members the app calls.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * Only changes the horizontal gravity of the dot row; it always stays at the bottom.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Index 0 is the image for other pages and index 1 for the current page. With fewer than two
     * entries the dots get no image.
     */
    private int[] indicatorRes;
    private List<T> datas;
    /**
     * With looping on, turning past the last page goes back to the first; with it off, turning
     * stays on the last page.
     */
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    /**
     * Each run moves one page and posts itself again. For example, with 3 pages on page 2, next is
     * 3 ≥ 3, so it becomes 0 when looping or stays 2 otherwise.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && viewPager.getAdapter() != null) {
                int count = viewPager.getAdapter().getCount();
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    next = canLoop ? 0 : count - 1;
                }
                viewPager.setCurrentItem(next);
                // The chain stops once turning is false or the pager has no adapter.
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Added after the pager, so the dots are drawn over the pages, centred at the bottom by
        // default.
        addView(indicatorContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        // A new adapter replaces the pages; the dots are rebuilt only if indicator images were
        // given earlier.
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    /**
     * Called before setPages, this makes no dots; setPages calls it again once the data is known.
     */
    public ConvenientBanner setPageIndicator(int[] res) {
        this.indicatorRes = res;
        indicatorContainer.removeAllViews();
        dots.clear();
        int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // The padding is 5 raw pixels on each side, not density-scaled.
            dot.setPadding(5, 0, 5, 0);
            dots.add(dot);
            indicatorContainer.addView(dot);
        }
        updateDots(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast holds because the row was added with FrameLayout.LayoutParams in the
        // constructor.
        LayoutParams params = (LayoutParams) indicatorContainer.getLayoutParams();
        if (align == PageIndicatorAlign.ALIGN_PARENT_LEFT) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        indicatorContainer.setLayoutParams(params);
        return this;
    }

    private void updateDots(int position) {
        // With no usable pair of images, the dots are left as they are.
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * Calling again restarts with the new interval. The first turn comes one full interval after
     * the call.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        // Removes any pending run, so no page change follows the stop.
        removeCallbacks(turnTask);
    }

    /** Shows or hides the page indicator. */
    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** Whether the user may swipe between pages; auto turning is not affected. */
    public void setManualPageable(final boolean manualPageable) {
        // Returning true consumes every touch before the ViewPager sees it, so swiping is blocked.
        // null restores normal dragging.
        viewPager.setOnTouchListener(manualPageable ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        });
    }

}
