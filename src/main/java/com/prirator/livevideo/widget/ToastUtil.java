/*
 * Builds toasts with a custom layout, centered and pushed down by a third of the screen height,
 * and cancels the previously built toast first. The static field remembers the last toast built
 * here. The caller still has to call show() on the returned toast.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;

/**
 *  自定义Toast
 */
public class ToastUtil {

	/**
	 * The last toast built; it is cancelled at the next build so toasts from here do not queue up.
	 */
	private static Toast toast;

	public static Toast makeText(Context context, int resId, int duration) {
        return buildToast(context, context.getString(resId), duration);
	}

	private static Toast buildToast(Context context, CharSequence text, int duration) {
		if (toast != null) {
			toast.cancel();
		}

        // Used for the vertical offset: with SCREEN_H at 1920 the toast sits 640 px below the
        // center.
        int screenHeight = LivevideoApplication.SCREEN_H;

        // The view and toast use the application context, so the static field does not keep the
        // caller's context alive.
        final LinearLayout layout = (LinearLayout) LinearLayout.inflate(context.getApplicationContext(), R.layout.custom_toast, null);

        final TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);

        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, screenHeight / 3);

        return toast;
	}

}
