/*
 * Draws a full-width track and, from the left, a fill as wide as progress/max of the view's width,
 * both with a corner radius of half the height.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for RoundCornerProgressBar of the akexorcist library (copied into this package): a
 * horizontal bar with rounded ends, filled to progress out of max (100 unless set).
 */
public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;
    private int backgroundColor = 0xFFE0E0E0;
    private int progressColor = 0xFF444444;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max > 0 ? max : 100f;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        paint.setColor(backgroundColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float filled = width * (progress / max);
        if (filled > 0) {
            paint.setColor(progressColor);
            rect.set(0, 0, Math.max(filled, height), height);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
