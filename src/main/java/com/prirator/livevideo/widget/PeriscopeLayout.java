/*
 * Draws floating like bubbles. Each addBubble call adds an ImageView at a start point and grows it
 * in briefly. It then flies the bubble along a curve with two random control points to a random
 * spot on the top edge, fading it out, and removes it when the animation ends. activeCount tracks
 * bubbles in flight and caps random bubbles at 70. Bubbles with setBound use the caller's
 * drawable, skip the cap, start at full size and shrink toward 0.7 as they rise. Sizes cached in
 * onMeasure feed the random points, so bubbles need a measured, laid-out layout.
 */
package com.prirator.livevideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.livevideo.R;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    private RelativeLayout.LayoutParams layoutParams;
    private int bubbleHeight;
    private int bubbleWidth;
    private Drawable bubbleDrawables[];
    private Interpolator interpolators[];
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Goes up once per bubble when its path listener is built, down when the bubble's animation
     * ends, and is clamped at zero.
     */
    private int activeCount = 0;
    int bubbleCounter = 0;

    public PeriscopeLayout(Context context) {
        super(context);
        initResources();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {

        bubbleDrawables = new Drawable[5];
        Drawable bitmap = getResources().getDrawable(R.drawable.bq0);
        Drawable bitmap2 = getResources().getDrawable(R.drawable.bq1);
        Drawable bitmap3 = getResources().getDrawable(R.drawable.bq2);
        Drawable bitmap4 = getResources().getDrawable(R.drawable.bq3);
        Drawable bitmap5 = getResources().getDrawable(R.drawable.bq4);
        bubbleDrawables[0] = bitmap;
        bubbleDrawables[1] = bitmap2;
        bubbleDrawables[2] = bitmap3;
        bubbleDrawables[3] = bitmap4;
        bubbleDrawables[4] = bitmap5;
        bubbleHeight = bitmap.getIntrinsicHeight();
        bubbleWidth = bitmap.getIntrinsicWidth();
        // These default params use the first drawable's size. addBubble replaces them with the
        // caller's width and height.
        layoutParams = new RelativeLayout.LayoutParams(bubbleWidth, bubbleHeight);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void addBubble(float startX, float startY, int width, int height, boolean setBound, Drawable drawable) {
        // 这里需要根据实际情况修改，来控制colorful likes 的数量
        if (activeCount < 70 || setBound) {
            ImageView bubbleIv = new ImageView(getContext());
            if (setBound) {
                bubbleIv.setImageDrawable(drawable);
            } else {
                // nextInt(5) yields 0 to 4, one index per loaded drawable.
                bubbleIv.setImageDrawable(bubbleDrawables[random.nextInt(5)]);
            }
            bubbleIv.setScaleType(ImageView.ScaleType.FIT_XY);
            bubbleIv.setAdjustViewBounds(true);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            // Margins place the view at the start point, which is also where the path animator's
            // first setX/setY puts it.
            layoutParams.leftMargin = (int) startX;
            layoutParams.topMargin = (int) startY;
            bubbleIv.setLayoutParams(layoutParams);

            addView(bubbleIv);

            // The end listener is attached before start so the view is removed after both the
            // grow-in and the flight finish.
            Animator disAppear = createBubbleAnimator(bubbleIv, startX, startY, setBound);
            disAppear.addListener(new BubbleEndListener(bubbleIv));
            disAppear.start();
        }

    }

    private Animator createBubbleAnimator(View target, float startX, float startY, boolean setBound) {
        AnimatorSet scaleAnim = createScaleAnimatorSet(target, setBound);
        ValueAnimator pathAnim = createPathAnimator(target, startX, startY, setBound);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleAnim);
        // The second call chains the flight after the grow-in. setInterpolator on a set applies to
        // every child, so one of the four interpolators, picked at random, shapes both phases.
        set.playSequentially(scaleAnim, pathAnim);
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;

    }

    private AnimatorSet createScaleAnimatorSet(View target, boolean setBound) {
        // Bound bubbles start opaque at scale 1 for a 10ms phase. Random ones fade in from 0.1 and
        // grow from 0.1 to 0.7 over 20 to 1019ms.
        float startScale = 0.1f;
        if (setBound) {
            startScale = 1.0f;
        }
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(target, View.ALPHA, startScale, 1f);
        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        // 泡泡生成时间的长短
        int DEFAULT_DURATION = 10;
        if (!setBound) {
            scaleXAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.1f, 0.7f);
            scaleYAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.1f, 0.7f);

            Random random = new Random();
            DEFAULT_DURATION = (random.nextInt(1000) + 20);
        } else {
            scaleXAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1f);
            scaleYAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1f);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(DEFAULT_DURATION);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(fadeAnim, scaleXAnim, scaleYAnim);
        animSet.setTarget(target);
        return animSet;
    }


    private ValueAnimator createPathAnimator(View target, float startX, float startY, boolean setBound) {
        // Control points come from randomPoint. With a measured height of 600, the first point's y
        // falls in 0 to 249 (halved) and the second's in 0 to 499.
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));

        // Random.nextInt needs a bound above zero, so the layout must have a positive width before
        // a bubble is added.
        int endX = getWidth() > 0 ? getWidth() : 0;

        ValueAnimator anim = ValueAnimator.ofObject(evaluator, new PointF(startX, startY),
                new PointF(random.nextInt(endX), 0));
        anim.addUpdateListener(new BubbleUpdateListener(target, setBound));
        anim.setTarget(target);
        anim.setDuration(2000);
        return anim;
    }


    private class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;
        private boolean isBiggest = true;
        private boolean scaled = false;

        public BubbleUpdateListener(View target, boolean isBiggest) {
            this.target = target;
            // Both flags take setBound. Random bubbles are pinned to 0.7 scale on the first frame.
            // Bound bubbles shrink as 1 minus the fraction, floored at 0.7: fraction 0.2 gives
            // 0.8, and 0.5 or more gives 0.7.
            this.isBiggest = this.scaled = isBiggest;
            activeCount++;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Opacity falls linearly from 1 at the start point to 0 at the top edge.
            target.setAlpha(1 - animation.getAnimatedFraction());

            if (!isBiggest) {
                if (!scaled) {
                    target.setScaleY(0.7f);
                    target.setScaleX(0.7f);
                    scaled = true;
                }
            } else {
                target.setScaleY((1 - animation.getAnimatedFraction() > 0.7f ? 1 - animation.getAnimatedFraction() : 0.7f));
                target.setScaleX((1 - animation.getAnimatedFraction() > 0.7f ? 1 - animation.getAnimatedFraction() : 0.7f));
            }
        }
    }

    private class BubbleEndListener extends AnimatorListenerAdapter {
        private View target;

        public BubbleEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the view here keeps finished bubbles from piling up as children.
            PeriscopeLayout.this.removeView(target);
            activeCount--;
            if (activeCount <= 0) {
                activeCount = 0;
            }
        }
    }

    private PointF randomPoint(int i) {
        PointF pointF = new PointF();
        // keep a 100px margin from the right and bottom edges
        pointF.x = random.nextInt(measuredWidth - 100);
        pointF.y = random.nextInt(measuredHeight - 100) / i;
        return pointF;
    }
}
