/*
 * Wraps Universal Image Loader as an app-wide singleton. create() builds the one instance, and
 * that instance configures the library's global ImageLoader with shared caches, a custom
 * downloader and an executor. The displayImage overloads build display options per call and then
 * take one of two routes. The short private route loads the URL as given. The main route rewrites
 * eligible URLs with format and quality suffixes, times each attempt and, on failure, retries once
 * through a backup CDN host. getInstance() returns null until create() has run.
 */
package com.prirator.yohobuy.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.listener.ImageLoadingListener;
import com.prirator.yohobuy.start.ui.HomeActivity;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prirator.common.util.Md5Util;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片的显示
 */
public final class YohoImageLoader {
    /**
     * Fade-in length in milliseconds, shared by every FadeInBitmapDisplayer built in this class.
     */
    private final static int DURATION_MILLIS = 300;// 图片渐出时长
    /**
     * Fallback quality per slot; getQualityUrl uses it only when the configured value at the same
     * index is outside 1..100.
     */
    private static final String[] QUALITIES = new String[] {
            "85", "50", "30"
    };// 图片质量初始值
    /**
     * Set once by create(); getInstance() returns null before that.
     */
    private static YohoImageLoader instance = null;
    private final Application context;
    /**
     * Default options: loading drawable on load and on failure, memory and disk caching, fade-in
     * and RGB_565 bitmaps; also registered as the library's default options.
     */
    private DisplayImageOptions options;
    /**
     * Caches on disk but not in memory; only loadImageSyncNoCache uses it.
     */
    private DisplayImageOptions optionsNoCache;
    private ImageLoader mImageLoader;

    /**
     * 私有的构造方法
     */
    private YohoImageLoader(Application context) {
        this.context = context;
        initUILImageLoader();
    }

    /**
     * 创建YohoImageLoader实例
     */
    public static void create(Application context) {
        // Only the first call builds the loader, so a later call with another Application has no
        // effect.
        if (instance == null) instance = new YohoImageLoader(context);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param imageOptions 图片显示相关option
     * @param listener 加载监听
     */
    private void displayImage(String url, ImageView imageView, DisplayImageOptions imageOptions,
            final ImageLoadingListener listener) {
        // An empty or null URL gets the share-list placeholder with no library request; this route
        // also skips URL rewriting, timing and the backup retry.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.share_list_placeholder_s_background);
        } else {
            // The same listener object is passed as both the loading listener and the progress
            // listener.
            ImageLoader.getInstance().displayImage(url, imageView, imageOptions, listener, listener);
        }
    }

    /**
     * 返回YohoImageLoader实例
     */
    public static YohoImageLoader getInstance() {
        return instance;
    }

    /**
     * 初始化UILImageLoader
     */
    private void initUILImageLoader() {
        // The disk cache lives in the app cache directory from StorageUtils and, as an
        // UnlimitedDiskCache, has no size cap.
        File cacheImgDir = StorageUtils.getCacheDirectory(context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_drawable)
                .showImageOnFail(R.drawable.loading_drawable).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(DURATION_MILLIS)).bitmapConfig(Bitmap.Config.RGB_565).build();

