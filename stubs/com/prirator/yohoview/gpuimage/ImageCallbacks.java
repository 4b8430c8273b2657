package com.prirator.yohoview.gpuimage;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the callback holder of the app's copy of GPUImage for Android: the listeners the
 * app's GPUImageView reports to when a filtered picture is saved, a filtered bitmap is ready and a
 * filter has been applied.
 */
public class ImageCallbacks {

    public interface OnPictureSavedListener {
        void onPhotoSaved(String path, Uri uri);
    }

    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface OnFilterChangedListener {
        void onFilterChanged();
    }
}
