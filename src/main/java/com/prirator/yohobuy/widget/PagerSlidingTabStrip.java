/*
 * Builds a row of clickable TextView tabs inside a horizontal scroll view and draws a bar under
 * the current tab. Tabs come from a pager's page titles, a string array or a list of title
 * objects, and each rebuild clears the row and resets the current position. With a pager attached,
 * the inner PageListener keeps currentPosition and currentPositionOffset in step with paging, the
 * bar slides between tabs as the offset changes, and tab clicks turn the pager. Four separate
 * listener slots receive page, click and scroll events; each is set by an overloaded setter that
 * replaces the previous listener.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsDetailData;

import java.util.List;

import unnamed.GlobalParam;

/**
 * Row of text tabs above a ViewPager (or on its own, from a list of titles) with a line under the
 * selected tab. Follows the pager: a page change selects its tab and scrolls it into view; a tab
 * click turns the pager to that page. Tells its callbacks about page changes, tab clicks and its
 * own scrolling (so a twin strip can be scrolled along).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Page and tab events. Each screen overrides the ones it handles; the others do nothing.
     */
    public interface PageChangeCallback {
        /**
         * Called from PageListener on every scroll frame of the attached pager, after the strip
         * has stored the position and offset.
         */
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }

        /** The page of the pager changed (by paging or by a tab click). */
        default void onTabPageChanged(int position) {
        }

        /** A tab was clicked. */
        default void onTabClick(int position) {
        }

        /** A tab other than the current one was clicked. */
        default void onTabSelected(int position) {
        }

        /** The current tab was clicked again. */
        default void onTabReselected(int position) {
        }

        /** The strip scrolled to x. */
        default void onScrollChanged(int scrollX) {
        }
    }

    /**
     * Older callback pair: onPagePositionChange follows the pager's onPageSelected, and onClickTab
     * follows any tab click.
     */
    public interface OnPageChangeListenerCallBack {
        void onPagePositionChange(int position);

        void onClickTab(int position);
    }

    public interface OnTabScrollListener {
        void onTabScroll(View host, int scrollX);

        void onTabClick(int position);
    }

    public interface IOnTabScrollListener {
        void onClickTab(int position);

        void onScroll(View host, int scrollX);
    }

    private static final int TEXT_COLOR = 0xFFB0B0B0;
    private static final int SELECTED_TEXT_COLOR = 0xFF222222;

    /**
     * Holds only the tab TextViews, one per page, each at the index of its page; the click, style
     * and scroll code look tabs up by that index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private final float textSizeSp = 14;

    private ViewPager pager;
    /**
     * Index of the highlighted tab; while paging it is the position the pager reports in
     * onPageScrolled.
     */
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next tab, from 0 up to below 1; only onDraw
     * reads it.
     */
    private float currentPositionOffset;
    /** When more than 0, that many tabs share the width equally. */
    private int tabCount;

    private PageChangeCallback pageChangeCallback;
    private OnPageChangeListenerCallBack pageChangeListenerCallBack;
    private OnTabScrollListener onTabScrollListener;
    private IOnTabScrollListener iOnTabScrollListener;

    private final PageListener pageListener = new PageListener();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab row to at least the strip's width, which weighted tabs
        // need in order to share it; setWillNotDraw(false) lets onDraw run for the indicator,
        // because a ViewGroup skips its own drawing by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(Color.BLACK);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // Read from the layout attribute pstsTabCount, 0 when absent, so tabs default to the width
        // of their text.
        tabCount = a.getInt(R.styleable.PagerSlidingTabStrip_pstsTabCount, 0);
        a.recycle();
    }

    public void setmPageChangeListenerCallBack(PageChangeCallback callback) {
        this.pageChangeCallback = callback;
    }

    public void setmPageChangeListenerCallBack(OnPageChangeListenerCallBack callback) {
        this.pageChangeListenerCallBack = callback;
    }

    public void setOnTabScrollListener(OnTabScrollListener listener) {
        this.onTabScrollListener = listener;
    }

    public void setOnTabScrollListener(IOnTabScrollListener listener) {
        this.iOnTabScrollListener = listener;
    }

    /** Number of tabs that share the strip's width. */
    public void setTabs(int count) {
        // addTab reads tabCount as each tab is made, so only tabs added afterwards get the new
        // layout; call this before setting the tabs.
        this.tabCount = count;
    }

    /** Tabs of the pager's page titles; the strip follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing the listener first stops it from being added twice when the same pager is set
        // again, which would double every callback.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title still gets a tab, with empty text, so tab indexes stay equal
            // to page indexes.
            addTab(i, title == null ? "" : title.toString());
        }
        // Taken from the pager, so a pager already on page 2 starts with tab 2 highlighted.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /** Tabs of fixed texts (no pager). */
    public void setTabText(String[] texts) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            addTab(i, texts[i]);
        }
        currentPosition = 0;
        updateTabStyles();
    }

    /** Tabs of the titles of a floor's parameter list (GlobalParam / HomeGlobalParamsDetailData). */
    public void setTitle(List<?> titles) {
        tabsContainer.removeAllViews();
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                addTab(i, titleOf(titles.get(i)));
            }
        }
        currentPosition = 0;
        updateTabStyles();
    }

    private static String titleOf(Object item) {
        if (item instanceof GlobalParam) {
            return ((GlobalParam) item).getTitle();
        } else if (item instanceof HomeGlobalParamsDetailData) {
            return ((HomeGlobalParamsDetailData) item).getTitle();
        }
        // Other items show their toString, and a null item shows empty text.
        return item == null ? "" : item.toString();
    }

    /** Renames one tab. */
    public void setTabTitle(int position, String title) {
        View tab = tabsContainer.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }

    /** Marks the tab at position as the current one (and turns the pager to it). */
    public void setPagerChecked(int position) {
        // Positions out of range are ignored, including any call made before tabs exist.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        currentPositionOffset = 0;
        // The pager is turned only when it shows another page; its listener then reports the
        // selection to the callbacks, as it does after a swipe.
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
        updateTabStyles();
        scrollToChild(position);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        });
        // With tabCount above 0, every tab gets width 0 and weight 1, so three tabs in a 360 px
        // strip get 120 px each; otherwise each tab is as wide as its text plus 16 dp padding on
        // each side.
        LinearLayout.LayoutParams params = tabCount > 0
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void onTabClicked(int position) {
        // Taken before the pager is turned, because the pager's listener may move currentPosition
        // to the clicked tab, after which every click would look like a reselect.
        boolean reselected = position == currentPosition;
        if (pager != null) {
            // With a pager, the highlight and scrolling follow from its page-change listener;
            // without one, the strip updates the highlight itself and does not scroll.
            pager.setCurrentItem(position);
        } else {
            currentPosition = position;
            updateTabStyles();
        }
        // onTabClick fires for every click, followed by exactly one of onTabReselected or
        // onTabSelected.
        if (pageChangeCallback != null) {
            pageChangeCallback.onTabClick(position);
            if (reselected) {
                pageChangeCallback.onTabReselected(position);
            } else {
                pageChangeCallback.onTabSelected(position);
            }
        }
        if (pageChangeListenerCallBack != null) {
            pageChangeListenerCallBack.onClickTab(position);
        }
        if (onTabScrollListener != null) {
            onTabScrollListener.onTabClick(position);
        }
        if (iOnTabScrollListener != null) {
            iOnTabScrollListener.onClickTab(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == currentPosition ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            }
        }
        // Invalidating redraws the indicator bar, which onDraw places from currentPosition.
        invalidate();
    }

    private void scrollToChild(int position) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab: with the tab at left 300 and width 100 in a strip 400 wide, the
            // strip scrolls to 300 - 150 = 150.
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires for every scroll change, including the smooth scrolls that scrollToChild starts,
        // so listeners see those scrolls as well.
        if (pageChangeCallback != null) {
            pageChangeCallback.onScrollChanged(l);
        }
        if (onTabScrollListener != null) {
            onTabScrollListener.onTabScroll(this, l);
        }
        if (iOnTabScrollListener != null) {
            iOnTabScrollListener.onScroll(this, l);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamped to the last tab, so a position left over from a longer tab list still finds a
        // tab.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages the bar's edges are blended toward the next tab: offset 0.25, from a tab
        // spanning 0 to 100 toward one spanning 100 to 220, gives left 25 and right 130.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the bar moves while dragging; text colours change when a page is selected or
            // when scrolling stops.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (pageChangeCallback != null) {
                pageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0;
            updateTabStyles();
            scrollToChild(position);
            if (pageChangeCallback != null) {
                pageChangeCallback.onPageSelected(position);
                // onPageSelected and then onTabPageChanged are called with the same position.
                pageChangeCallback.onTabPageChanged(position);
            }
            if (pageChangeListenerCallBack != null) {
                pageChangeListenerCallBack.onPagePositionChange(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the position is reset to its current item and the offset to
            // 0, because the last onPageScrolled may have left the other page's index with a
            // fraction; the text colours are then refreshed to match.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                updateTabStyles();
            }
            if (pageChangeCallback != null) {
                pageChangeCallback.onPageScrollStateChanged(state);
            }
        }
    }
}
