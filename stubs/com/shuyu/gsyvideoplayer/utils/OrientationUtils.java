// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils (not served by any
// registry), with the members the app calls: setEnable, resolveByClick, backToProtVideo and
// releaseListener. The stand-in's player never goes full screen, so the screen's orientation is
// left alone.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {
    private boolean mEnable;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void resolveByClick() {
    }

    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
