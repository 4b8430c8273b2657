/*
 * Downloads an image over HTTP, decodes it to a Bitmap, saves it as a full-quality JPEG in the
 * app's image directory, and reports the saved path and the bitmap through a callback. The request
 * is enqueued, so both callback methods run on OkHttp's background thread rather than the
 * caller's.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.livevideo.base.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {

    public interface ImageCallback{

        void onSuccess(String localPath, Bitmap bitmap);
        void onError();
    }

    public static void downloadImage(String url, final ImageCallback callback){

        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            // Network failures reach the caller only as onError, and the exception is dropped.
            @Override
            public void onFailure(Call call, IOException e) {

                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;

                try{
                    // A non-2xx reply closes the response here, while the success path instead
                    // closes the body stream in the finally block.
                    if(!response.isSuccessful()){

                        response.close();
                        callback.onError();
                        return;
                    }
                    is = response.body().byteStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // If decoding fails, bitmap is null and compress below throws, which the catch
                    // turns into onError.
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

                    // The file name is the current time in milliseconds, moved forward until a
                    // name that no other download has taken is found.
                    long stamp = System.currentTimeMillis();
                    String filePath = AppPaths.yohoDir + stamp + ".jpg";
                    File file = new File(filePath);
                    while(!file.createNewFile()){

                        stamp++;
                        filePath = AppPaths.yohoDir + stamp + ".jpg";
                        file = new File(filePath);
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try{
                        // Quality 100 is the highest JPEG setting, and fos is closed in finally
                        // even when compress throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                    finally {

                        fos.close();
                    }

                    // Runs only after the file is fully written and closed, so the path is ready
                    // to read.
                    callback.onSuccess(filePath, bitmap);
                }
                catch (Exception e){

                    e.printStackTrace();
                    callback.onError();
                }
                finally {

                    if(is != null){

                        is.close();
                    }
                }
            }
        });
    }
}
