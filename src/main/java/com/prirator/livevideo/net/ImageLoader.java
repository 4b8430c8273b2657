/*
 * Downloads an image on OkHttp's background thread, decodes it into a Bitmap, writes it back out
 * as a quality-100 JPEG in a new file under LiveConstant.ROOT, and hands the path and bitmap to
 * the listener. A network error, a non-2xx status or any exception while decoding or saving leads
 * to onFail instead, and both listener methods are called off the main thread.
 */
package com.prirator.livevideo.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.livevideo.base.LiveConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {

    public interface IOnLoadImageListener {
        void onComplete(String path, Bitmap bitmap);

        void onFail();
    }

    public static void loadImage(String url, final IOnLoadImageListener loadImageListener) {
        // An invalid url makes Request.Builder throw here, synchronously, before any callback is
        // queued.
        final Request request = new Request.Builder().url(url).build();
        // Each load builds its own client, so no connection pool or cache is shared between loads.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadImageListener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        loadImageListener.onFail();
                        return;
                    }
                    inputStream = response.body().byteStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // decodeStream returns null for data it cannot decode; compress then throws,
                    // and the catch reports onFail.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    long stamp = System.currentTimeMillis();
                    String saveFilePath = LiveConstant.ROOT + stamp + ".jpg";
                    File imgFile = new File(saveFilePath);
                    // createNewFile returns false when the name is already taken, so the stamp
                    // counts up until a free name is found: if 1000.jpg exists, 1001.jpg is tried
                    // next.
                    while (!imgFile.createNewFile()) {
                        stamp++;
                        saveFilePath = LiveConstant.ROOT + stamp + ".jpg";
                        imgFile = new File(saveFilePath);
                    }
                    // The stream is closed in the finally below even if compress throws, and the
                    // exception still reaches the outer catch.
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    loadImageListener.onComplete(saveFilePath, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadImageListener.onFail();
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        });
    }
}
