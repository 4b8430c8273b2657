/*
 * A Scroller that multiplies every startScroll duration by a settable factor, which defaults to 1.
 */
package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 界面滚动
 */
public class ScaledScroller extends Scroller {

    private double durationScale = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The compound assignment casts the double product back to int and truncates, so 250 ms
        // becomes 625 at scale 2.5 and 75 at scale 0.3.
        duration *= durationScale;
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
