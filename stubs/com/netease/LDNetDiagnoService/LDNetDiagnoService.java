// Stand-in for NetEase's network diagnosis service com.netease.LDNetDiagnoService.LDNetDiagnoService
// (execute(hosts...) = run, cancel(mayInterrupt), stopNetDialogsis() = stop,
// setIfUseJNICConn/setIfUseJNICTrace = whether to use the native connect/traceroute). Not served by any
// registry. The native probes and the diagnosis servers are not here: a run reports, on the main
// thread, a log saying the diagnosis is not available, and then that it finished.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LDNetDiagnoService {
    private final LDNetDiagnoListener mListener;
    private final String mAppName;
    private final String mAppVersion;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    public LDNetDiagnoService(Context context, String appName, String appVersion, String uid, String deviceId, String domain, LDNetDiagnoListener listener) {
        mListener = listener;
        mAppName = appName;
        mAppVersion = appVersion;
    }

    public void setIfUseJNICConn(boolean useJniConn) {
    }

    public void setIfUseJNICTrace(boolean useJniTrace) {
    }

    public void execute(String... hosts) {
        final String log = "App: " + mAppName + " " + mAppVersion + "\nNetwork diagnosis is not available.\n";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled || mListener == null) {
                    return;
                }
                mListener.OnNetDiagnoUpdated(log);
                mListener.OnNetDiagnoFinished(log);
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return true;
    }

    public void stopNetDialogsis() {
        mCancelled = true;
    }
}
