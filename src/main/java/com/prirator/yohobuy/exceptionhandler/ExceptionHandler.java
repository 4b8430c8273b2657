/*
 * Installs itself as the default handler for uncaught exceptions in every thread and keeps
 * whichever handler was installed before. When NEED_SELF_HANDLE_CRASH is true, a crash first goes
 * to the analytics exception reporter along with a one-count latch, and the crashing thread waits
 * on that latch. After the wait, the analytics agent is told the process is ending and the crash
 * goes on to the previous handler. When the flag is false, the crash goes straight to the previous
 * handler.
 */
package com.prirator.yohobuy.exceptionhandler;

import android.content.Context;

import com.prirator.yohobuy.analytics.AnalyticsAgent;

import java.util.concurrent.CountDownLatch;

import cn.cyretix.util.Logger;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    private static ExceptionHandler mExceptionHandler = null;

    public static boolean NEED_SELF_HANDLE_CRASH = true;
    

    private Thread.UncaughtExceptionHandler mDefUncaughtExceptionHandler;
    private static final int MAX_SLEEP_TIME = 1000;
    private Context mContext;

    public static ExceptionHandler getInstance() {
        if (mExceptionHandler == null) {
            mExceptionHandler = new ExceptionHandler();
        }
        return mExceptionHandler;
    }

    public void init(Context context) {
        mContext = context;
        // Read before the replacement so that the saved handler is the earlier one and not this
        // object; otherwise forwarding would loop back here.
        mDefUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (!NEED_SELF_HANDLE_CRASH) {
                Logger.d(TAG, "default exception handler handles this excetion");
                mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
            } else {
                final CountDownLatch countDown = new CountDownLatch(1);
                cn.prirator.analytics.exceptions.ExceptionHandler.handleException(mContext, ex, countDown);
                
                countDown.await();
                

                Logger.d(TAG, "custom exception handler handles this excetion");
                AnalyticsAgent.UmengAgent.onKillProcess(mContext);
                mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "uncaughtException error");
        }

    }

}
