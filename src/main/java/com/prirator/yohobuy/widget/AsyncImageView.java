/*
 * Image view that shows an optional placeholder resource at once and then loads a remote image
 * into itself through one image fetcher shared by every instance. Each constructor calls init,
 * which builds that fetcher and its memory cache only on first use; setSource then hands each path
 * to it.
 */
package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirator.yohobuy.Util.ImageLoad.GoogleImageCache;
import com.prirator.yohobuy.Util.ImageLoad.GoogleUtils;
import com.prirator.yohobuy.Util.ImageLoad.ImageFetcher;
import com.prirator.yohobuy.Util.ImageLoad.ImageResizer;

public class AsyncImageView extends ImageView {
	
	private static final String IMAGE_CACHE_DIR = "yohobuy";
	/**
	 * Static, so one fetcher and its cache serve every AsyncImageView in the process.
	 */
	private static ImageResizer mImageWorker;
	
	public AsyncImageView(Context context){
		super(context);
		init(context);
	}
	public AsyncImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		GoogleImageCache.ImageCacheParams cacheParams = new GoogleImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        // Set memory cache to a third of the mem class
        cacheParams.memCacheSize = 1024 * 1024 * GoogleUtils.getMemoryClass(context) / 3;
		// Only the first view builds the fetcher and cache; e.g. a memory class of 48 gives
		// 48*1024*1024/3 = 16,777,216 bytes of memory cache.
		if (mImageWorker == null) {
			mImageWorker = new ImageFetcher(context);
			GoogleImageCache mImageCache = new GoogleImageCache(context, cacheParams);
			mImageWorker.setImageCache(mImageCache);
		}
	}
	public void setSource(final String imagePath, int resID, boolean isRounded){
		// A nonzero resID shows as placeholder; zero clears the old bitmap so the previous image
		// is not left showing.
		if (resID != 0){
			setImageResource(resID);
		}
		else{
			setImageBitmap(null);
		}
		// A null or empty path stops after the placeholder step, so no load starts.
		if (imagePath == null || imagePath.length() == 0) {
			return;
		}
		if (resID != 0) {
			mImageWorker.setLoadingImage(resID);
		}
		mImageWorker.loadImage(imagePath, this);
	}
}
