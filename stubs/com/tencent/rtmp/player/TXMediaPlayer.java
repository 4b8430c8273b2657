// Stand-in for Tencent LiteAV's com.tencent.rtmp.player.TXMediaPlayer (the LiteAV/RTMP SDK is not
// served by any registry), the base com/tencent/rtmp/TXFlvPlayer.java extends. A plain player that
// shows nothing: it keeps the URL, the play type and the listener, and passes the engine's events
// to the listener on the main thread.
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ITXLivePlayListener;

public class TXMediaPlayer {
    protected int mPlayType;
    protected String mPlayUrl;
    protected int mCurrentPlaybackTime;
    protected ITXLivePlayListener mListener;
    protected final Handler mNotifyHandler = new Handler(Looper.getMainLooper());

    public TXMediaPlayer(Context context) {
    }

    public int start(String url) {
        mPlayUrl = url;
        return 0;
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(long progress) {
    }

    public void onPlayEvent(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(event, param);
        }
    }
}
