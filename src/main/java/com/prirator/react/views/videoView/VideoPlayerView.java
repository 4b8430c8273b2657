/*
 * A React Native video view built on GSYVideoPlayer's LandLayoutVideo, inflated from video_react
 * with its title bar and back button hidden. The fullscreen button and the player's prepared,
 * quit-fullscreen and lock callbacks all share the single orientationUtils field. Every use other
 * than its creation either checks it for null or calls initOrientationUtils first. The host
 * Activity is resolved from the context, with ReactViewHub as the fallback, and serves both the
 * orientation helper and fullscreen.
 */
package com.prirator.react.views.videoView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.LandLayoutVideo;
import com.prirator.R;
import com.prirator.yohobuy.widget.YohobuyImageView;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import unnamed.ReactViewHub;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.SampleListener;

/**
 * Wraps a LandLayoutVideo from video_react. orientationUtils is created lazily, on the first
 * fullscreen click or the onPrepared callback.
 */
public class VideoPlayerView extends LinearLayout{
    private LandLayoutVideo player;
    /**
     * Starts empty, so the setUp check at the end of initView is skipped during construction and
     * playback is first set up by setUrl.
     */
    private String url = "";
    private String title = "";
    private String cover = "";
    private OrientationUtils orientationUtils;
    private Context context = null;
    private Activity activity = null;

    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){

        getActivity();
        this.setBackgroundColor(getResources().getColor(R.color.color_cccc));
        this.setOrientation(VERTICAL);

        View.inflate(getContext(), R.layout.video_react, this);
        player = (LandLayoutVideo) findViewById(R.id.video);
        hideTitleBar();

        // Touch gestures on, no automatic rotation, no landscape lock, no fullscreen animation,
        // and lock-in-fullscreen on.
        player.setIsTouchWiget(true);
        player.setRotateViewAuto(false);
        player.setLockLand(false);
        player.setShowFullAnimation(false);
        player.setNeedLockFull(true);

        player.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initOrientationUtils();
                // The helper is created if needed and asked to resolve orientation before the
                // player opens its fullscreen window on the host Activity.
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(getActivity(), true, true);

            }
        });
        player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String s, Object... objects) {
                super.onPrepared(s, objects);
                initOrientationUtils();
                // Once the video is prepared, the helper is enabled; it stays disabled from
                // creation until then.
                orientationUtils.setEnable(true);
            }

            @Override
            public void onAutoComplete(String s, Object... objects) {
                super.onAutoComplete(s, objects);
            }

            @Override
            public void onClickStartError(String s, Object... objects) {
                super.onClickStartError(s, objects);
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                super.onQuitFullscreen(s, objects);
                if (orientationUtils != null) {
                    // Leaving fullscreen hands orientation back through backToProtVideo, but only
                    // if the helper exists.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        player.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean b) {
                if (orientationUtils != null) {
                    // Locking (b true) disables the helper and unlocking enables it again.
                    orientationUtils.setEnable(!b);
                }
            }
        });

        if(!TextUtils.isEmpty(url)) {
            player.setUp(url, false, null, "");
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
    public void pausePlayer(){
        player.onVideoPause();
    }
    public void releasePlayer(){
        // Releases all GSY videos, then the helper's listener, then this player; any exception is
        // caught and ignored, so a teardown call never throws.
        try{
            GSYVideoPlayer.releaseAllVideos();
            if (orientationUtils != null)
                orientationUtils.releaseListener();
            player.release();
        }catch (Exception e){

        }

    }

    public void setUrl(String url){
        this.url = url;
        // The url is stored and the player is prepared immediately with caching off and an empty
        // title.
        player.setUp(this.url, false, null, "");
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setCover(String cover){
        // Each call builds a new YohobuyImageView stretched with FIT_XY and sets it as the
        // player's thumbnail, replacing the previous one.
        YohobuyImageView imageView = new YohobuyImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageUrl(cover);
        player.setThumbImageView(imageView);
    }

    private void hideTitleBar(){
        player.getTitleTextView().setVisibility(GONE);
        player.getTitleTextView().setText("");
        player.getBackButton().setVisibility(GONE);
    }

    public Activity getActivity(){
        // The React context's current Activity is tried first, then the context itself if it is an
        // Activity; if both give null, ReactViewHub's activity is used. The result is stored in
        // the activity field on every call.
        if(context instanceof ThemedReactContext){
            activity = ((ThemedReactContext)context).getCurrentActivity();
        }else if(context instanceof Activity){
            activity = (Activity)context;
        }
        if(null == activity) activity = ReactViewHub.getInstance().activity;

        return activity;
    }
    /**
     * Creates the helper only once and calls setEnable(false) on it right after creation.
     */
    public void initOrientationUtils(){
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils(getActivity(), player);
            orientationUtils.setEnable(false);
        }
    }
}
