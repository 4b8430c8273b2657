package unnamed;

import android.util.Log;

/**
 * Per-class logger of the IM code: Logger.getLogger(X.class) gives one tagged with the class's
 * simple name; each message is a format string with its arguments (String.format).
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public void debug(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void log(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void info(String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public void warn(String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public void error(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
