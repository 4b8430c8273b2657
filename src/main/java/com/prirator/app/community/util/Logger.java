/*
 * Wraps android.util.Log so that every call is dropped unless the static debug switch is on. The
 * switch is shared process-wide, so one setDebug(false) silences all tags. Tags, messages and
 * throwables are passed to Log unchanged.
 */
package com.prirator.app.community.util;

import android.util.Log;

/**
 * 日志管理
 */
public final class Logger
{
    /**
     * Defaults to true, so logging is on until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    private Logger()
    {
    }

    public static void setDebug(boolean debug)
    {
        Logger.isDebug = debug;
    }

    public static void e(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.e(tag, string, e);
        }
    }
    
    public static void e(String tag, String string)
    {
        if (isDebug)
        {
            Log.e(tag, string);
        }
    }

    public static void i(String tag, String string)
    {
        if (isDebug)
        {
            Log.i(tag, string);
        }
    }
    
    public static void i(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.i(tag, string, e);
        }
    }

    public static void d(String tag, String string)
    {
        if (isDebug)
        {
            Log.d(tag, string);
        }
    }

    public static void d(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.d(tag, string, e);
        }
    }

    public static void w(String tag, String string)
    {
        if (isDebug)
        {
            Log.w(tag, string);
        }
    }

    public static void w(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.w(tag, string, e);
        }
    }
    
    public static void v(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.v(tag, string, e);
        }
    }

    /**
     * Depending on system configuration, Log.wtf may also terminate the process, so this switch
     * gates that effect as well as the message.
     */
    public static void wtf(String tag, String string)
    {
        if (isDebug)
        {
            Log.wtf(tag, string);
        }
    }

    public static void wtf(String tag, String string, Throwable e)
    {
        if (isDebug)
        {
            Log.wtf(tag, string, e);
        }
    }
}
