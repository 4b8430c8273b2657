// Stand-in for GSYVideoPlayer's all-events callback, SampleListener (callbacks onPrepared,
// onAutoComplete, onClickStartError, onQuitFullscreen with the URL and extra objects). Not
// served by any registry; the player of the stand-in plays nothing, so none of them is called.
package com.shuyu.gsyvideoplayer.listener;

public class SampleListener {
    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
