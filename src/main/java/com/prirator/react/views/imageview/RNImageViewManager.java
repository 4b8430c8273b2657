/*
 * Exposes ExposableImageView to React Native as YH_ImageView and turns each JS prop into a call on
 * the view passed in. url loads an image, radius sets four corner radii, resizeMode picks a drawee
 * scale type, and the three yh_ props store exposure state on the view. The manager keeps no state
 * of its own.
 */
package com.prirator.react.views.imageview;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONObject;

public class RNImageViewManager extends SimpleViewManager<ExposableImageView>{

    @Override
    public String getName() {
        return "YH_ImageView";
    }

    @Override
    public ExposableImageView createViewInstance(ThemedReactContext context) {
        return new ExposableImageView(context);
    }

    @ReactProp(name = "url")
    public void setUrl(ExposableImageView view,String url){
        view.setImageUrl(url);
    }

    @ReactProp(name = "radius")
    public void setBounds(ExposableImageView view, @Nullable ReadableMap radius){
        try{
            // The map is read through its string form, parsed as JSON with the corners nested
            // under a NativeMap object, and optInt gives 0 for any corner key that is absent. A
            // null map or a missing NativeMap object throws, the catch logs it, and the view keeps
            // its previous radii.
            String bound = radius.toString();
            JSONObject bounds=new JSONObject(bound).optJSONObject("NativeMap");

            // Radii go clockwise, starting from the top-left corner.
            view.setCornerRadii(bounds.optInt("topLeft"),
                   bounds.optInt("topRight"),
                   bounds.optInt("bottomRight"),
                   bounds.optInt("bottomLeft"));
        }catch (Exception e){
            Log.e("RNImageViewManager","setBounds发生异常！");
        }
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(ExposableImageView view,@Nullable String resizeMode){

        ScalingUtils.ScaleType mScaleType = null;

        // The literal is on the left, so a null resizeMode compares without throwing. Null or any
        // unlisted name leaves mScaleType null and the current scale type untouched, while
        // "cover", for example, selects CENTER_CROP.
        if ("contain".equals(resizeMode)) {
            mScaleType = ScalingUtils.ScaleType.FIT_CENTER;
        } else if ("cover".equals(resizeMode)) {
            mScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        } else if ("stretch".equals(resizeMode)) {
            mScaleType = ScalingUtils.ScaleType.FIT_XY;
        } else if ("center".equals(resizeMode)) {
            mScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        }

        if (mScaleType != null) {
            view.setActualImageScaleType(mScaleType);
        }
    }

    //----------------以下和统计相关-----------------------------------------------------//
    @ReactProp(defaultBoolean = false,name = "yh_viewExposureEnabled")
    public void setExposureEnable(ExposableImageView view,@Nullable boolean enable){
        // When the prop is removed, React Native passes the declared default, false.
        view.setExposureEnable(enable);
    }

    @ReactProp(defaultBoolean = false,name = "yh_viewVisible")
    public void setViewVisible(ExposableImageView view,@Nullable boolean visible){
        view.setViewVisible(visible);
    }

    @ReactProp(name = "yh_exposureData")
    public void setExposureData(ExposableImageView view,@Nullable ReadableMap readableMap){
        view.setExposureData(readableMap);
    }
}
