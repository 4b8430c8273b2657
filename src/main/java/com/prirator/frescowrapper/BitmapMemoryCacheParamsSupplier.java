/*
 * Supplies Fresco's limits for the decoded-bitmap memory cache and recomputes them on every get
 * call. The pipeline calls get, which calls getCacheParams, and only the first limit depends on
 * the device: computeCacheSize works it out from the current heap headroom and the memory class
 * reported by ActivityManager.
 */
package com.prirator.frescowrapper;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {


    private final ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getCacheParams();
    }

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getCacheParams() {
        // Arguments follow MemoryCacheParams order: max cache bytes, at most 256 entries, then
        // unbounded eviction-queue bytes, eviction-queue entries and single-entry size.
        return new MemoryCacheParams(
                computeCacheSize(),
                256,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    private int computeCacheSize() {
        long maxRuntimeMem = Runtime.getRuntime().maxMemory();
        long freeRuntimeMem = Runtime.getRuntime().freeMemory();
        // Headroom the heap can still grow into is max minus allocated plus free. Example: max 256
        // MB, total 100 MB, free 20 MB gives 176 MB.
        int maxAvailableMem = (int) (maxRuntimeMem - Runtime.getRuntime().totalMemory() + freeRuntimeMem);
        // getMemoryClass is in megabytes, so it is scaled to bytes before it is compared with the
        // headroom, and the smaller of the two wins.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, maxAvailableMem);
        // Tiers: below 32 MB gives 4 MB, below 64 MB gives 6 MB, otherwise a quarter (176 MB gives
        // 44 MB), with an 8 MB cap before Honeycomb.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return 8 * ByteConstants.MB;
            } else {
                return maxMemory / 4;
            }
        }
    }

}
