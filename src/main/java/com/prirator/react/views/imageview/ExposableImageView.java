/*
 * An image view that also stores exposure-tracking state pushed in from React props: an enable
 * flag, a visibility flag and a data map. RNImageViewManager sets each of them, and only the map
 * is read back.
 */
package com.prirator.react.views.imageview;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class ExposableImageView extends YohobuyImageView{

    private boolean exposureEnabled2 = false;
    private boolean viewVisible = false;
    private ReadableMap exposureData;

    public ExposableImageView(ThemedReactContext context) {
        super(context);
    }

    public void setExposureEnable(boolean enable){
        this.exposureEnabled2 = enable;
    }
    public void setViewVisible(boolean visible){
        this.viewVisible = visible;
    }
    public void setExposureData(ReadableMap readableMap){
        this.exposureData = readableMap;
    }

    /**
     * Returns null until a map has been set.
     */
    public ReadableMap getExposureData(){
        return this.exposureData;
    }


}
