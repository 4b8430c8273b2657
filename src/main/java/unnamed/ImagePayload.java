package unnamed;

import cn.cyretix.util.Logger;

import android.graphics.Bitmap;

import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 上传图片所带的Payload实体
 */

public class ImagePayload {

    private ProgressFileBody fileBody;

    /**
     * Kept only when a Bitmap format is neither PNG nor JPEG, for example WEBP, which also keeps
     * the .jpg suffix.
     */
    private String _mimeType = "text/plain";

    private File _localFile;
    /**
     * 额外的接口参数
     */
    private Map<String, String> params;


    /**
     * 从Bitmap传入数据
     */
    public ImagePayload(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try {
            String postfix = ".jpg";
            if (format == Bitmap.CompressFormat.PNG) {
                _mimeType = "image/png";
                postfix = ".png";
            } else if (format == Bitmap.CompressFormat.JPEG) {
                _mimeType = "image/jpeg";
                postfix = ".jpg";
            }
            // The suffix becomes like "tmp.png", with a random part inserted after "upload";
            // deleteOnExit asks the VM to remove the file when it exits.
            _localFile = File.createTempFile("upload", "tmp" + postfix);
            _localFile.deleteOnExit();
            FileOutputStream out = new FileOutputStream(_localFile);
            // The finally closes the stream even when compress throws, and it runs before fileBody
            // is made, so the body reads a finished file.
            try {
                bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
            fileBody = new ProgressFileBody(_localFile, _mimeType);
        } catch (IOException ex) {
            Logger.logError("tag", ex.getMessage());
        }
    }

    public ImagePayload(String imgPath,ThumbnailImgShowView.UploadProgressListener listerner) {
        _localFile = new File(imgPath.replace("file://", ""));
        _mimeType = "image/jpeg";
        fileBody = new ProgressFileBody(_localFile, _mimeType,listerner);
    }

    public ImagePayload(String imgPath) {
        _localFile = new File(imgPath);
        _mimeType = "image/jpeg";
        fileBody = new ProgressFileBody(_localFile, _mimeType);
    }

    public ImagePayload(Bitmap bitmap) {
        // Uses PNG with quality 100.
        this(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Null for a Bitmap payload only when writing its temp file failed.
     */
    public ProgressFileBody getFileBody() {
        return fileBody;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
