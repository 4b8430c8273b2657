/*
 * Manages a draggable live icon added straight to the window manager; a tap opens
 * LiveVideoActivity. The touch listener records where the finger went down and moves the window on
 * each move event. A click only goes through if the finger stayed within the touch slop.
 * showSlideView creates mParams and adds the view, so it must run before updateSlideViewPosition,
 * restoreSlideViewPosition or removeSlideView, and isShowing tracks whether the view is added.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.prirator.yohobuy.utils.DensityUtil;

import java.lang.reflect.Field;

/**
 * 可拖动的直播悬浮图标，点击进入直播页
 */
public class LiveWindowManager {
    /**
     * mInitX/mInitY hold the finger's offset inside the icon at touch-down. They are subtracted so
     * the icon does not jump under the finger.
     */
    private float mInitY;
    private float mInitX;
    private float mCurrentX;
    private float mCurrentY;
    /**
     * Raw screen position at touch-down, used only to compare against the touch slop.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragged;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private boolean isShowing = false;
    private YohobuyImageView mImageView;
    private Context mContext;
    private String mUrl;
    private int mPlaceHolder;

    public static int currentIndexBoy = 0;
    public static int maxBoy = 3;
    public static int currentIndexGirl = 0;
    public static int maxGril = 3;
    public static int currentIndexLifeStyle = 0;
    public static int maxLifeStyle = 3;
    public static int currentIndexKids = 0;
    public static int maxKids = 3;

    public LiveWindowManager(Context context,@DrawableRes int placeholder) {
        mContext = context;
        mPlaceHolder = placeholder;
        mWindowManager = (WindowManager)
                mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mImageView = new YohobuyImageView(mContext);
        mImageView.setPlaceHolderImage(placeholder);
        mImageView.setImageResource(R.drawable.living_icon);
        // Once the finger has moved past the touch slop the touch is consumed, so a drag does not
        // also open the live page.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A down resets the drag flag and records both the local and raw positions. Each
                // move follows the finger and marks a drag once either axis passes the slop.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mInitX = event.getX();
                        mInitY = event.getY();
                        mCurrentX = event.getRawX();
                        mCurrentY = event.getRawY();
                        mDownX = mCurrentX;
                        mDownY = mCurrentY;
                        mDragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = event.getRawX();
                        mCurrentY = event.getRawY();
                        int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                        if (Math.abs(mCurrentX - mDownX) > slop || Math.abs(mCurrentY - mDownY) > slop) {
                            mDragged = true;
                        }
                        updateSlideViewPosition();
                        break;
                    default:
                        break;
                }
                // Returning false while not dragged lets the view's own handling see the touch, so
                // its click listener can fire on release.
                return mDragged;
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveVideoActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing LiveVideoActivity in the task
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the id of the platform's internal status_bar_height dimension by reflection and
        // turns it into pixels. If any step throws, 75 px is returned instead.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 75;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    public boolean isSlideViewShowing() {
        return isShowing;
    }


    /**
     * Requires a prior showSlideView, since the window manager removes a view that must already be
     * added.
     */
    public void removeSlideView() {
        mWindowManager.removeView(mImageView);
        isShowing = false;
    }


    /**
     * Moves the icon back to the right edge at half the screen height. Needs mParams from
     * showSlideView.
     */
    public void restoreSlideViewPosition() {
        mParams.x = YohoBuyApplicationLike.SCREEN_W;
        mParams.y = YohoBuyApplicationLike.SCREEN_H / 2;
        mWindowManager.updateViewLayout(mImageView, mParams);
    }


    public void showSlideView() {
        // 类型
        int LAYOUT_FLAG;
        // API 19 and up use TYPE_TOAST, and older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 19) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The arguments are width 40dp, height 50dp, x, y, type, flags and format. y places the
        // icon 30dp below the status bar. Not focusable and not touch-modal let touches outside
        // the icon reach the app underneath.
        mParams = new WindowManager.LayoutParams(//
                DensityUtil.dip2px(mContext, 40), //
                DensityUtil.dip2px(mContext, 50),//
                YohoBuyApplicationLike.SCREEN_W,//
                DensityUtil.dip2px(mContext, 30) + getStatusBarHeight(),//
                LAYOUT_FLAG,//
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // This overrides the constructor's x, placing the icon's left edge 50dp in from the right
        // edge of the screen.
        mParams.x = YohoBuyApplicationLike.SCREEN_W - DensityUtil.dip2px(mContext, 50);
        // With TOP|LEFT gravity, x and y are the window's top-left corner in screen pixels, which
        // is what updateSlideViewPosition computes.
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowManager.addView(mImageView, mParams);
        isShowing = true;
    }

    /**
     * Top-left equals the raw finger position minus the offset inside the icon. For example, raw
     * (300, 800) with a down offset of (10, 20) puts the window at (290, 780).
     */
    public  void updateSlideViewPosition() {
        mParams.x = (int) (mCurrentX - mInitX);
        mParams.y = (int) (mCurrentY - mInitY);
        mWindowManager.updateViewLayout(mImageView, mParams);
    }
}
