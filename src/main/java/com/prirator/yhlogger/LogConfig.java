/*
 * Default logger settings, which LogManager may override from the saved logger.info file and from
 * the remote config.
 */
package com.prirator.yhlogger;

import android.content.Context;

public class LogConfig {
    public String loggerName = "applog";
    public String logDir;
    public boolean enabled = true;
    public int queueSize = 8192;
    public int logLevel = 2;
    public int flushLevel = 2;

    public LogConfig(Context context) {
        logDir = context.getFilesDir().getAbsolutePath() + "/logs";
    }
}
