/*
 * Returns the per-app memory class, in megabytes, that ActivityManager reports for this device.
 */
package com.prirator.yohobuy.Util.ImageLoad;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 图片缓存的工具方法
 */
public class GoogleUtils {

	/** 应用可用内存 (MB) */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
