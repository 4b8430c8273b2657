// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoPlayer (not served by any
// registry), with the members the app calls: releaseAllVideos(), setUp(url, cache, cachePath,
// title), startWindowFullscreen(activity, actionBar, statusBar), onVideoPause() and release(). A
// plain player that shows nothing: it keeps the URL and plays no video.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

public abstract class GSYVideoPlayer extends FrameLayout {

    protected String mUrl;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops and lets go of every player; none plays here. */
    public static void releaseAllVideos() {
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        return true;
    }

    /** Opens the player full window; the stand-in stays where it is. */
    public GSYVideoPlayer startWindowFullscreen(Activity activity, boolean actionBar, boolean statusBar) {
        return this;
    }

    public void onVideoPause() {
    }

    public void release() {
    }
}
