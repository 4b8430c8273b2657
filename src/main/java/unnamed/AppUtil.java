package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Phone dialling, app version and clock helpers.
 */
public class AppUtil {

    /**
     * Opens the dialler with number filled in.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static UpdateInfo getVersionInfo(Context context) {
        return SystemUtils.getVersionInfo(context);
    }

    /**
     * The current time in pattern (default "yyyy-MM-dd HH:mm:ss").
     */
    public static String getServerTime(String pattern) {
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }
}
