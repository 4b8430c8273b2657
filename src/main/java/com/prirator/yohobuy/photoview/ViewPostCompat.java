package com.prirator.yohobuy.photoview;

import android.os.Build;
import android.view.View;

public class ViewPostCompat {
	/**
	 * Posts the runnable to the view, on the next animation frame where supported,
	 * otherwise after a 16 ms delay.
	 * 
	 * @param view
	 *            The view to run on
	 * @param runnable
	 *            The runnable that will be executed.
	 */
	public static void post(View view, Runnable runnable) {
		// On Jelly Bean and later, runs on the next animation frame; older versions wait 16 ms,
		// about one frame at 60 fps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ViewPostCompatJellyBean.postOnAnimation(view, runnable);
		} else {
			view.postDelayed(runnable, 16);
		}
	}
}
