package com.prirator.yohoview.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the app's copy of GPUImageView (GPUImage for Android): the library view plus the
 * three calls the app makes on it - save the filtered picture to a file, apply a filter and report
 * it, and hand back the filtered bitmap. Results are delivered on the main thread.
 */
public class GPUImageView extends jp.co.cyberagent.android.gpuimage.GPUImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Saves the filtered picture as JPEG to dir/fileName and reports the path and uri. */
    public void saveToPictures(final String dir, final String fileName, final ImageCallbacks.OnPictureSavedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Uri uri = null;
                try {
                    Bitmap bitmap = capture();
                    File file = new File(dir, fileName);
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    path = file.getPath();
                    uri = Uri.fromFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String savedPath = path;
                final Uri savedUri = uri;
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPhotoSaved(savedPath, savedUri);
                        }
                    });
                }
            }
        }).start();
    }

    /** Applies the filter and, once it is set, tells the listener (if any). */
    public void setFilter(GPUImageFilter filter, final ImageCallbacks.OnFilterChangedListener listener) {
        setFilter(filter);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFilterChanged();
                }
            });
        }
    }

    /** Renders the current image with the current filter off the UI thread and hands back the bitmap. */
    public void a(final ImageCallbacks.OnBitmapReadyListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = capture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapReady(result);
                    }
                });
            }
        }).start();
    }
}
