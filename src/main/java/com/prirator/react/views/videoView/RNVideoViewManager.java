/*
 * Registers VideoPlayerView with React Native as YH_VideoView and forwards its url, title and
 * cover props to the matching setters.
 */
package com.prirator.react.views.videoView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNVideoViewManager extends SimpleViewManager<VideoPlayerView> {

    @Override
    public String getName() {
        return "YH_VideoView";
    }
    @Override
    public VideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        return new VideoPlayerView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(VideoPlayerView view,String url){
        // Each new url goes to the player's setUp straight away.
        view.setUrl(url);
    }
    @ReactProp(name = "title")
    public void setTitle(VideoPlayerView view,String title){
        view.setTitle(title);
    }
    @ReactProp(name = "cover")
    public void setCover(VideoPlayerView view,String cover){
        // Each cover value makes the view build a new thumbnail image.
        view.setCover(cover);
    }
}
