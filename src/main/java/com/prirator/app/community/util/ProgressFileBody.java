package com.prirator.app.community.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * FileBody that routes its bytes through a CountingOutputStream. The file length is read once,
 * when the object is built.
 */
public class ProgressFileBody extends FileBody {

    private long fileLength = 0L;

    public ProgressFileBody(File file, String mimeType) {
        super(file, mimeType);
        fileLength = file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new CountingOutputStream(out) {
            @Override
            protected void beforeWrite(int n) {
                // A file whose length was zero at construction skips the per-write hook entirely.
                // The listener field is never assigned here, so it stays null.
                if (fileLength != 0) {
                    super.beforeWrite(n);
                    if (progressListener != null) {
                    }
                }
            }
        });
    }

    private MultipartConfig.UploadListener progressListener;
}
