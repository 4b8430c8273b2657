/*
 * Small Android helpers: hiding the soft keyboard, converting dp to pixels, formatting a
 * millisecond time, and checking external storage with a toast to the user.
 */
package cn.yohoutils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统工具
 */
public class SystemUtil {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden from the window that holds the given view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5
        // instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** The time (ms) in the given pattern, e.g. "yyyy.MM.dd HH:mm:ss". */
    public static String getFormatTime(long time, String pattern) {
        // A new formatter per call, in the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Whether external storage is mounted; tells the user when it is not. */
    public static boolean checkSdcard(Activity activity) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        Toast.makeText(activity, "SD card not available", Toast.LENGTH_SHORT).show();
        return false;
    }
}
