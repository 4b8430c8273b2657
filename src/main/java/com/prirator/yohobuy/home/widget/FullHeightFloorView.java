package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of a home floor that takes the whole height of the feed list; the feed adapter sets
 * its height when it creates the row.
 */
public class FullHeightFloorView extends LinearLayout {

    public FullHeightFloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FullHeightFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
