/*
 * Shows a draggable floating icon over other apps that reopens LiveVideoActivity when tapped. All
 * state is static and shared through one instance. getInstance stores the context, and setIconRes
 * must then run to obtain the WindowManager and build the icon view with its listeners. Only after
 * that can show add the view with the layout params that updatePosition later moves. Dragging
 * feeds raw screen coordinates from the touch listener into updatePosition, and a tap starts the
 * activity and removes the icon through hide.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;
import com.prirator.livevideo.ui.LiveVideoActivity;

import java.lang.reflect.Field;

public class FloatingWindow {
    /**
     * Touch point inside the icon at ACTION_DOWN; subtracting it from the raw screen coordinates
     * keeps the icon at the same offset under the finger while dragging.
     */
    private static float touchStartX, touchStartY;
    private static float rawX, rawY;

    private static boolean showing = false;
    public static int posX = 0;
    public static int posY = 0;
    public static int lastX = 0;
    public static int lastY = 0;
    public static int marginLeft = 3;
    public static int marginTop = 3;
    public static int marginRight = 3;
    public static int marginBottom = 3;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static SimpleImageView iconView;

    private static Context appContext;
    public static FloatingWindow instance = null; //这个地方切莫添加多个实例
    private static int placeHolderRes;

    private FloatingWindow() {
    }

    /**
     * Despite its name, this is the step that creates the icon view and fetches the WindowManager,
     * and show, updatePosition and hide all depend on it. Calling it again replaces the static
     * view that hide later removes, so call it only while the icon is not shown.
     */
    public void setIconRes(@DrawableRes int placeHolderRes) {
        FloatingWindow.placeHolderRes = placeHolderRes;
        // 获取WindowManager
        windowManager = (WindowManager) appContext.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // 创建悬浮图标
        iconView = new SimpleImageView(appContext);
        iconView.setPlaceHolderImage(placeHolderRes);
        iconView.setImageResource(R.drawable.living_icon_ll);

        iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取相对于控件左上角的x坐标值
                        touchStartX = event.getX();
                        // 获取相对于控件左上角的y坐标值
                        touchStartY = event.getY();
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        updatePosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and a tap reaches the click listener.
                return false;
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, LiveVideoActivity.class);
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
                // with SINGLE_TOP brings back an existing LiveVideoActivity on top of its task
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                appContext.startActivity(intent);
                hide();
            }
        });
    }

    /**
     * The context passed on the latest call replaces the stored one even when the instance already
     * exists.
     */
    public static FloatingWindow getInstance(Context appContext) {
        if (instance == null) {
            instance = new FloatingWindow();
        }
        FloatingWindow.appContext = appContext;
        return instance;
    }

    private static int getStatusBarHeight() {
        // 75 px is what is returned when the reflective lookup fails.
        int statusBarHeight = 75;
        try {
            // Reads the resource id of the framework's internal status_bar_height dimension
            // through reflection, then resolves it to pixels with the stored context.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = appContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public void show() {
        int overlayType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            overlayType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Width 40 dp and height 50 dp; the third and fourth arguments are the initial x and y,
        // with y placed 30 dp below the status bar. NOT_FOCUSABLE with NOT_TOUCH_MODAL lets key
        // input and touches outside the icon go to the windows underneath.
        layoutParams = new WindowManager.LayoutParams(
                SystemUtils.dpToPx(appContext, 40),
                SystemUtils.dpToPx(appContext, 50),
                LivevideoApplication.SCREEN_W,
                SystemUtils.dpToPx(appContext, 30) + getStatusBarHeight(),
                overlayType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // x is then moved to 50 dp from the right edge: on a 1080 px wide screen at density 3 it
        // starts at 1080 - 150 = 930.
        layoutParams.x = LivevideoApplication.SCREEN_W - SystemUtils.dpToPx(appContext, 50);

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // addView throws if iconView is already attached, so show must not run twice without a
        // hide between.
        windowManager.addView(iconView, layoutParams);
        showing = true;
    }

    public static void updatePosition() {
        // The new top-left corner is the finger's screen position minus its offset inside the
        // icon; with LEFT|TOP gravity these are screen coordinates.
        layoutParams.x = (int) (rawX - touchStartX);
        layoutParams.y = (int) (rawY - touchStartY);
        windowManager.updateViewLayout(iconView, layoutParams);
    }

    public void hide() {
        // Guards only against setIconRes never having run; removeView throws for a view that is
        // not attached, so hide must follow a show.
        if (windowManager != null) {
            windowManager.removeView(iconView);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
