/*
 * Loads images into a SimpleDraweeView through Fresco. Each constructor replaces the hierarchy
 * with one whose placeholder is the light_gray resource. loadImage builds an ImageRequest with
 * auto-rotation and a 300x300 resize hint, then installs a new controller that is handed the
 * current one as its old controller. The convenience setters turn resource ids into "res:/" URIs,
 * and some first apply circular rounding with a border, before loading through setImageUrl. The
 * other setters change the placeholder, failure image, scale type, fade or corner rounding on the
 * current hierarchy, and those changes persist across later loads.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import com.prirator.app.community.R;

public class AutoLoadImager extends SimpleDraweeView {
    /**
     * A color resource id, passed to the hierarchy builder as the placeholder image in
     * initHierarchy.
     */
    private static final int placeholderColor = R.color.light_gray;
    /**
     * These hold the builder, request and controller from the most recent loadImage call, and each
     * call replaces all three.
     */
    private ImageRequestBuilder requestBuilder;
    private ImageRequest imageRequest;
    private DraweeController controller;
    private ImageLoadingListener imageLoadingListener;
    /**
     * fresco后处理操作api
     */
    Postprocessor postprocessor = new BasePostprocessor() {
        @Override
        public CacheKey getPostprocessorCacheKey() {
            return super.getPostprocessorCacheKey();
        }

        @Override
        public String getName() {
            return super.getName();
        }

        @Override
        public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            return super.process(sourceBitmap, bitmapFactory);
        }

        @Override
        public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
            super.process(destBitmap, sourceBitmap);
        }

        @Override
        public void process(Bitmap bitmap) {
            super.process(bitmap);
        }
    };
    /**
     * drawee图片加载监听器
     * 如果要在需要处理手动处理加载过程则可设置此监听器
     */
    private ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            if (imageLoadingListener != null)
                imageLoadingListener.onSubmit(id, callerContext);
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            if (imageLoadingListener != null)
                imageLoadingListener.onFinalImageSet(id, imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
            if (imageLoadingListener != null)
                imageLoadingListener.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            if (imageLoadingListener != null)
                imageLoadingListener.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (imageLoadingListener != null)
                imageLoadingListener.onFailure(id, throwable);
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
            if (imageLoadingListener != null)
                imageLoadingListener.onRelease(id);
        }
    };

    /**
     * The hierarchy passed in is replaced at once by initHierarchy, so only its effect during
     * super construction remains.
     */
    public AutoLoadImager(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);

        initHierarchy();
    }

    public AutoLoadImager(Context context) {
        super(context);

        initHierarchy();
    }

    public AutoLoadImager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHierarchy();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initHierarchy();
    }

    public AutoLoadImager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initHierarchy();
    }


    /**
     * XML以及无参view构造器当控件声明resource
     * 那么在view创建并且xml属性装载完成后执行
     */
    private void initHierarchy() {
        // Builds a fresh hierarchy with only the placeholder set and builder defaults for
        // everything else. It replaces whatever hierarchy the superclass constructor set up,
        // including one built from XML attributes.
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setPlaceholderImage(placeholderColor).build());
    }

    /**
     * 加载一个url网路图片
     *
     * @param imageUrl      图片地址
     * @param loadingListener 图片加载过程监听器
     */
    public void loadImage(String imageUrl, ImageLoadingListener loadingListener) {
        setImageLoadingListener(loadingListener);
        // A null URL is turned into "" so Uri.parse gets a string. Auto-rotation applies the
        // image's orientation metadata. ResizeOptions(300, 300) lets the pipeline decode large
        // images at about that size rather than full size.
        requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl == null ? "" : imageUrl)).setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(300, 300));

        imageRequest = requestBuilder.build();
        // Handing the current controller to setOldController lets Fresco reuse it instead of
        // building one from scratch. The listener passed in is given to the builder here, besides
        // being stored by setImageLoadingListener above.
        controller = Fresco.newDraweeControllerBuilder().setOldController(getController()).setImageRequest(imageRequest).setAutoPlayAnimations(true).setControllerListener(loadingListener).build();
        setController(controller);
    }

    /**
     * 简单地根据图片地址加载网络图片
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // Passing null also clears any listener stored by an earlier loadImage call.
        loadImage(imageUrl, (ImageLoadingListener) null);
    }

    /**
     * 加载本地图片
     *
     * @param imageRes
     */
    public void setImageResUrl(int imageRes) {
        // Builds a Fresco resource URI from the id, so id 42 becomes "res:/42".
        setImageUrl("res:/" + imageRes);
    }

    /**
     * 加载有边框的圆形本地图片
     *
     * @param imageRes
     * @param color
     * @param width
     */
    public void setImageResUrlWithBorder(int imageRes, int color, float width) {
        // The rounding and border are set on the hierarchy before the load starts, so the new
        // image appears already clipped.
        setCircleBorder(color, width);
        setImageUrl("res:/" + imageRes);
    }

    /**
     * 加载本地圆形图片
     *
     * @param imageRes
     */
    public void setImageResUrlAsCircle(int imageRes) {
        // Uses the line_color color and the circle_border_width dimension, converted to pixels, as
        // the border.
        setCircleBorder(getResources().getColor(R.color.line_color), getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl("res:/" + imageRes);
    }

    public void setImageUrlWithScaleType(String url, ScalingUtils.ScaleType scaleType) {
        setActualImageScaleType(scaleType);
        setImageUrlAsCircle(url);
    }

    /**
     * 加载一个圆形图片
     *
     * @param imageUrl
     */
    public void setImageUrlAsCircle(String imageUrl) {
        // Applies the same default border as setImageResUrlAsCircle, but loads a URL string
        // instead of a resource.
        setCircleBorder(getResources().getColor(R.color.line_color), getResources().getDimensionPixelSize(R.dimen.circle_border_width));
        setImageUrl(imageUrl);
    }

    /**
     * 设置圆形边框效果
     *
     * @param strokeColor
     * @param borderWidth
     */
    public void setCircleBorder(int strokeColor, float borderWidth) {
        // Also sets community_head_def as both placeholder and failure image and forces the FIT_XY
        // scale type. These stay on the hierarchy for later loads until changed.
        setImageWithPlaceholderImage(R.drawable.community_head_def);
        setFailureImage(R.drawable.community_head_def);
        setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(strokeColor, borderWidth);
        // Replacing the rounding params drops any corner radii set earlier by setCornerRadii.
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * 设置图片加载监听器
     *
     * @param loadingImageListener 图片加载过程监听器,用于处理加载过程中的生命周期
     */
    public void setImageLoadingListener(ImageLoadingListener loadingImageListener) {
        // Storing null removes the listener.
        this.imageLoadingListener = loadingImageListener;
    }

    /**
     * 设置图片展示模式
     *
     * @param scaleType
     */
    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    /**
     * 同时设置占位图以及加载失败时显示图片
     *
     * @param resId
     */
    public void setPlaceholderFailImage(int resId) {
        // The placeholder gets CENTER_CROP, while the failure image keeps the hierarchy's current
        // scale type.
        setPlaceholderImageWithScaleType(resId);
        setFailureImage(resId);
    }

    /**
     * 同时设置占位图以及加载失败时显示图片
     *
     * @param resId
     * @param scaleType
     */
    public void setPlaceholderAndFailureImage(int resId, ScalingUtils.ScaleType scaleType) {
        // Uses the same resource and scale type for both the loading and the failed state.
        setPlaceholderImageWithType(resId, scaleType);
        setFailureImageWithType(resId, scaleType);
    }

    /**
     * 设置占位图额
     *
     * @param resId
     */
    public void setPlaceholderImageWithScaleType(int resId) {
        // Always uses CENTER_CROP, whatever scale type is currently set.
        getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public void setPlaceholderImageWithType(int resId, ScalingUtils.ScaleType scaleType) {
        getHierarchy().setPlaceholderImage(resId, scaleType);
    }

    /**
     * 设置图片加载时占位图(使用资源ID)
     *
     * @param resId
     */
    public void setImageWithPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    /**
     * 设置图片加载时占位图(使用图片资源)
     *
     * @param drawable
     */
    public void setImageWithPlaceholderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    /**
     * 设置图片加载失败显示的图片(使用资源ID)
     *
     * @param resId
     */
    public void setFailureImage(int resId) {
        getHierarchy().setFailureImage(resId);
    }

    public void setFailureImageWithType(int resId, ScalingUtils.ScaleType scaleType) {
        getHierarchy().setFailureImage(resId, scaleType);
    }

    /**
     * 设置图片加载失败显示的图片(使用图片资源)
     *
     * @param drawable
     */
    public void setFailureImage(Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }

    /**
     * 动画渲染时长
     *
     * @param durationMs
     */
    public void setFadeDuration(int durationMs) {
        // The duration is in milliseconds and is applied to the hierarchy's fade between images.
        getHierarchy().setFadeDuration(durationMs);
    }

    /**
     * 设置图片的四边的圆角效果
     *
     * @param radius
     */
    public void setImageWithCornerRadius(float radius) {
        // Applies one radius to all four corners through setCornerRadii.
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Fresco takes the radii clockwise from top-left, the same order as the parameters. This
        // replaces any circle rounding set by setCircleBorder.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        getHierarchy().setRoundingParams(roundingParams);
    }
}
