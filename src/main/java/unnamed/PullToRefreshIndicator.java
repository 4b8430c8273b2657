/*
 * Shows a small arrow indicator at the top or bottom edge of a pull-to-refresh list, chosen by the
 * mode given to the constructor. show and hide slide the whole view in and out, and the view
 * listens for both slides itself: it turns visible when either starts and gone only after the
 * slide-out ends. rotateDown and rotateUp turn the arrow between 0 and -180 degrees and hold the
 * end angle, and show clears that rotation before sliding in.
 */
package unnamed;

import com.prirator.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefresh 刷新指示器，显示在上部或者底部
 */
@SuppressLint("ViewConstructor")
public class PullToRefreshIndicator extends FrameLayout implements Animation.AnimationListener {

    /**
     * Arrow 图片
     */
    private ImageView arrowImage;
    /**
     * 旋转向下的动画效果
     */
    private final Animation rotateDownAnimation;
    /**
     * 旋转向上的动画效果
     */
    private final Animation rotateUpAnimation;
    /**
     * 显示动画
     */
    private Animation slideInAnimation;
    /**
     * 消失动画
     */
    private Animation slideOutAnimation;

    public PullToRefreshIndicator(Context context, PullToRefreshBase.Mode mode) {

        super(context);

        arrowImage = new ImageView(context);
        Drawable imageDrawable = getResources().getDrawable(R.drawable.indicator_arrow);
        arrowImage.setImageDrawable(imageDrawable);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.indicator_internal_padding);
        arrowImage.setPadding(padding, padding, padding, padding);
        addView(arrowImage);

        // 动画资源
        int inAnimResId, outAnimResId;
        // PULL_FROM_END gets the bottom animations and background and a flipped arrow; every other
        // mode falls to the top set.
        switch (mode) {
            case PULL_FROM_END:
                // 上拉（Bottom）
                inAnimResId = R.anim.slide_in_from_bottom;
                outAnimResId = R.anim.slide_out_to_bottom;
                setBackgroundResource(R.drawable.indicator_bg_bottom);
                // Bottom 箭头图片旋转180度
                arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix imageMatrix = new Matrix();
                imageMatrix.setRotate(180, imageDrawable.getIntrinsicWidth() / 2f,
                        imageDrawable.getIntrinsicHeight() / 2f);
                arrowImage.setImageMatrix(imageMatrix);
                break;
            default:
                inAnimResId = R.anim.slide_in_from_top;
                outAnimResId = R.anim.slide_out_to_top;
                setBackgroundResource(R.drawable.indicator_bg_top);
                break;
        }

        slideInAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
        slideInAnimation.setAnimationListener(this);
        slideOutAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
        slideOutAnimation.setAnimationListener(this);

        // 配置动画
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Both rotations pivot on the arrow's center, run linearly for 150 ms and fill after, so
        // the arrow stays at its end angle until its animation is cleared.
        rotateDownAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
        rotateUpAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);

    }

    /**
     * 是否显示
     */
    public final boolean isShowing() {
        // While a slide runs, the answer is whether it is the slide-in, so a view still sliding
        // out already counts as hidden; with no animation it falls back to visibility.
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            return (slideInAnimation == currentAnim);
        }
        return (VISIBLE == getVisibility());
    }

    /**
     * 隐藏
     */
    public void hide() {
        startAnimation(slideOutAnimation);
    }

    /**
     * 显示
     */
    public void show() {
        // Clear Rotation to allow proper animation
        arrowImage.clearAnimation();
        startAnimation(slideInAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-out, the arrow rotation is cleared and the view is removed from layout;
        // after the slide-in it stays visible. Either way the finished animation is detached, so
        // isShowing reads visibility again.
        if (animation == slideOutAnimation) {
            arrowImage.clearAnimation();
            setVisibility(GONE);
        } else if (animation == slideInAnimation) {
            setVisibility(VISIBLE);
        }
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignore
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting visible at the start lets the slide-in be seen from a gone state.
        setVisibility(View.VISIBLE);
    }

    /**
     * 箭头从 0 度旋转到 -180 度
     */
    public void rotateDown() {
        arrowImage.startAnimation(rotateDownAnimation);
    }

    /**
     * 箭头从 -180 度旋转回 0 度
     */
    public void rotateUp() {
        arrowImage.startAnimation(rotateUpAnimation);
    }

}
