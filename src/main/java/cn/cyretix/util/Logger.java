package cn.cyretix.util;

/**
 * Thin wrapper over android.util.Log that drops all output once debugging is switched off.
 */
public class Logger {

    /**
     * Static and shared process-wide; starts true, so logging is on until setIsDebug(false) is
     * called.
     */
    private static boolean IS_DEBUG = true;

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void setIsDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    /**
     * Uses print, not println, so callers must add their own line breaks.
     */
    public static void systemPrint(String msg) {
        if (IS_DEBUG) {
            System.out.print(msg);
        }
    }

    public static void v(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }
}
