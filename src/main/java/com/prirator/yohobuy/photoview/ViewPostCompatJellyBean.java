package com.prirator.yohobuy.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Jelly Bean part of ViewPostCompat: runs the runnable on the view's next animation frame.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewPostCompatJellyBean {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
