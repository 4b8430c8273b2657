/*
 * Extends the multipart FileBody so that writing the file also reports progress: writeTo wraps the
 * target stream in a counting stream and, before each write, passes the fraction written so far to
 * an optional listener. The file size is read once at construction, and only the constructor
 * taking a listener sets one, so the others upload without callbacks.
 */
package com.prirator.yohobuy.serverapi.model;

import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

/**
 * 上传文件body，用于实现文件上传进度监控
 */
public class UploadFileBody extends FileBody {

    private ThumbnailImgShowView.OnUpdateProgressListener listerner;//文件上传进度监听
    /**
     * Captured once from file.length(); a missing file gives 0, which turns progress reporting
     * off.
     */
    private long totalSize = 0;//上传文件总大小


    public UploadFileBody(File file) {
        super(file);
        this.totalSize = file.length();

    }

    public UploadFileBody(File file,
                          String mimeType) {
        super(file, mimeType);
        this.totalSize = file.length();
    }

    /**
     * 创建UploadFileBody，用于实现文件上传物理进度
     *
     * @param file     文件
     * @param mimeType 文件类型
     */
    public UploadFileBody(File file,
                          String mimeType, ThumbnailImgShowView.OnUpdateProgressListener listerner) {
        super(file, mimeType);
        this.totalSize = file.length();
        this.listerner = listerner;
    }

    public UploadFileBody(File file,
                          String mimeType, String charset) {
        super(file, mimeType, charset);
        this.totalSize = file.length();
    }

    public UploadFileBody(File file,
                          String filename, String mimeType, String charset) {
        super(file, filename, mimeType, charset);
        this.totalSize = file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {

        super.writeTo(new CountingOutputStream(out) {
            @Override
            protected void beforeWrite(int n) {
                // Returning before super.beforeWrite avoids dividing by a zero size; the byte
                // count is then not advanced either.
                if (totalSize == 0) {
                    return;
                }
                // Adds n first, so the ratio already includes the chunk about to be written: 1024
                // of 4096 bytes reports 0.25.
                super.beforeWrite(n);

                if (listerner != null) {
                    final float result = this.getByteCount() * 1.0f / totalSize;
                    listerner.onProgressUpdate(result);
                }
            }
        });
    }
}
