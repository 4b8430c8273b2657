package com.prirator.yohobuy.Util.ImageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 图片加载: shows the cached bitmap at once, or the loading image while processBitmap makes the
 * bitmap off the UI thread. A view reused for another path before its bitmap arrives keeps the
 * newer path's bitmap.
 */
public abstract class ImageResizer {

	protected Context mContext;

	private GoogleImageCache mImageCache;

	private int mLoadingImage;

	protected ImageResizer(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setImageCache(GoogleImageCache cache) {
		mImageCache = cache;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/** 生成图片, 在后台线程调用 */
	protected abstract Bitmap processBitmap(String data);

	public void loadImage(final String data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(data);
		imageView.setTag(data);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap result = mImageCache == null ? null : mImageCache.getBitmapFromDiskCache(data);
				if (result == null) {
					result = processBitmap(data);
					if (result != null && mImageCache != null) {
						mImageCache.addBitmapToCache(data, result);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null && data.equals(imageView.getTag())) {
					imageView.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
