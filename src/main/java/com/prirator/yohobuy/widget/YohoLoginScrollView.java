/*
 * Detects the soft keyboard opening and closing from changes in this scroll view's height and
 * reports them to an OnSizeChangedListener. onMeasure records the latest measure specs, and
 * onSizeChanged re-measures with them after notifying. Each instance reads the screen size from
 * YohoBuyApplicationLike once, in its constructor.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.prirator.YohoBuyApplicationLike;

public class YohoLoginScrollView extends ScrollView {
    protected OnSizeChangedListener listener;

    private boolean keyboardShown = false;

    private int screenW, screenH;

    public YohoLoginScrollView(Context context) {
        super(context);
        screenW = YohoBuyApplicationLike.SCREEN_W;
        screenH = YohoBuyApplicationLike.SCREEN_H;
    }

    public YohoLoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenW = YohoBuyApplicationLike.SCREEN_W;
        screenH = YohoBuyApplicationLike.SCREEN_H;
    }

    public YohoLoginScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenW = YohoBuyApplicationLike.SCREEN_W;
        screenH = YohoBuyApplicationLike.SCREEN_H;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Only height changes with an unchanged width count, and the first sizing (an old size
            // of 0) is skipped.
            if ((w == oldw) && (oldw != 0) && (oldh != 0)) {
                // The change must exceed a quarter of the screen height. With screenH 1920 the
                // threshold is 480: a drop from 1700 to 1000 means shown, a rise back means
                // hidden, and a 200px change returns without notifying.
                if ((h < oldh) && (Math.abs(h - oldh) > (screenH * 1 / 4))) {
                    keyboardShown = true;
                } else if ((h > oldh) && (Math.abs(h - oldh) > (screenH * 1 / 4))) {
                    keyboardShown = false;
                } else {
                    return;
                }
                listener.onKeyboardStateChanged(keyboardShown, oldh, h);
                // Re-measures with the specs from the last onMeasure, each offset by getWidth() -
                // w and getHeight() - h respectively.
                measure(measuredWidth - w + getWidth(), measuredHeight - h
                        + getHeight());
            }
        }
    }

    private int measuredWidth;

    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the raw MeasureSpec values for the re-measure in onSizeChanged.
        measuredWidth = widthMeasureSpec;
        measuredHeight = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSizeChangedListener {
        /**
         * @param keyboardShown
         *            键盘是否已弹出
         * @param oldh
         *            旧高度
         * @param newh
         *            新高度
         */
        abstract void onKeyboardStateChanged(boolean keyboardShown, int oldh,
                int newh);
    }
}
