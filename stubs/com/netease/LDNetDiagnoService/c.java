// Stand-in for NetEase's network diagnosis service LDNetDiagnoService under the obfuscated names the
// app calls (com.netease.LDNetDiagnoService.c; c(hosts...) = run, a(mayInterrupt) = cancel,
// g() = stop, c(boolean)/b(boolean) = whether to use the native ping/traceroute). Not served by any
// registry. The native probes and the diagnosis servers are not here: a run reports, on the main
// thread, a log saying the diagnosis is not available, and then that it finished.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {
    private final b mListener;
    private final String mAppName;
    private final String mAppVersion;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    public c(Context context, String appName, String appVersion, String uid, String deviceId, String domain, b listener) {
        mListener = listener;
        mAppName = appName;
        mAppVersion = appVersion;
    }

    public void c(boolean useJniConn) {
    }

    public void b(boolean useJniTrace) {
    }

    public void c(String... hosts) {
        final String log = "App: " + mAppName + " " + mAppVersion + "\nNetwork diagnosis is not available.\n";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled || mListener == null) {
                    return;
                }
                mListener.b(log);
                mListener.a(log);
            }
        });
    }

    public boolean a(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return true;
    }

    public void g() {
        mCancelled = true;
    }
}