        optionsNoCache = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading_default)
                .showImageForEmptyUri(R.drawable.icon_loading_default)
                .showImageOnFail(R.drawable.icon_loading_default).cacheInMemory(false).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(DURATION_MILLIS)).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Thread priority 3, LIFO queue so the newest request is served first, one cached size per
        // image in memory, hash-code file names, and a custom downloader and executor.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options).diskCache(new UnlimitedDiskCache(cacheImgDir))
                .imageDownloader(new YohoImageDownloader(context))
                .taskExecutor(ImagePoolExecutor.getInstance().getExecutor()).build();

        // 初始化配置信息并将配置信息应用到imageloader中去
        mImageLoader = ImageLoader.getInstance();
        // The shared ImageLoader must be initialised before any display or load call, so the
        // constructor runs this step.
        mImageLoader.init(config);
    }

    /**
     * 追踪图片数据
     * 
     * @param id 唯一id
     * @param url 图片加载网络URL
     * @param startTime 加载开始时间
     * @param endTime 加载结束时间
     * @param status 加载状态
     */
    private void trackImg(String id, String url, long startTime, long endTime, int status) {
    }

    /**
     * 磁盘缓存的clear
     */
    public void clearDiskCache() {
        mImageLoader.clearDiskCache();
    }

    /**
     * 内存缓存的clear
     */
    public void clearMemoryCache() {
        mImageLoader.clearMemoryCache();
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     */
    public void displayImage(String url, ImageView imageView) {
        if (imageView != null) {
            // Goes through the three-argument overload, which passes -1 as the placeholder and
            // reaches the main route with rewriting and backup.
            displayImage(url, imageView, options);
        }
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param loadingResId 加载中图片id
     */
    public void displayImage(String url, ImageView imageView, int loadingResId) {
        if (imageView != null) {
            // Takes the non-rounded branch, which uses fade-in and EXACTLY scaling.
            displayImage(url, imageView, loadingResId, false);
        }
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param round 圆形吧半径
     * @param errorResId 加载失败的占位图
     */
    public void displayImage(String url, ImageView imageView, int round, int errorResId) {
        // Delegates to the boolean overload with isRound true, not to the listener overload below,
        // so the radius is round / 2 and the main route applies.
        displayImage(url, imageView, true, round, errorResId);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param round 圆形吧半径
     * @param errorResId 加载失败的占位图
     * @param listener 加载监听
     */
    public void displayImage(String url, ImageView imageView, int round, int errorResId,
            ImageLoadingListener listener) {
        DisplayImageOptions myOptions = null;
        // Options are built per call; round > 0 gives corner radius round / 2 (40 gives 20),
        // otherwise a plain displayer with no fade.
        if (round > 0) {
            RoundedBitmapDisplayer roundDisplayer = new RoundedBitmapDisplayer(round / 2);
            myOptions = new DisplayImageOptions.Builder().showImageOnLoading(errorResId).showImageOnFail(errorResId)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(roundDisplayer).build();
        } else {
            myOptions = new DisplayImageOptions.Builder().showImageOnLoading(errorResId).showImageOnFail(errorResId)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
        }
        // Uses the private route, so this overload gets no URL rewriting, timing or backup retry.
        displayImage(url, imageView, myOptions, listener);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param defResId 加载中和加载失败的占位图
     * @param imageOptions 图片显示相关option
     */
    public void displayImage(String url, ImageView imageView, int defResId,
            DisplayImageOptions imageOptions) {
        // No listener, and the backup retry stays enabled.
        displayImage(url, imageView, defResId, imageOptions, null);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param defResId 加载中和加载失败的占位图
     * @param imageOptions 图片显示相关option
     * @param loadingListener 加载监听
     */
    public void displayImage(String url, ImageView imageView, int defResId,
            DisplayImageOptions imageOptions, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
        // enableBackUp is true on a first attempt; only the retry started in onLoadingFailed
        // passes false.
        displayImage(url, imageView, defResId, imageOptions, loadingListener, true);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param defResId 加载中和加载失败的占位图
     * @param imageOptions 图片显示相关option
     * @param loadingListener 加载监听
     * @param enableBackUp 是否支持CDN备胎地址
     */
    public void displayImage(String url, ImageView imageView, final int defResId,
            final DisplayImageOptions imageOptions, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener,
            boolean enableBackUp) {

        // A null view ends the call without any effect.
        if (imageView != null) {
            try {
                if (TextUtils.isEmpty(url)) {
                    // -1 means the caller gave no placeholder, so the default loading icon is
                    // shown for an empty URL.
                    if (defResId == -1) {
                        imageView.setImageResource(R.drawable.icon_loading_default);
                    } else {
                        imageView.setImageResource(defResId);
                    }
                    return;
                } else if (url.contains("[host]") || !url.contains(".jpg")
                        || (!url.contains("?imageMogr") && !url.contains("?imageView"))) {
                } else {
                    // Reached only when the URL has no "[host]" marker, contains ".jpg" and
                    // contains "?imageMogr" or "?imageView"; any other URL is loaded unchanged.
                    // The format suffix is appended unless "/format/" is already present.
                    if (!TextUtils.isEmpty(YohoBuyApplicationLike.mPicFormat)) {
                        if (!url.contains("/format/")) {
                            url += YohoBuyApplicationLike.mPicFormat;
                        }
                    }

                    // A quality suffix is added only when showOriginalInLowerSpeed is false,
                    // IMAGE_Q is configured, and the URL has neither "/q/" nor "/quality/".
                    if (!YohoBuyApplicationLike.showOriginalInLowerSpeed
                            && !TextUtils.isEmpty(YohoBuyApplicationLike.IMAGE_Q)) {
                        if (!url.contains("/q/") && !url.contains("/quality/")) {
                            url = getQualityUrl(url);
                        }
                    }
                }

                // Keeps the final rewritten URL for tracking, error reporting and building the
                // backup URL.
                final String source = url;
                // MD5 of URL plus current millis gives each attempt its own id, even when the same
                // URL loads twice.
                final String eid = Md5Util.md5(url + System.currentTimeMillis(), "32");
                mImageLoader.displayImage(url, imageView, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    // Per-request timing state; startTime is set in onLoadingStarted and stays 0
                    // if an end callback arrives without it.
                    long startTime, endTime;
                    int status;

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        endTime = System.currentTimeMillis();
                        // Status codes passed to trackImg: 0 cancelled, 1 complete, -1 failed.
                        status = 0;
                        YohoImageLoader.this.trackImg(eid, source, startTime, endTime, status);
                        if (loadingListener != null)
                            loadingListener.onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        endTime = System.currentTimeMillis();
                        status = 1;
                        YohoImageLoader.this.trackImg(eid, source, startTime, endTime, status);
                        if (loadingListener != null)
                            loadingListener.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        endTime = System.currentTimeMillis();
                        status = -1;
                        YohoImageLoader.this.trackImg(eid, source, startTime, endTime, status);
                        // The failure is reported to Utils.trackImgError with the library's
                        // FailReason before the caller's listener is told.
                        Utils.trackImgError(source, failReason);
                        if (loadingListener != null)
                            loadingListener.onLoadingFailed(imageUri, view, failReason);

                        // The retry needs a configured CDN_BACK_HOST and enableBackUp;
                        // isTargetChannel returns true, so it never blocks the retry.
                        if (!TextUtils.isEmpty(YohoBuyApplicationLike.CDN_BACK_HOST)
                                && enableBackUp && isTargetChannel()) {

                            // Every occurrence of the source host H is replaced by backup host B,
                            // and "[host]H" is appended, keeping the original host in the retry
                            // URL.
                            String host = NetHelper.getHost(source);
                            // 获取源图片地址，拼接host信息以光光访问.
                            String urlBackUp = source.replace(host,
                                    YohoBuyApplicationLike.CDN_BACK_HOST) + "[host]" + host;
                            // The retry passes enableBackUp false, so each call makes at most one
                            // backup attempt; its "[host]" marker also skips the rewriting branch.
                            displayImage(urlBackUp, imageView, defResId, imageOptions,
                                    loadingListener, false);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        startTime = System.currentTimeMillis();
                        if (loadingListener != null)
                            loadingListener.onLoadingStarted(imageUri, view);
                    }
                });
            } catch (Exception e) {
                // Exceptions and OutOfMemoryError are printed and swallowed; the view keeps
                // whatever image it already had.
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示图片
     * 
     * @param loadingResId 加载中和加载失败的占位图
     * @param round 是否带圆角
     */
    public void displayImage(String url, ImageView imageView, int loadingResId, boolean round) {
        if (imageView != null) {
            DisplayImageOptions myOptions = null;
            if (round) {// 带圆角
                int width = imageView.getWidth();
                // The view's current width becomes the corner radius; an unmeasured view reports 0
                // and falls back to 60.
                width = width > 0 ? width : 60;

                RoundedBitmapDisplayer roundDisplayer = new RoundedBitmapDisplayer(width);
                myOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageOnFail(loadingResId)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(roundDisplayer).build();
            } else {
                // EXACTLY scaling with fade-in; loadingResId serves as both the loading and the
                // failure image.
                myOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageOnFail(loadingResId)
                        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY) // 设置图片缩放方式
                        .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(DURATION_MILLIS)).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            }
            // loadingResId is also passed as the empty-URL placeholder for the main route.
            displayImage(url, imageView, loadingResId, myOptions);
        }
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param imageOptions 图片显示相关option
     */
    public void displayImage(String url, ImageView imageView, DisplayImageOptions imageOptions) {
        // -1 selects the default loading icon when the URL is empty.
        displayImage(url, imageView, -1, imageOptions);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param listener 加载监听
     */
    public void displayImage(String url, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        DisplayImageOptions myOptions = null;
        // Null options make the library fall back to its configured defaults, the options field.
        displayImage(url, imageView, -1, myOptions, listener);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param isRound 是否带圆角
     */
    public void displayImage(String url, ImageView imageView, boolean isRound) {
        // Passes 0 as the placeholder resource id.
        displayImage(url, imageView, 0, isRound);
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param isRound 是否带圆角
     * @param round 圆形半径
     */
    public void displayImage(String url, ImageView imageView, boolean isRound, int round) {
        if (imageView != null) {
            // Passes 0 as the loading and failure resource id.
            displayImage(url, imageView, isRound, round, 0);
        }
    }

    /**
     * 显示图片
     *
     * @param url 图片url
     * @param imageView ImageView
     * @param isRound 是否带圆角
     * @param round 圆形半径
     * @param loadingResId 加载图片id
     */
    public void displayImage(String url, ImageView imageView, boolean isRound, int round,
            int loadingResId) {
        if (imageView != null) {
            RoundedBitmapDisplayer roundDisplayer = null;
            DisplayImageOptions myOptions = null;
            if (isRound) {// 带圆角
                // Radius is half of round, so 100 gives 50.
                roundDisplayer = new RoundedBitmapDisplayer(round / 2);
                myOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageOnFail(loadingResId)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(roundDisplayer).build();
            } else {
                // The non-round branch still rounds corners, with a fixed radius of 6.
                roundDisplayer = new RoundedBitmapDisplayer(6);
                myOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId).showImageOnFail(loadingResId)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(roundDisplayer).build();
            }
            displayImage(url, imageView, myOptions);
        }
    }

    /**
     * 返回DiskCache
     */
    public DiskCache getDiskCache() {
        return mImageLoader.getDiskCache();
    }

    /**
     * 返回ImageLoader
     */
    public ImageLoader getImageLoader() {
        // The same global ImageLoader, already initialised by the constructor.
        return mImageLoader;
    }

    /**
     * 获取ImageLoader配置信息
     *
     * @param loadingResId 加载中图片id
     * @param errorResId 加载失败图片id
     */
    public DisplayImageOptions getImageOptions(int loadingResId, int errorResId) {
        // Builds a fresh options object on each call; the fields are left unchanged.
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingResId)
                .showImageOnFail(errorResId).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(DURATION_MILLIS)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 无渐出的图片显示配置信息
     */
    public DisplayImageOptions getImageOptionsWhitNoAnim() {
        // No displayer is set, so images appear without fade-in; scaling is EXACTLY.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading_default)
                .showImageOnFail(R.drawable.icon_loading_default).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片缩放方式
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 获取图片质量url
     */
    public String getQualityUrl(String url) {
        // Starts as the input, so a bad number, a wrong count or an index out of range returns the
        // URL unchanged through the Throwable catch.
        String resultUrl = url;
        try {
            // Makes sure NetworkManager exists before the network type is read.
            NetworkManager.create(context);
            int networkType = NetworkManager.instance().getNetWorkType();
            String[] qualities = YohoBuyApplicationLike.IMAGE_Q.split(",");
            // Only exactly three comma-separated values are used; any other count leaves the URL
            // unchanged.
            if (qualities != null && qualities.length == 3) {
                int resulQuality = 0;
                for (int i = 0; i < qualities.length; i++) {
                    DiskCache ds = getDiskCache();
                    String qualityStr = qualities[i].trim();
                    int quality = Integer.parseInt(qualityStr.trim());
                    // A configured value outside 1..100 is replaced by QUALITIES[i] for the cache
                    // lookup only; the appended suffix below still uses the configured string.
                    if (quality > 100 || quality <= 0) {
                        qualityStr = QUALITIES[i];
                    }
                    // Checks the disk cache for url + "/q/" + quality, slot by slot in order.
                    File cacheFile = ds.get(url + "/q/" + qualityStr);
                    if (cacheFile != null && cacheFile.exists()) {
                        // The first cached slot i = 0, 1 or 2 gives resulQuality 1, 2 or 4; if
                        // nothing is cached it stays 0.
                        resulQuality = 1 << i;
                        break;
                    }
                }
                int flag = 0;
                if (resulQuality != 0) {
                    // Integer division, so flag is 0 when networkType is smaller than
                    // resulQuality.
                    flag = networkType / resulQuality;
                }
                // Picks by network type when nothing is cached or flag is 1..7. With IMAGE_Q
                // "85,50,30", a cached "/q/50" (resulQuality 2) and networkType 8, flag is 4, so
                // slot 8 >> 4 = 0 appends "/q/85".
                if (resulQuality == 0 || ((flag != 0) && flag < 8)) {
                    String qualityStr = qualities[networkType >> 4];
                    url += "/q/" + qualityStr.trim();
                } else {
                    // Otherwise reuses the cached slot, since resulQuality >> 1 maps 1, 2, 4 back
                    // to 0, 1, 2. With networkType 32 and resulQuality 2, flag is 16, so "/q/50"
                    // is appended.
                    String qualityStr = qualities[resulQuality >> 1];
                    url += "/q/" + qualityStr.trim();
                }
                resultUrl = url;
            }
        } catch (Throwable t) {
        }
        return resultUrl;
    }

    /**
     * 判断该渠道是否为目标渠道
     */
    public boolean isTargetChannel() {
        // Returns true in every case, so the backup retry depends only on CDN_BACK_HOST and
        // enableBackUp.
        return true;
    }

    /**
     * 加载图片
     *
     * @param url 图片url
     * @param imageOptions 图片显示相关option
     * @param imageLoadingCallBack 加载监听
     */
    public void loadImage(String url, DisplayImageOptions imageOptions,
            final HomeActivity.ImageLoadingCallBack imageLoadingCallBack) {
        // With a null callback nothing is loaded.
        if (imageLoadingCallBack != null) {
            // Loads without a view; the bitmap reaches the caller only through the callback.
            mImageLoader.loadImage(url, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    imageLoadingCallBack.onLoadingCancelled(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    imageLoadingCallBack.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                    imageLoadingCallBack.onLoadingFailed(imageUri, view, failReason);
                    // The callback hears about the failure first, then Utils.trackImgError records
                    // it.
                    Utils.trackImgError(imageUri, failReason);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageLoadingCallBack.onLoadingStarted(imageUri, view);
                }

            });
        }
    }

    /**
     * 同步加载图片
     */
    public Bitmap loadImageSync(String url) {
        // Blocks the calling thread until the bitmap is loaded, using the default options.
        return ImageLoader.getInstance().loadImageSync(url);
    }

    public Bitmap loadImageSyncNoCache(String url) {
        // With optionsNoCache the bitmap is cached on disk but not kept in memory.
        return ImageLoader.getInstance().loadImageSync(url, optionsNoCache);
    }
}
