// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (not served
// by any registry): the player with its controls (a title, a back and a full-screen button, a
// cover image), which shows no video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.SampleListener;

/**
 * Lays out a bar holding a back button, a title and a full-screen button, puts any cover view in
 * as the first child, and plays nothing.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private View mThumbImageView;
    private SampleListener mCallBack;
    private LockClickListener mLockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        mBackButton = new ImageView(context);
        mTitleTextView = new TextView(context);
        mFullscreenButton = new ImageView(context);
        bar.addView(mBackButton);
        bar.addView(mTitleTextView);
        bar.addView(mFullscreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Leaves full-window play when a player is in it; none is here, so false. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null) {
            removeView(mThumbImageView);
        }
        mThumbImageView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStandardVideoAllCallBack(SampleListener callBack) {
        mCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    /**
     * Ignored here, as are the next four setters; the library stores each flag for its gesture and
     * full-screen handling.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }
}
