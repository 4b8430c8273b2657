/*
 * Sets up the community module's shared static state. The host app must call init before the
 * module runs, since getContext, SCREEN_W, the version info and both preference helpers stay unset
 * until then. init keeps the application context, the user agent, the short side of the screen,
 * the app's version and two PrefsHelper instances. Other fields, such as openHttps and the list of
 * demoted API names, keep their defaults until assigned.
 */
package com.prirator.app.community;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prirator.app.community.util.PrefsHelper;
import com.prirator.common.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import unnamed.UpdateInfo;

/**
 * 社区模块初始化: 上下文、UA、屏幕宽度、版本与偏好文件, 由主程序的 Application 调用 init
 */
public class CommunityApplication {

	/**
	 * Holds the application context where one exists, so no Activity is kept alive by this static
	 * field.
	 */
	private static Context mContext;

	public static String USER_AGENT;
	/** 屏幕宽度 **/
	public static int SCREEN_W = 0;
	/**
	 * Created eagerly so its version fields can be filled in init; when the package lookup fails
	 * they keep the defaults.
	 */
	public static UpdateInfo VERNAME_INFO = new UpdateInfo();
	/** "1" 时社区接口走 https **/
	public static String openHttps = "0";
	/** 降级接口名, 命中时不发请求 **/
	public static List<String> mDemoteapiApiNameList = new ArrayList<String>();
	/** 社区自己的偏好文件 **/
	public static PrefsHelper mSharePre;
	/** 与主程序共用的临时 cookie 偏好文件 **/
	public static PrefsHelper tPreSharePre;

	public static Context getContext() {
		return mContext;
	}

	public static void init(Context context, String userAgent) {
		// Falls back to the given context only when getApplicationContext returns null.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		USER_AGENT = userAgent;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// The shorter side is taken so the value is the portrait width in either orientation: a
		// 1920x1080 landscape display gives 1080.
		SCREEN_W = Math.min(dm.widthPixels, dm.heightPixels);
		try {
			// A failed lookup is ignored and leaves VERNAME_INFO with whatever it held before.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			VERNAME_INFO.mVerName = info.versionName;
			VERNAME_INFO.mVerCode = info.versionCode;
		} catch (Exception e) {
		}
		mSharePre = PrefsHelper.getDefault();
		// Unlike mSharePre, this helper is built on the stored context, under the
		// AppConstants.tempCookiePrefix name.
		tPreSharePre = new PrefsHelper(mContext, AppConstants.tempCookiePrefix);
	}
}
