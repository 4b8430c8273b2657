package com.prirator.yohobuy.utils;

import android.view.View;

/**
 * Touch helpers for ImageUrlUtil's icon touch listener.
 */
public class GestureUtil {

	/**
	 * Whether a point in the view's own coordinates (as MotionEvent.getX/getY give them) lies
	 * inside the view, widened by slop on every side.
	 */
	public static boolean pointInView(View view, float localX, float localY, float slop) {
		return localX >= -slop && localY >= -slop && localX < ((view.getRight() - view.getLeft()) + slop)
				&& localY < ((view.getBottom() - view.getTop()) + slop);
	}
}
