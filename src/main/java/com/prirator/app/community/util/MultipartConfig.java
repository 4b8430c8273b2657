package com.prirator.app.community.util;

import java.util.UUID;

public class MultipartConfig {

    /**
     * Created once per process, so every multipart request in this process shares one boundary
     * string.
     */
    private static final String boundary = UUID.randomUUID().toString();
    private static int requestCounter = 0;

    /**
     * Callbacks for one upload, each identified by the caller's localKey. onSuccess also hands
     * over the server's key and the raw JSON.
     */
    public interface UploadListener {
        /**
         * is called to deliver part of the upload progress
         */
        void onProgressUpdate(String localKey, int percent);

        /**
         * is called to notify that the upload failed
         */
        void onProgressFail(String localKey);

        /**
         * is called to notify that the upload was successful
         */
        void onSuccess(String localKey, String remoteKey, String json);

    }
}
