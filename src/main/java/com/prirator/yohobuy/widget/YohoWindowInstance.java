/*
 * Shows a small draggable floating button in a system-level window over other screens, and opens a
 * fixed scheme URI when it is tapped. getInstance builds the single instance, init attaches the
 * touch and click handlers, showSlideView adds the view with fresh layout params, and
 * removeSlideView takes it off again. The window manager, views, layout params and drag
 * coordinates are static and shared. showSlideView must run before any touch, because the drag
 * code updates mParams, which only showSlideView creates.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirator.IYohoBuyConst;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.yohobuy.utils.DensityUtil;

/**
 * Sidebar
 */
public class YohoWindowInstance {
    private static WindowManager mWindowManager;

    private static WindowManager.LayoutParams mParams;

    private static Context mContext;

    private static View contentView;

    /**
     * Set by showSlideView after addView, and cleared only when removeSlideView actually removes
     * the view.
     */
    private static boolean isShowing = false;

    private static SimpleImageView mImageView;

    private ImageView closeImageView;

    private String mUrl;

    private LayoutInflater inflater;

    private static volatile YohoWindowInstance instance = null;

    private static int mPlaceHolder;

    /**
     * Offset of the finger inside the view at touch-down, so the view's top-left follows the
     * finger without jumping.
     */
    private static float mInitX;
    private static float mInitY;
    /**
     * Latest raw screen position of the finger.
     */
    private static float mCurrentX;
    private static float mCurrentY;
    /**
     * Raw position at touch-down, used to tell a drag from a tap.
     */
    private static float mDownRawX;
    private static float mDownRawY;
    private static boolean mDragged;

    /**
     * singleton
     */
    public static YohoWindowInstance getInstance(Context context) {

        // The context is stored before the null check because the private constructor reads
        // mContext. Later calls replace it but do not rebuild the views.
        mContext = context;

        if (instance == null) {
            synchronized (YohoWindowInstance.class) {
                if (instance == null) {
                    instance = new YohoWindowInstance();
                }
            }
        }
        return instance;
    }

    private YohoWindowInstance() {
        // The window manager comes from the application context, while the inflater uses the
        // context passed on the first call.
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        inflater = LayoutInflater.from(mContext);

        // Inflated without a parent, since the view is added directly to the WindowManager as its
        // own window.
        contentView = inflater.inflate(R.layout.item_back_toutiao, null);

        closeImageView = (ImageView) contentView.findViewById(R.id.item_back_toutiao_closeImg);
    }


    /**
     * Sets up dragging and click handling of the floating view.
     */
    public void init(@DrawableRes int placeHolder) {
        mPlaceHolder = placeHolder;

        // The listener returns false for every event, so the view's own touch handling still runs
        // and can fire the click listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // calculate the diff of the left-top
                        mInitX = event.getX();
                        mInitY = event.getY();
                        mCurrentX = event.getRawX();
                        mCurrentY = event.getRawY();
                        mDownRawX = mCurrentX;
                        mDownRawY = mCurrentY;
                        mDragged = false;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = event.getRawX();
                        mCurrentY = event.getRawY();
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Movement within the system touch slop still moves the view but does not
                        // mark a drag, so a slightly shaky tap still counts as a click.
                        if (Math.abs(mCurrentX - mDownRawX) > slop || Math.abs(mCurrentY - mDownRawY) > slop) {
                            mDragged = true;
                        }

                        // Example: touch-down at view offset (20, 10) and raw (20, 510), then a
                        // move to raw (200, 600), puts the window at x = 180, y = 590.
                        updateSlideViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the view snaps back to the left edge at its current height.
                        restoreLeftPosition();
                        if (mDragged) {
                            // a drag ends as a cancel so that it does not count as a click
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the view is removed and the URI is opened.
                IYohoBuyConst.SlidWindowConfig.isShowSlidWindow = false;
                YohoWindowInstance.this.removeSlideView();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(IYohoBuyConst.SlidWindowConfig.SCHEME));
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YohoBuyApplicationLike.getContext().startActivity(intent);
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IYohoBuyConst.SlidWindowConfig.isShowSlidWindow = false;
                if (mContext != null) {
                    YohoWindowInstance.this.removeSlideView();
                }
            }
        });
    }

    private void restoreLeftPosition() {
        mParams.x = 0;
        // The y formula keeps the finger's vertical offset, so only x changes on release. In the
        // example above, the view ends at x = 0, y = 590.
        mParams.y = (int) (mCurrentY - mInitY);
        mWindowManager.updateViewLayout(contentView, mParams);
    }

    /**
     * Returns whether the slide view is currently showing.
     */
    public boolean isSlideViewShowing() {
        return isShowing;
    }

    /**
     * Static and reads the shared static params, so it needs a prior showSlideView.
     */
    public static void updateSlideViewPosition() {
        mParams.x = (int) (mCurrentX - mInitX);
        mParams.y = (int) (mCurrentY - mInitY);
        mWindowManager.updateViewLayout(contentView, mParams);
    }

    /**
     * remove the content view
     */
    public void removeSlideView() {


        // Only an attached view is removed, so calling this twice, or before showSlideView, does
        // nothing.
        if (mWindowManager != null && ViewCompat.isAttachedToWindow(contentView)) {
            mWindowManager.removeView(contentView);
            isShowing = false;
        }

    }

    /**
     * add the content view
     */
    public void showSlideView() {
        // New params are built on every call, which also drops any position left by an earlier
        // drag.
        mParams = new WindowManager.LayoutParams();


        // API 19 and later use a toast-type window, and earlier versions a phone-type window.
        if (Build.VERSION.SDK_INT >= 19) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        mParams.format = PixelFormat.TRANSLUCENT;
        // NOT_TOUCH_MODAL lets touches outside the button reach the windows below, and
        // NOT_FOCUSABLE keeps key input away from it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.x = 0;
        // The integer division runs first and the value is based on screen width: with SCREEN_W
        // 1080 and 40 dp equal to 120 px, y = 1080 / 3 * 4 - 120 = 1320.
        mParams.y = YohoBuyApplicationLike.SCREEN_W / 3 * 4 - DensityUtil.dip2px(YohoBuyApplicationLike.getContext(), 40);
        mParams.width = DensityUtil.dip2px(YohoBuyApplicationLike.getContext(), 90);
        mParams.height = DensityUtil.dip2px(YohoBuyApplicationLike.getContext(), 31);
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;


        // Removing first keeps the same view from being added twice. The exception thrown when it
        // is not yet attached is ignored.
        try {
            mWindowManager.removeView(contentView);
        } catch (Exception e) {
        }
        mWindowManager.addView(contentView, mParams);
        isShowing = true;

    }
}
