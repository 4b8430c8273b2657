package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen values written into the analytics user agent.
 */
public class DisplayInfo {

    /** The display density, e.g. "2.0" on an xhdpi screen. */
    public static String getScale(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /** Height x width in pixels, the longer side first, as the device log writes it. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) + "x" + Math.min(dm.widthPixels, dm.heightPixels);
    }
}
