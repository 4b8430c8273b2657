// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXRtmpApi (the JNI bridge to the SDK's native
// engine, not served by any registry), with what com/tencent/rtmp/TXFlvPlayer.java calls. The
// native engine is not here: it never asks a player to connect, parses no data and keeps no file
// offset, so no stream is ever fetched.
package com.tencent.rtmp;

import android.os.Bundle;

public class TXRtmpApi {

    /** Told by the engine that a FLV player may open its connection. */
    public interface ITXFLVConnectListener {
        void onRecvConnectNofity();
    }

    private static ITXFLVConnectListener sFlvConnectListener;

    public static void setTXFlvConnectListener(ITXFLVConnectListener listener) {
        sFlvConnectListener = listener;
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void setLoadFinished(boolean finished) {
    }

    public static void onPushEvent(int event, Bundle param) {
    }

    public static void notifyConnectedServerIP(String ip) {
    }

    /** Hands stream bytes to the engine; answers the size of the frame parsed (none here). */
    public static int parseStreamData(byte[] data, int size) {
        return 0;
    }

    /** Answers the file offset to fetch from for a play position (the start here). */
    public static int seek(int position) {
        return 0;
    }

    public static int getFileOffset() {
        return 0;
    }
}
