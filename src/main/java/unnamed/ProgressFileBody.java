/*
 * Extends FileBody so that writing the upload reports progress. writeTo wraps the target stream in
 * a CountingOutputStream, whose beforeWrite hook passes the fraction of bytes written so far to an
 * optional listener. Every constructor records the file length at construction as totalSize. Only
 * the constructor that takes a listener sets one.
 */
package unnamed;

import org.apache.commons.io.output.CountingOutputStream;
import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class ProgressFileBody extends FileBody {

    private long totalSize = 0;

    private ThumbnailImgShowView.UploadProgressListener listerner;

    public ProgressFileBody(File file) {
        super(file);
        // Length is taken once here, so a file that changes size afterwards makes the reported
        // fraction drift.
        totalSize = file.length();
    }

    public ProgressFileBody(File file, String mimeType) {
        super(file, mimeType);
        totalSize = file.length();

    }

    public ProgressFileBody(File file, String mimeType, ThumbnailImgShowView.UploadProgressListener listerner) {
        super(file, mimeType);
        totalSize = file.length();
        this.listerner = listerner;
    }

    public ProgressFileBody(File file, String mimeType, String charset) {
        super(file, mimeType, charset);
        totalSize = file.length();
    }

    public ProgressFileBody(File file, String mimeType, String charset, String transferEncoding) {
        super(file, mimeType, charset, transferEncoding);
        totalSize = file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new CountingOutputStream(out) {
            @Override
            protected void beforeWrite(int n) {
                // When totalSize is 0, neither the count nor the listener is updated, which avoids
                // dividing by zero.
                if (totalSize != 0) {
                    super.beforeWrite(n);
                    if (listerner != null) {
                        // The base beforeWrite has already added n, so the count includes the
                        // bytes about to be written; for example 512 of 2048 bytes reports 0.25.
                        long count = this.getByteCount();
                        listerner.onProgress(count * 1.0f / totalSize);
                    }
                }
            }
        });
    }
}
