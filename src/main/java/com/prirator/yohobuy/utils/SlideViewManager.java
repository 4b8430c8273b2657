/*
 * Shows a small image near the left or right screen edge in a floating window of its own and moves
 * it with a swipe gesture that the caller reports. The constructor builds the view and its layout
 * params, and showSlideView attaches the window and slides the image in. setFingerPosition
 * followed by updateSlideViewPosition moves it, restoreSlideViewPosition returns it to its edge,
 * and removeSlideView detaches it. Those window calls need the view attached by showSlideView
 * first. Static fields hold slide state and the edge image URLs shared by all instances.
 */
package com.prirator.yohobuy.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.Rotate3dAnimation;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 维护左右全局滑动手势浮窗
 */
public class SlideViewManager {

    public static int currentIndex = -1;
    public static String slideLeftImg = null;
    public static String slideRightImg = null;
    public static int max = 0;
    public static ArrayList<String> urls = new ArrayList<String>();
    public static boolean isFirstSlide = true;
    /**
     * Clears the index, URL list, max and first-slide flag, but leaves both edge image URLs in
     * place.
     */
    public static void resetSlideState() {
        currentIndex = -1;
        urls.clear();
        max = 0;
        isFirstSlide = true;
    }

    /**
     * A source-only marker on direction parameters that lists no allowed values, so any int
     * passes; only 1 is treated specially.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SlideDirection{}

    private YohobuyImageView mImageView;
    private FrameLayout mFrameLayout;
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;

    // 1 = slide from the right edge, anything else = from the left edge
    private int mSlideDirection = 1;
    private float mInitX;
    private float mInitY;
    private float mCurrentX;
    private float mCurrentY;

    /**
     * Window width in pixels (30dp), also used as the distance the image slides in from.
     */
    private int w;

    /**
     * Set only by showSlideView and removeSlideView.
     */
    private boolean isShowing = false;

    public SlideViewManager(Context context, @SlideDirection int slideDirection) {
        mContext = context;
        mSlideDirection = slideDirection;
        mFrameLayout = new FrameLayout(mContext);
        mImageView = new YohobuyImageView(mContext);
        mFrameLayout.addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mImageView.setPlaceHolderImage2(slideDirection == 1? R.drawable.slide_left: R.drawable.slide_right,
                slideDirection == 1? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
        mImageView.setActualImageScaleType(slideDirection == 1? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
        // Direction 1 loads slideLeftImg and any other value loads slideRightImg; with no URL,
        // only the bundled placeholder drawable is set.
        String url = slideDirection == 1 ? slideLeftImg : slideRightImg;
        if (url != null) {
            mImageView.requestImageURI(url);
        }
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE is used below KitKat; from KitKat on, the window is a TYPE_TOAST.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        w = DensityUtil.dip2px(context, 30);
        int h = DensityUtil.dip2px(context, 40);
        int y = DensityUtil.dip2px(context, 400);
        // The window is 30x40dp, placed at x equal to the screen width for direction 1 (0
        // otherwise) and 400dp down. The flags keep it from taking focus or touches.
        mParams = new WindowManager.LayoutParams(
                w,h,
                slideDirection == 1 ? YohoBuyApplicationLike.SCREEN_W : 0,
                y,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Gravity TOP|LEFT makes x and y absolute pixel offsets from the screen's top-left corner.
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    public boolean isSlideViewShowing() {
        return isShowing;
    }

    public void showSlideView() {
        mWindowManager.addView(mFrameLayout, mParams);
        // The window appears at once, and the image inside it starts one window width outside (w
        // for direction 1, -w otherwise) and moves to 0 over 400 ms.
        ObjectAnimator.ofFloat(mImageView, "translationX", mSlideDirection == 1 ? w : -w, 0).setDuration(400).start();
        isShowing = true;
    }

    public void removeSlideView() {
        mWindowManager.removeView(mFrameLayout);
        isShowing = false;
    }

    /**
     * Keeps the finger's starting point and its current point for updateSlideViewPosition. The
     * window takes no touches itself (FLAG_NOT_TOUCHABLE), so the screen that follows the gesture
     * passes them in.
     */
    public void setFingerPosition(float initX, float initY, float currentX, float currentY) {
        mInitX = initX;
        mInitY = initY;
        mCurrentX = currentX;
        mCurrentY = currentY;
    }

    public void updateSlideViewPosition() {
        // The window's position becomes the finger's displacement, not the start position plus
        // that displacement: a start of (1000,500) and a current point of (900,520) give x=-100
        // and y=20.
        mParams.x = (int) (mCurrentX - mInitX);
        mParams.y = (int) (mCurrentY - mInitY);
        mWindowManager.updateViewLayout(mFrameLayout, mParams);
    }

    public void setSlideDirection(@SlideDirection int slideDirection) {
        // Only a real change reloads the images. The new x is written to mParams but reaches the
        // screen only at the next updateViewLayout, such as in restoreSlideViewPosition.
        if (mSlideDirection != slideDirection) {
            mSlideDirection = slideDirection;
            int rid = slideDirection == 1 ? R.drawable.slide_left : R.drawable.slide_right;
            mImageView.setPlaceHolderImage2(rid,
                    slideDirection == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
            mImageView.setActualImageScaleType(slideDirection == 1 ? ScalingUtils.ScaleType.FIT_END : ScalingUtils.ScaleType.FIT_START);
            String url = slideDirection == 1 ? slideLeftImg : slideRightImg;
            if (url != null) {
                mImageView.requestImageURI(url);
            }
            mParams.x = slideDirection == 1 ? YohoBuyApplicationLike.SCREEN_W : 0;
        }

    }

    public void restoreSlideViewPosition() {
        // Only x is reset to the edge; y keeps its last value from updateSlideViewPosition.
        mParams.x = mSlideDirection == 1 ? YohoBuyApplicationLike.SCREEN_W : 0;
        mWindowManager.updateViewLayout(mFrameLayout, mParams);
    }

    /**
     * @param v The view to be rotated.
     * @param start The starting angle of the 3D rotation
     * @param end The ending angle of the 3D rotation
     * @param listener Optional listener attached to the rotation
     */
    public static void applyRotation(View v, float start, float end, Animation.AnimationListener listener) {
        // Find the center of the container
        final float centerX = v.getWidth() / 2.0f;
        // Both centre values are 0 until the view has been laid out, so an earlier call pivots at
        // the view's top-left corner.
        final float centerY = v.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.reset();
        rotation.setDuration(300);
        // The view stays at the end angle after the 300 ms run instead of snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            rotation.setAnimationListener(listener);
        }

        // Drops any animation still attached to the view before this rotation starts.
        v.clearAnimation();
        v.startAnimation(rotation);
    }
}
