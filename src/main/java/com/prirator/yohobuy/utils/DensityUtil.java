/*
 * Screen measurement helpers: status bar height, display metrics and density, navigation bar
 * height, dp-to-px conversion, SDK level and string lookup. getScreenDensityDpi, getStringById and
 * getSoftKeyHeight use YohoBuyApplicationLike.getContext() instead of a Context argument. A
 * navigation bar height is reported only when the device lacks a hardware menu key or back key and
 * hasNavigationBar reports a bar.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.prirator.YohoBuyApplicationLike;

import java.lang.reflect.Method;

import cn.cyretix.util.Logger;

public class DensityUtil {

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // This is the top of the window's visible frame, measured from the screen top.
        return frame.top;
    }

    /**
     * 得到手机分辨率对象
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Returns null for a null Context.
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            return dm;
        }
        return null;
    }


    /**
     * 像素密度
     * @return
     */
    public static int getScreenDensityDpi(){
        DisplayMetrics dm = YohoBuyApplicationLike.getContext().getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean. The qemu.hw.mainkeys system
     * property, read through reflection, overrides it: "1" means no bar and "0" means a bar. Any
     * reflection failure keeps the resource value.
     */
    private static boolean hasNavigationBar(Context context){
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if(id > 0){
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Returns 0 when the device has both hardware keys, when the framework has no
     * navigation_bar_height dimension, or when no bar is shown.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if(!hasHardwareKeys(context)){
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0 && hasNavigationBar(context)) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static boolean hasHardwareKeys(Context context) {
        boolean hasHardwareMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // True only when both a permanent menu key and a back key exist.
        return hasHardwareMenuKey && hasBackKey;
    }
    /**
     * 获取系统版本号
     * @return
     */
	public static int getSdkVersion() {
		// Returns Build.VERSION.SDK_INT; 8 is only the starting value.
		int sdkVersion = 8;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			Logger.error("DisplayUtil", e.toString());
		}
		return sdkVersion;
	}

	public static String getStringById(int id) {
		return YohoBuyApplicationLike.getContext().getResources().getString(id);
	}

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values. Example: density 2.75 and 10 dp
        // give 27.5 + 0.5 = 28. Negative values truncate toward zero, so -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Height of the soft navigation keys, read through the application context.
     */
    public static int getSoftKeyHeight() {
        return getNavigationBarHeight(YohoBuyApplicationLike.getContext());
    }
}
