/*
 * Sets up Fresco's image pipeline once and wraps it in static helpers. init either builds an
 * OkHttpClient or takes one. createConfig then wires in the OkHttp fetcher, the two cache-size
 * suppliers, and the shared TrimmableRegistry and HostCacheKeyFactory singletons, and
 * Fresco.initialize installs the result. Every other method goes through Fresco's global pipeline,
 * so init must run first. trimMemory walks the registry that the pipeline filled, while
 * getCachedFile maps a url to its disk-cache file through the same key factory, and prefetch and
 * isInDiskCache build on it.
 */
package com.prirator.frescowrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.webp.WebpBitmapFactory;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import com.prirator.yoholib.http.AllX509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Fresco 封装
 *
 */
public class FrescoManager {
    /**
     * 图片网络请求超时时间
     */
    public static long timeoutSeconds = 10L;
    public static long connectTimeoutSeconds = 10L;
    public static long readTimeoutSeconds = 10L;
    public static long writeTimeoutSeconds = 10L;

    /**
     * 用OkHttp替换默认的网络框架
     */
    public static void init(Context context, boolean isDebugMode) {
        // timeoutSeconds is read at this point, so changing it only matters before init. The
        // socket factory and trust manager are the ones OkHttpNetworkFetcher uses, together with
        // the platform default hostname verifier.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .sslSocketFactory(OkHttpNetworkFetcher.createSocketFactory(), new AllX509TrustManager())
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .build();
        init(context, okHttpClient, isDebugMode);
    }

    /**
     * Config building and initialization are split so that a caller can supply its own client;
     * initFresco can also be called directly with a ready config.
     */
    public static void init(Context context, OkHttpClient okHttpClient, boolean isDebugMode) {
        ImagePipelineConfig config = createConfig(context, okHttpClient, isDebugMode);
        initFresco(context, config);
    }

    public static void initFresco(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }

    private static ImagePipelineConfig createConfig(Context context, OkHttpClient okHttpClient, boolean isDebugMode) {
        // Downsampling is on. Bitmaps use RGB_565 (2 bytes per pixel) below Android M and
        // ARGB_8888 (4 bytes) from M onward. The registry registered here is the same instance
        // that trimMemory reads, and HostCacheKeyFactory keys "[host]" urls by their named host.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient))

                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(
                        new BitmapMemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .setEncodedMemoryCacheParamsSupplier(new EncodedMemoryCacheParamsSupplier())
                .setMemoryTrimmableRegistry(TrimmableRegistry.getInstance())
               .setBitmapsConfig(
                       Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888)

                .setCacheKeyFactory(HostCacheKeyFactory.getInstance())
                .experiment()
                .setWebpSupportEnabled(true);

        // Only on API 18, Fresco's static WebP bitmap factory is filled in if it is still empty:
        // first through the library loader, then by reflection. If neither works, the factory
        // stays null and the error is swallowed.
        if (Build.VERSION.SDK_INT == 18) {
            if (WebpSupportStatus.sWebpBitmapFactory == null) {
                WebpSupportStatus.sWebpBitmapFactory = WebpSupportStatus.loadWebpBitmapFactoryIfExists();
                if (WebpSupportStatus.sWebpBitmapFactory == null) {
                    try {
                        WebpSupportStatus.sWebpBitmapFactory = (WebpBitmapFactory) Class.forName("com.facebook.webpsupport.WebpBitmapFactoryImpl").newInstance();


                    } catch (Throwable e) {
                        // no WebP bitmap factory available
                    }
                }
            }
        }

        // In debug mode each request is logged through RequestLoggingListener and FLog is set to
        // verbose.
        if (isDebugMode) {
            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestLoggingListener());
            configBuilder.setRequestListeners(listeners);
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }

        return configBuilder.build();
    }

    /**
     * Control image pipeline memory usage.
     *
     * The integer level is the one passed to onTrimMemory().
     */
    public static void trimMemory(int level) {
        // Maps an onTrimMemory level to a trim type. UI_HIDDEN (20) and above gives
        // OnAppBackgrounded. RUNNING_MODERATE (5) up to 19 gives OnCloseToDalvikHeapLimit, so
        // RUNNING_LOW (10) lands there. Lower levels return without trimming.
        MemoryTrimType trimType;
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trimType = MemoryTrimType.OnAppBackgrounded;
        } else if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            trimType = MemoryTrimType.OnCloseToDalvikHeapLimit;
        } else {
            return;
        }

        // This is the registry's live list, iterated in registration order; each trimmable frees
        // memory according to trimType.
        List<MemoryTrimmable> list = TrimmableRegistry.getInstance().getTrimmables();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MemoryTrimmable trimmable = list.get(i);
            trimmable.trim(trimType);
        }
    }

    /**
     * Get the cached file for the given url.
     */
    public static File getCachedFile(String url) {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            // The key comes from the pipeline's own factory, so a "[host]" url maps to the same
            // key its download was stored under. The caller context is null.
            final CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory()
                    .getEncodedCacheKey(ImageRequest.fromUri(url), null);
            // Only the main file cache is consulted. The result is null for an empty url, an
            // absent key or a null resource. The resource is cast to FileBinaryResource to reach
            // its File.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource diskCache = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (diskCache != null) {
                    file = ((FileBinaryResource) diskCache).getFile();
                }
            }
        }
        return file;
    }

    /**
     * Outcome of prefetch: onSuccess receives the cached file, and onFailure takes no arguments.
     */
    public interface PrefetchCallback {

        void onSuccess(File file);

        void onFailure();

    }


    /**
     * prefetch image to disk cache.
     */
    public static void prefetch(final String url, final PrefetchCallback callback) {
        // Downloads to the disk cache at HIGH priority without decoding. The subscriber runs on
        // the UI thread, immediately if the result arrives there and otherwise posted to it.
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.HIGH);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {

            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {

                // A finished prefetch is checked again through getCachedFile, so onFailure is
                // reported if the entry or its file is missing by the time this runs.
                File file = getCachedFile(url);

                if (file != null && file.exists()) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                callback.onFailure();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Whether the image of url is in the main disk cache.
     */
    public static boolean isInDiskCache(String url) {
        // True exactly when getCachedFile finds a main disk-cache file, so an empty url gives
        // false.
        return getCachedFile(url) != null;
    }

    /**
     * 检查是否在内存缓存里
     */
    public static boolean isInMemoryCache(String url) {
        // A null url becomes an empty Uri. Only the decoded bitmap memory cache is checked, not
        // the encoded cache or the disk.
        Uri uri = Uri.parse(url == null ? "" : url);
        return Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
    }

    public static void pauseImageLoading() {
        // Paired with resumeImageLoading; the pipeline holds back new requests until it is
        // resumed.
        Fresco.getImagePipeline().pause();
    }

    public static void resumeImageLoading() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * 清除硬盘缓存
     */
    public static void clearDiskCache() {
        // Empties only the disk caches; decoded and encoded memory caches keep their entries.
        Fresco.getImagePipeline().clearDiskCaches();
    }

    /**
     * 清除硬盘和内存缓存
     */
    public static void clearAllCaches() {
        // Empties the memory caches as well as the disk caches.
        Fresco.getImagePipeline().clearCaches();
    }


}
