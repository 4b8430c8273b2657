/*
 * Sends Tinker's log calls to android.util.Log and drops any call whose level is below one
 * process-wide threshold, which setLogLevel changes for every instance. Messages go through
 * String.format only when arguments are given.
 */
package com.prirator.yohobuy.utils.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log output through android.util.Log. Levels: 0 verbose, 1 debug, 2 info, 3 warn,
 * 4 error; a message is written when its level is at least the set level.
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp
{
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Starts at verbose, so everything is written until setLogLevel raises it; at level 4 only e
     * and printErrStackTrace still write.
     */
    private static int level = LEVEL_VERBOSE;

    public static void setLogLevel(int logLevel)
    {
        level = logLevel;
    }

    private static String format(String msg, Object... obj)
    {
        // A message without arguments is passed on as is, so a literal percent sign in it cannot
        // make String.format throw.
        return (obj == null || obj.length == 0) ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj)
    {
        if (level <= LEVEL_VERBOSE)
        {
            Log.v(tag, format(msg, obj));
        }
    }

    @Override
    public void d(String tag, String msg, Object... obj)
    {
        if (level <= LEVEL_DEBUG)
        {
            Log.d(tag, format(msg, obj));
        }
    }

    @Override
    public void i(String tag, String msg, Object... obj)
    {
        if (level <= LEVEL_INFO)
        {
            Log.i(tag, format(msg, obj));
        }
    }

    @Override
    public void w(String tag, String msg, Object... obj)
    {
        if (level <= LEVEL_WARNING)
        {
            Log.w(tag, format(msg, obj));
        }
    }

    @Override
    public void e(String tag, String msg, Object... obj)
    {
        if (level <= LEVEL_ERROR)
        {
            Log.e(tag, format(msg, obj));
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj)
    {
        // Stack traces are filtered like error messages, and the trace text is appended after two
        // spaces.
        if (level <= LEVEL_ERROR)
        {
            Log.e(tag, format(format, obj) + "  " + Log.getStackTraceString(tr));
        }
    }
}
