// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils (not served by any
// registry), with the obfuscated names the app calls: a(enable) = setEnable, a() = resolveByClick,
// b() = backToProtVideo, c() = releaseListener. The stand-in's player never goes full screen, so
// the screen's orientation is left alone.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {
    private boolean mEnable;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
    }

    public void a(boolean enable) {
        mEnable = enable;
    }

    public void a() {
    }

    public int b() {
        return 0;
    }

    public void c() {
    }
}
