/*
 * A SimpleDraweeView subclass that turns a Uri, a url string or a drawable resource id into a
 * Fresco controller. Every load path ends in loadImage(Uri). It builds an image request from the
 * current resize options, postprocessor and the is* flags, then a controller that reuses the old
 * one and carries any listener. The listener and postprocessor setters only affect later loads, so
 * they must be called before loading. The remaining methods change the placeholder, failure image,
 * scaling, rounding and aspect ratio directly on the hierarchy or the view.
 */
package com.prirator.frescowrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public  class SimpleImageView extends SimpleDraweeView {
    /**
     * Each of these is read at every loadImage, and null means unset. resizeOptions has no setter
     * here and is assigned by subclasses or code in this package.
     */
    protected BaseControllerListener controllerListener = null;
    protected BasePostprocessor postProcessor = null;
    protected ResizeOptions resizeOptions = null;

    public SimpleImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public SimpleImageView(Context context) {
        super(context);
        init();
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void loadImage(Uri uri) {
        // A null uri becomes Uri.EMPTY, so the request builder always receives a source.
        if (null == uri) {
            uri = Uri.EMPTY;
        }

        // The flags come from overridable methods; the defaults are no progressive rendering and
        // no auto-rotation.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(isProgressiveRenderingEnabled())
                .setAutoRotateEnabled(isAutoRotateEnabled())
                ;
        if(null != resizeOptions) {
            requestBuilder.setResizeOptions(resizeOptions);
        }
        if(null != postProcessor) {
            requestBuilder.setPostprocessor(postProcessor);
        }

        // The cast relies on Fresco having been initialized with its pipeline controller builder.
        // setOldController lets Fresco reuse the existing controller.
        PipelineDraweeControllerBuilder controllerBuilder =
                ((PipelineDraweeControllerBuilder) getControllerBuilder()).setImageRequest(requestBuilder.build())
                .setTapToRetryEnabled(isTapToRetryEnabled())
                .setAutoPlayAnimations(isAutoPlayAnimations())
                .setOldController(getController());
        if(null != controllerListener) {
            controllerBuilder.setControllerListener(controllerListener);
        }
        setController(controllerBuilder.build());

    }

    public void loadImage(String uriString) {
        // A null string is parsed as "", which leads to the same empty-source request.
        loadImage(Uri.parse(uriString == null ? "" : uriString));
    }

    public void loadImage(@DrawableRes int drawableId) {
        loadImage("res:///" + drawableId);
    }

    /** Loads the image of url (subclasses rewrite the url first). */
    public void setImageUrl(String url) {
        loadImage(url);
    }

    /** Loads the image of uri (subclasses add their controller listener). */
    public void setImageUri(Uri uri) {
        loadImage(uri);
    }

    /**
     * These aliases go through setImageUrl or setImageUri, so a subclass override of those applies
     * to them as well.
     */
    public void requestImageURI(String url) {
        setImageUrl(url);
    }

    public void requestImageURI(Uri uri) {
        setImageUri(uri);
    }

    public void loadImageUrl(String url) {
        setImageUrl(url);
    }

    public void loadUrl(String url) {
        setImageUrl(url);
    }

    /**
     * This and setImageRes go straight to loadImage(int), bypassing setImageUrl.
     */
    public void requestResDrawable(@DrawableRes int drawableId) {
        loadImage(drawableId);
    }

    public void setImageRes(@DrawableRes int drawableId) {
        loadImage(drawableId);
    }

    /**
     * Called by every constructor after the superclass has built the hierarchy. A subclass
     * override runs before that subclass's own field initializers.
     */
    public void init() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
    }

    public void setPlaceHolderImage(int drawableId) {
        getHierarchy().setPlaceholderImage(drawableId);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }
    /**
     * Same as setPlaceHolderImage but with a scale type of its own for the placeholder.
     */
    public void setPlaceHolderImage2(int drawableId,ScalingUtils.ScaleType scaleType) {
        getHierarchy().setPlaceholderImage(drawableId,scaleType);
    }

    public void setFailureImage(int drawableId) {
        getHierarchy().setFailureImage(drawableId);
    }

    public void setFailureImage(Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType actualImageScaleType) {
        getHierarchy().setActualImageScaleType(actualImageScaleType);
    }

    public void asCircle() {
        // Because enabled is false, the -1 color is ignored and this gives plain circular
        // rounding.
        setCircle(-1, false);
    }

    public void roundAsCircle() {
        asCircle();
    }

    public void setCircle(int overlayColor, boolean enabled) {
        // The overlay color paints the area outside the circle and is applied only when enabled is
        // true.
        RoundingParams params = RoundingParams.asCircle();
        if (enabled) {
            params.setOverlayColor(overlayColor);
        }
        getHierarchy().setRoundingParams(params);
    }

    public void setCornerRadius(float cornerRadius) {
        // Uses the same corner radius on all four corners, with no overlay.
        setCornerRadius(cornerRadius, -1, false);
    }

    public void setCornerRadius(float cornerRadius, int overlayColor, boolean enabled) {
        RoundingParams params = RoundingParams.fromCornersRadius(cornerRadius);
        if (enabled) {
            params.setOverlayColor(overlayColor);
        }
        getHierarchy().setRoundingParams(params);
    }

    /**
     * 四个顶角弧度
     */
    public void setCornerRadii(float topLeft,float topRight,float bottomRight,float bottomLeft){
        // Radii run clockwise from top-left and replace any earlier rounding.
        RoundingParams params = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        getHierarchy().setRoundingParams(params);
    }

    /**
     * The ratio is width divided by height; for example, 1.5 makes the height two thirds of the
     * width.
     */
    public void setImageAspectRatio(float aspectRatio) {
        setAspectRatio(aspectRatio);
    }

    public float getImageAspectRatio() {
        return getAspectRatio();
    }

    /**
     * Defaults used by loadImage; subclasses override them to change each request.
     */
    public boolean isProgressiveRenderingEnabled() {
        return false;
    }

    public boolean isTapToRetryEnabled() {
        return false;
    }

    public boolean isAutoPlayAnimations() {
        return true;
    }

    public boolean isAutoRotateEnabled() {
        return false;
    }

    /**
     * Applied from the next loadImage onward; a controller already built keeps its old listener.
     */
    public void setControllerListener(BaseControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setPostProcessor(BasePostprocessor postProcessor) {
        this.postProcessor = postProcessor;
    }
}
