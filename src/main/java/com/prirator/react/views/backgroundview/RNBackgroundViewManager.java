/*
 * Exposes BackgroundView to React Native as YH_BackgroundView, passing the url prop to the image
 * and turning the radius map prop into four corner radii.
 */
package com.prirator.react.views.backgroundview;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONObject;

public class RNBackgroundViewManager extends ViewGroupManager<BackgroundView>{
    @Override
    public String getName() {
        return "YH_BackgroundView";
    }

    @Override
    public BackgroundView createViewInstance(ThemedReactContext reactContext) {
        return new BackgroundView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(BackgroundView view, String url) {
        view.setImageURI(url);
    }

    /**
     * Reads the map by parsing its string form as JSON and taking the nested NativeMap object.
     * Missing corner keys become 0 through optInt. A null map or unparsable text is caught and
     * only logged, which leaves the radii unchanged.
     */
    @ReactProp(name = "radius")
    public void setBounds(BackgroundView view, @Nullable ReadableMap map) {
        try {
            String data = map.toString();
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.optJSONObject("NativeMap");
            view.setCornerRadii(jsonObject.optInt("topLeft"),jsonObject.optInt("topRight"),jsonObject.optInt("bottomRight"),jsonObject.optInt("bottomLeft"));
        } catch (Exception e) {
            Log.e("RNBackgroundViewManager", "setBounds发生异常！");
        }
    }
}
