/*
 * An image view extending YohobuyImageView that carries exposure state for other code to read: a
 * ReadableMap of exposure data plus enabled and visible flags, both false at construction. The
 * setters only store values and trigger no redraw, event or other side effect.
 */
package com.prirator.react.views.imageview;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class RNImageView extends YohobuyImageView {

    /**
     * Stays null until setExposureData is called.
     */
    private ReadableMap mExposureData;
    private boolean mExposureEnable = false;
    private boolean mViewVisible = false;

    public RNImageView(ThemedReactContext context) {
        super(context);
    }

    public ReadableMap getExposureData() {
        return mExposureData;
    }

    public boolean isExposureEnable() {
        return mExposureEnable;
    }

    public boolean isViewVisible() {
        return mViewVisible;
    }

    public void setExposureData(ReadableMap exposureData) {
        this.mExposureData = exposureData;
    }

    public void setExposureEnable(boolean mExposureEnable) {
        this.mExposureEnable = mExposureEnable;
    }

    public void setViewVisible(boolean viewVisible) {
        this.mViewVisible = viewVisible;
    }
}
