package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that can be scrolled out of view, leaving the
 * children below it (tab bar and pages) at the top.
 */
public class StickyNavLayout extends LinearLayout {

    public StickyNavLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Scrolls the header fully out of view.
     */
    public void collapse() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            scrollTo(0, header.getMeasuredHeight());
        }
    }
}
