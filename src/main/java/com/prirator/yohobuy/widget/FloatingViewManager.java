/*
 * Puts one small draggable button in its own window through the WindowManager; a tap clears
 * ApiConfig.State.pendingFlag, hides the button and opens the link held in
 * ApiConfig.State.pendingTag. The window manager, layout params, view and touch coordinates are
 * static and shared by the single instance. getInstance must come first, because the constructor
 * reads the context it stores. setIconResource then wires the listeners, show builds the layout
 * params that dragging and snapping change, and hide removes the window.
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

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;

public class FloatingViewManager {

    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static boolean shown = false;
    private static View floatingView;
    private LayoutInflater inflater;

    private ImageView iconView;

    private static int iconRes;

    private static Context appContext;
    /**
     * The finger's position inside the view (touchX, touchY) and on screen (rawX, rawY); screen
     * position minus inside offset gives the window's top-left corner.
     */
    private static float touchX, touchY, rawX, rawY;
    private static float downRawX, downRawY;

    private static volatile FloatingViewManager instance;


    public void setIconResource(@DrawableRes int res) {

        // Needs iconView and floatingView from the constructor, so it is only valid after
        // getInstance.
        iconRes = res;
        iconView.setImageResource(res);

        // Set on the root view: a drag moves the window, and a release past the touch slop is
        // consumed so it is not taken as a click.
        floatingView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger's offset inside the view is kept for the whole gesture, so
                        // the grabbed point stays under the finger. For example, a touch 20 px
                        // into the view at raw x 300 later gives a window x of 280.
                        touchX = event.getX();
                        touchY = event.getY();
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        downRawX = rawX;
                        downRawY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        updatePosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        snapToEdge();
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Returning true stops the view's own handling of the release, so no click
                        // fires. A release within the slop falls through to false and the click
                        // listener runs, so with a slop of 24 px a 10 px jitter still counts as a
                        // tap.
                        if (Math.abs(event.getRawX() - downRawX) > slop
                                || Math.abs(event.getRawY() - downRawY) > slop) {
                            v.setPressed(false);
                            return true;
                        }
                }

                return false;
            }
        });


        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.State.pendingFlag = false;
                hide();
                Uri uri = Uri.parse(ApiConfig.State.pendingTag);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The activity is started from the application context, which is why it needs
                // NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YohoBuyApplicationLike.getContext().startActivity(intent);
            }
        });

        // A tap on the icon itself only clears the flag and hides the window, without opening the
        // link.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.State.pendingFlag = false;
                if (appContext != null) {
                    hide();
                }
            }
        });
    }

    /**
     * Sets x to 0, which is the left edge under LEFT|TOP gravity, and keeps the vertical position
     * where the finger left it. It relies on layoutParams created by show().
     */
    private void snapToEdge() {
        layoutParams.x = 0;
        layoutParams.y = (int) (rawY - touchY);
        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    private FloatingViewManager() {
        windowManager = (WindowManager) appContext
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);

        inflater = LayoutInflater.from(appContext);

        floatingView = inflater.inflate(R.layout.floating, null);

        iconView = (ImageView) floatingView.findViewById(R.id.icon);

    }

    public static FloatingViewManager getInstance(Context context) {
        // The context is overwritten on every call, but the constructor only reads it on the first
        // call, before the instance exists.
        appContext = context;
        if (instance == null) {
            // Double-checked locking on the volatile field, so only one instance is built even
            // when threads race.
            synchronized (FloatingViewManager.class) {
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    public void show() {
        // The params are rebuilt on every show, so an earlier drag is dropped and the button
        // returns to its starting spot.
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // NOT_TOUCH_MODAL passes touches outside the button to the windows behind it, and
        // NOT_FOCUSABLE keeps key focus away from this window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.x = 0;
        // The integer division runs first: with SCREEN_W 1080 this gives 360 * 4 = 1440 px, minus
        // 40 dp.
        layoutParams.y = (YohoBuyApplicationLike.SCREEN_W / 3) * 4 - DensityUtils.dp2px(YohoBuyApplicationLike.getContext(), 40);
        layoutParams.width = DensityUtils.dp2px(YohoBuyApplicationLike.getContext(), 90);
        layoutParams.height = DensityUtils.dp2px(YohoBuyApplicationLike.getContext(), 31);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        try {
            // Removing the view first keeps addView from failing on a view that is still attached;
            // when the view is not attached, the exception is ignored.
            windowManager.removeView(floatingView);
        } catch (Exception e) {
        }

        windowManager.addView(floatingView, layoutParams);

        shown = true;
    }

    /**
     * Uses the layoutParams from show(); rawX/rawY come from the latest move event and
     * touchX/touchY from the down event.
     */
    public static void updatePosition() {
        layoutParams.x = (int) (rawX - touchX);
        layoutParams.y = (int) (rawY - touchY);
        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    public void hide() {
        if (windowManager != null) {
            // Only an attached view is removed, so a second hide in a row does nothing.
            if (ViewCompat.isAttachedToWindow(floatingView)) {
                windowManager.removeView(floatingView);
                shown = false;
            }
        }
    }

    public boolean isShowing() {
        return shown;
    }
}
