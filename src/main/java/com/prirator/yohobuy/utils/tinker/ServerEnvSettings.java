package com.prirator.yohobuy.utils.tinker;

import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Tinker set-up for the application-like: keeps it, guards against a patch that crashes the app
 * right after start, and installs Tinker once.
 */
public class ServerEnvSettings
{
    /** A crash within this many ms after start, with a patch loaded, counts as a patch crash. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    private static boolean installed = false;
    private static boolean retryEnabled = false;

    public static void setApplicationLike(ApplicationLike appLike)
    {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike()
    {
        return applicationLike;
    }

    public static void setRetryEnabled(boolean enabled)
    {
        retryEnabled = enabled;
    }

    public static boolean isRetryEnabled()
    {
        return retryEnabled;
    }

    /** A crash soon after a patched start cleans the patch, then the old handler runs. */
    public static void initCrashProtect()
    {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                ApplicationLike appLike = applicationLike;
                if (appLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(appLike)
                        && SystemClock.elapsedRealtime() - appLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE)
                {
                    TinkerApplicationHelper.cleanPatch(appLike);
                }
                if (previous != null)
                {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void install(ApplicationLike appLike)
    {
        if (installed)
        {
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
