/*
 * Handler that holds its activity only through a soft reference and logs on each message when that
 * activity is gone or finishing.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

import cn.cyretix.util.Logger;

public class YohoSafeHandler extends Handler {
	public static String TAG = "SafeHandler";
	private SoftReference<Activity> activityRef;

	public YohoSafeHandler(Activity activity) {
		activityRef = new SoftReference<Activity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = activityRef.get();
		
		if(activity == null || activity.isFinishing()) {
			Logger.d(TAG, "activity is destory!");
		}
	}
	
}
