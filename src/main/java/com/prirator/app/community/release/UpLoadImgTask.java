package com.prirator.app.community.release;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.prirator.app.community.util.MultipartConfig;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UploadFile;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;

import java.util.Map;

/**
 * 上传一张图片: the file at path goes up with the given params through NetHelper.uploadFile. On
 * success the listener gets the local path, the uploaded image's url and the image's size as
 * "widthxheight" (the form the post's sizes are read in); otherwise onProgressFail(path).
 */
public class UpLoadImgTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private String path;
    private Map<String, String> params;
    private MultipartConfig.UploadListener listener;

    public UpLoadImgTask(Context context, String path, Map<String, String> params,
                         MultipartConfig.UploadListener listener) {
        this.context = context;
        this.path = path;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        UploadFile uploadFile = new UploadFile(path);
        uploadFile.setParams(params);
        return NetHelper.uploadFile("上传图片", uploadFile);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        UploadedImg uploadedImg = result == null ? null : new UploadedImg(result);
        if (uploadedImg == null || uploadedImg.getCode() != 200 || TextUtils.isEmpty(uploadedImg.getImgUrl())) {
            listener.onProgressFail(path);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        listener.onSuccess(path, uploadedImg.getImgUrl(), options.outWidth + "x" + options.outHeight);
    }
}
