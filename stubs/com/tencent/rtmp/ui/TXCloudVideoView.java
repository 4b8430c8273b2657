// Stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView (the LiteAV/RTMP SDK is not
// served by any registry): the video's place on screen, which stays empty.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
    }
}
