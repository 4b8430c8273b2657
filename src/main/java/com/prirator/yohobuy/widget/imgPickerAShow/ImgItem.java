/*
 * Holds one picked image's local path, its remote URL once uploaded, and three upload-state flags
 * that the thumbnail grid reads to choose between auto-upload, progress, retry and done.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

/**
 * 图片条目
 */
public class ImgItem {
    /**
     * 图片上传地址
     */
    public String url;
    /**
     * 图片路径
     */
    public String path;
    /**
     * 图片是否上传
     */
    public boolean uploaded;
    /**
     * 图片是否处于上传中。
     */
    public boolean uploading;
    /**
     * 图片上传是否失败
     */
    public boolean failed;


    public ImgItem() {
        super();
    }

    public ImgItem(String url, String path) {
        super();
        this.url = url;
        this.path = path;
        // This form is only for an image whose upload already finished, so it starts as uploaded
        // with failing and uploading left false.
        this.uploaded = true;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
