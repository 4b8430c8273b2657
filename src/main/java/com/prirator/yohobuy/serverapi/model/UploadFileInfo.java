/*
 * Prepares a file for upload as an UploadFileBody, either by compressing a Bitmap into a temp file
 * or by wrapping an existing path. The MIME type follows the compress format for bitmaps and is
 * fixed to image/jpeg for paths; params is only carried along for the caller.
 */
package com.prirator.yohobuy.serverapi.model;

import android.graphics.Bitmap;

import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import cn.cyretix.util.Logger;

public class UploadFileInfo {
    private UploadFileBody fileBody;
    private File _localFile;
    private String _mimeType = "text/plain";
    private Map<String, String> params;

    public UploadFileInfo(Bitmap bitmap) {
        this(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * This constructor writes the bitmap to a temp file and uses that file as fileBody.
     */
    public UploadFileInfo(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try {
            // A format other than PNG or JPEG keeps the text/plain default and still gets a .jpg
            // suffix.
            String suffix = ".jpg";
            if (format == Bitmap.CompressFormat.PNG) {
                _mimeType = "image/png";
                suffix = ".png";
            } else if (format == Bitmap.CompressFormat.JPEG) {
                _mimeType = "image/jpeg";
                suffix = ".jpg";
            }

            // createTempFile inserts a generated number between prefix and suffix, giving names
            // like upload123tmp.png.
            this._localFile = File.createTempFile("upload", "tmp" + suffix);
            this._localFile.deleteOnExit();
            FileOutputStream out = new FileOutputStream(this._localFile);
            try {
                bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
            this.fileBody = new UploadFileBody(_localFile, _mimeType);
        } catch (IOException e) {
            // Only the message is logged, so fileBody stays null and getFileBody then returns
            // null.
            Logger.error("tag", e.getMessage());
        }
    }

    public UploadFileInfo(String path) {
        _localFile = new File(path);
        _mimeType = "image/jpeg";
        this.fileBody = new UploadFileBody(_localFile, _mimeType);
    }

    public UploadFileInfo(String path, ThumbnailImgShowView.OnUpdateProgressListener listener) {
        _localFile = new File(path.replace("file://", ""));
        _mimeType = "image/jpeg";
        this.fileBody = new UploadFileBody(_localFile, _mimeType, listener);
    }

    public UploadFileBody getFileBody() {
        return this.fileBody;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
