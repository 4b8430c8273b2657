/*
 * Builds toasts that show a message in a custom layout, keeping one static Toast so each new toast
 * cancels the one before it. Callers must still call show() on the returned toast.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

public class CustomToast {
	private static Toast toast = null;
	
	private static Toast getToast(Context context, CharSequence message, int duration){
		if(toast != null){
			toast.cancel();
		}
		int SCREEN_H = YohoBuyApplicationLike.SCREEN_H;
		LinearLayout layout = (LinearLayout)LinearLayout.inflate(context.getApplicationContext(), R.layout.custom_toast, null);
		TextView messageTextView = (TextView)layout.findViewById(R.id.message);
		messageTextView.setText(message);

		toast = new Toast(context.getApplicationContext());
		toast.setView(layout);
		toast.setDuration(duration);
		
		// Gravity.CENTER with a y offset of a third of the screen height moves the toast below
		// center; on a 1920px-tall screen it sits 640px lower.
		toast.setGravity(Gravity.CENTER, 0, SCREEN_H/3);
		return toast;
	}
	
	public static Toast makeText(Context context, int resId, int duration) {  
		String s = context.getString(resId);
		return getToast(context, s, duration);
	}
	
	public static Toast makeCenterText(Context context, CharSequence message, int duration){
		toast = getToast(context, message, duration);
        // Replaces the offset set in getToast so this toast sits exactly centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public static Toast makeText(Context context, CharSequence message, int duration) {
		return getToast(context, message, duration);
	}
}
