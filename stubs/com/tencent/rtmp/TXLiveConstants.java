// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLiveConstants (the LiteAV/RTMP SDK is not served
// by any registry): the event codes and keys the app reads (the same codes
// com/tencent/rtmp/TXFlvPlayer.java uses: 2005 progress, -2301 disconnect).
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String NET_STATUS_VIDEO_WIDTH = "VIDEO_WIDTH";
    public static final String NET_STATUS_VIDEO_HEIGHT = "VIDEO_HEIGHT";

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_ROTATION_LANDSCAPE = 270;
}
