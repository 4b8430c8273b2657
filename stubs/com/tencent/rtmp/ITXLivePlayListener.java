// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePlayListener (the LiteAV/RTMP SDK is not
// served by any registry).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
