/*
 * Holds the logger settings and their defaults: async mode with an 8192-entry queue, VERBOSE as
 * both the log and flush threshold, and files named yohobuy.
 */
package com.prirator.yhlogger;

import android.content.Context;
import android.util.Log;

public class YHLoggerConfigure {

    public static final String YHConfigureAsyncModeKey = "mode";
    public static final String YHConfigureQueueSizeKey = "qsize";
    public static final String YHConfigureLogLevelKey = "loglevel";
    public static final String YHConfigureFlushLevelKey = "flushlevel";

    public String loggerPath;
    public String logName = "yohobuy";
    public boolean enableAsyncMode = true;
    public int asyncQueueSize = 8192;
    public int logLevel = Log.VERBOSE;
    public int flushOnLevel = Log.VERBOSE;


    public YHLoggerConfigure(Context context) {
        // Needs a non-null Context. Logs go in a "logs" folder under the app's private files
        // directory.
        loggerPath = context.getFilesDir().getAbsolutePath()+"/logs";
    }
}
