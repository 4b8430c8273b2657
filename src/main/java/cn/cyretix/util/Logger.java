/*
 * Wraps android.util.Log and System.out behind one static switch that every output method checks
 * before writing. The long-named methods only delegate to the one-letter level methods, so they
 * obey the same switch. The switch starts on and can be changed through setIsDebug or its two
 * aliases. As a static field, it affects every caller in the process at once.
 */
package cn.cyretix.util;

public class Logger {

    /**
     * Starts true, so output is on until setIsDebug, setDebug or setEnabled passes false.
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
     * Takes no tag and goes to standard output rather than the Android log; print adds no newline,
     * so consecutive calls run together on one line.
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

    /*
     * The same logger is called under other names by the newer code (debug/info/error/warn,
     * log, logDebug/logInfo/logError, verbose, print); each goes to the level its name gives.
     */

    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    /**
     * setDebug and setEnabled both just call setIsDebug, so all three control the same flag.
     */
    public static void setDebug(boolean isDebug) {
        setIsDebug(isDebug);
    }

    public static void setEnabled(boolean enabled) {
        setIsDebug(enabled);
    }
}
