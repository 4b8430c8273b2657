// Stand-in for Crosswalk's org.xwalk.core.XWalkActivityDelegate (the Crosswalk web runtime is not
// served by any registry). The runtime cannot be had here, so activating it fails and, as when the
// user declines its download, the cancel callback runs.
package org.xwalk.core;

import android.app.Activity;

public class XWalkActivityDelegate {
    private final Activity mActivity;
    private final Runnable mCancelCommand;
    private final Runnable mCompleteCommand;
    private String mApkUrl;

    public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
        mActivity = activity;
        mCancelCommand = cancelCommand;
        mCompleteCommand = completeCommand;
    }

    public void setXWalkApkUrl(String url) {
        mApkUrl = url;
    }


    public void onResume() {
        onActivateFailed();
    }

    public void onActivateFailed() {
        if (mCancelCommand != null) {
            mCancelCommand.run();
        }
    }
}
