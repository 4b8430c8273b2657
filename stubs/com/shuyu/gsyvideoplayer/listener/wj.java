// Stand-in for GSYVideoPlayer's all-events callback under the obfuscated names the app uses
// (com.shuyu.gsyvideoplayer.listener.wj, callbacks s, i, b, k with the URL and extra objects). Not
// served by any registry; the player of the stand-in plays nothing, so none of them is called.
package com.shuyu.gsyvideoplayer.listener;

public class wj {
    public void s(String url, Object... objects) {
    }

    public void i(String url, Object... objects) {
    }

    public void b(String url, Object... objects) {
    }

    public void k(String url, Object... objects) {
    }
}
