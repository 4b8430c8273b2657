/*
 * At process start, records the screen size in portrait orientation into static fields, expires
 * logins older than seven days through ConfigManager, and turns on debug logging. Static fields
 * here are shared across the app.
 */
package com.prirator.yohobuy;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.cyretix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class YohoBuyApplication extends Application{
	public static int SCREEN_W = 0;
	public static int SCREEN_H = 0;
	/**
	 * StatusBarHeight, TitleHeight and NavigationBarHeight start at 0 and are never set in this
	 * class.
	 */
	public static int StatusBarHeight = 0;
	public static int TitleHeight = 0;
	public static int NavigationBarHeight = 0;
	public static boolean payed = false;
	public static Map<String,Object> mHashMap = new HashMap<String,Object>();
	public void onCreate(){
		super.onCreate();
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		SCREEN_W = outMetrics.widthPixels;
		SCREEN_H = outMetrics.heightPixels;
		// Swaps the values so SCREEN_W is always the shorter side; a 1920×1080 landscape display
		// gives W=1080 and H=1920.
		if(SCREEN_W>SCREEN_H){
			int temp = 0;
			temp = SCREEN_H;
			SCREEN_H = SCREEN_W;
			SCREEN_W = temp;
		}
		// Runs before any screen opens, so an expired login is cleared first.
		ConfigManager.getCheckLastLogin(getApplicationContext());
		//默认开启调试日志
		//release版本需要设置为false
		cn.cyretix.util.Logger.setIsDebug(true);
	}
	public void onTerminate()
	{
		super.onTerminate();
	}
	public void onLowMemory()
	{
		super.onLowMemory();
	}
}
