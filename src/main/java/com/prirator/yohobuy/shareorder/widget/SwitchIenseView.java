package com.prirator.yohobuy.shareorder.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CameraController;

/**
 * Black mask over the camera preview of the publish page. It covers the preview while the camera
 * opens or switches lenses and slides open (from the middle to the top and bottom edges) once the
 * preview is ready. While a lens switch runs, isSwitching() is true.
 */
public class SwitchIenseView extends View {

    private static final int DEFAULT_DURATION = 600;

    private final Paint paint = new Paint();
    /** 0 = mask fully closed (preview covered), 1 = fully open. */
    private float openFraction = 0f;
    private boolean switching = false;
    private ValueAnimator animator;
    private CameraController cameraManager;

    public SwitchIenseView(Context context) {
        this(context, null);
    }

    public SwitchIenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCameraManager(CameraController cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** 0 shows the mask closed; any other state shows it open. */
    public void setMaskState(int state) {
        setMaskOpen(state != 0);
    }

    /** Opens or closes the mask at once, without animation. */
    public void setMaskOpen(boolean open) {
        cancelAnimation();
        openFraction = open ? 1f : 0f;
        invalidate();
    }

    public void openMask() {
        openMask(DEFAULT_DURATION);
    }

    public void openMask(int duration) {
        animateTo(1f, duration);
    }

    /** Closes the mask, animated or at once. */
    public void closeMask(boolean animate) {
        if (animate) {
            animateTo(0f, DEFAULT_DURATION);
        } else {
            setMaskOpen(false);
        }
    }

    /** Disabling switching starts a lens switch: the mask closes until finishSwitch. */
    public void setSwitchEnabled(boolean enabled) {
        switching = !enabled;
        if (switching) {
            closeMask(false);
        }
    }

    public void finishSwitch() {
        switching = false;
        openMask();
    }

    public boolean isSwitching() {
        return switching;
    }

    private void animateTo(float target, int duration) {
        cancelAnimation();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (openFraction >= 1f) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float covered = (1f - openFraction) * h / 2f;
        canvas.drawRect(0, 0, w, covered, paint);
        canvas.drawRect(0, h - covered, w, h, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
