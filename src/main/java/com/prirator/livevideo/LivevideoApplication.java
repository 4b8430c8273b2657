/*
 * Holds the live-video module's context and the screen size, which init fills and other code reads
 * statically; before init, the context is null and both sizes are 0.
 */
package com.prirator.livevideo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 直播模块初始化: 上下文与屏幕宽高(竖屏), 由主程序的 Application 调用 init
 */
public class LivevideoApplication {

    private static Context mContext;

    public static int SCREEN_W = 0;
    public static int SCREEN_H = 0;

    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // 横竖屏
        SCREEN_W = Math.min(dm.widthPixels, dm.heightPixels);
        // The shorter side becomes the width whatever the rotation: a 1920x1080 landscape display
        // gives SCREEN_W 1080 and SCREEN_H 1920.
        SCREEN_H = Math.max(dm.widthPixels, dm.heightPixels);
    }
}
