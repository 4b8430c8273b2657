// Stand-in for the GSYVideoPlayer sample's com.shuyu.gsyvideoplayer.video.LandLayoutVideo (not
// served by any registry): a StandardGSYVideoPlayer that shows no video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
