/*
 * Pairs a file, wrapped as a ProgressFileBody for multipart upload, with an optional map of string
 * parameters that stays null until setParams is called.
 */
package com.prirator.app.community.util;

import java.io.File;
import java.util.Map;

public class UploadFile {
    private String contentType = "text/plain";
    private File file;
    private ProgressFileBody body;
    private Map<String, String> params;

    public UploadFile(String filePath) {
        super();
        this.file = new File(filePath);
        // Replaces the text/plain default with image/jpeg before the body is built, so the body
        // made here carries that type whatever the file contains.
        this.contentType = "image/jpeg";
        this.body = new ProgressFileBody(file, contentType);
    }

    public ProgressFileBody getBody() {
        return body;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
