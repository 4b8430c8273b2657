/*
 * Supplies Fresco's limits for the encoded (undecoded bytes) memory cache, chosen from the maximum
 * heap size each time get is called. The single size from computeCacheSize sets the total and
 * eviction-queue byte limits and, divided by eight, the largest single entry.
 */
package com.prirator.frescowrapper;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class EncodedMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    @Override
    public MemoryCacheParams get() {
        return getCacheParams();
    }

    public  MemoryCacheParams getCacheParams() {
        int cacheSize = computeCacheSize();
        // MemoryCacheParams order: cacheSize total bytes, unlimited entries, cacheSize
        // eviction-queue bytes, unlimited eviction entries, cacheSize/8 per entry. For example, a
        // 4 MB cache admits entries of up to 512 KB.
        return new MemoryCacheParams(
                cacheSize,
                Integer.MAX_VALUE,
                cacheSize,
                Integer.MAX_VALUE,
                cacheSize / 8);
    }

    private int computeCacheSize() {
        // Clamps the long heap limit into int range so that the comparisons below cannot wrap.
        final int MAX_HEAP_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        final int IMAGE_MEM_CACHE_SIZE;
        // Under 16 MB of heap gives 1 MB, under 32 MB gives 2 MB, and anything larger gives 4 MB.
        if (MAX_HEAP_SIZE < (ByteConstants.MB * 16)) {
            IMAGE_MEM_CACHE_SIZE = ByteConstants.MB * 1;
        } else if (MAX_HEAP_SIZE < (ByteConstants.MB * 32)) {
            IMAGE_MEM_CACHE_SIZE = ByteConstants.MB * 2;
        } else {
            IMAGE_MEM_CACHE_SIZE = ByteConstants.MB * 4;
        }
        return IMAGE_MEM_CACHE_SIZE;
    }

}
