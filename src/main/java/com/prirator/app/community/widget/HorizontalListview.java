package com.prirator.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prirator.yohobuy.widget.YohoHorizontalListview;

/**
 * The horizontal picture row of the release screens: the app's horizontal list, which the
 * screens also scroll to a given x offset.
 */
public class HorizontalListview extends YohoHorizontalListview {

    public HorizontalListview(Context context) {
        super(context);
    }

    public HorizontalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x) {
        scrollToX(x);
    }

    public void scrollToOffset(int x) {
        scrollToX(x);
    }
}
