/*
 * Registers GoodGoodsImagesView as the React Native component named by REACT_CLASS, creates one
 * view per instance, and forwards the items prop into it.
 */
package com.prirator.react.views.goodGoodsView;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

/**
 * 管理GoodGoodsImagesView
 */

public class RNGoodGoosStroeViewManager extends SimpleViewManager<GoodGoodsImagesView> {

    public static final String REACT_CLASS = "YH_GoodGoodsImagesView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected GoodGoodsImagesView createViewInstance(ThemedReactContext reactContext) {

        return new GoodGoodsImagesView(reactContext);
    }

    @ReactProp(name = "items")
    public void setSrc(GoodGoodsImagesView view, @Nullable ReadableArray data) {
        // A null items prop becomes an empty list, so removing the prop empties the gallery.
        // Otherwise the array is cast to ReadableNativeArray and converted to plain Java objects.
        ArrayList<Object> realData = data == null
                ? new ArrayList<Object>()
                : ((ReadableNativeArray) data).toArrayList();
        view.setData(realData);
    }

}
