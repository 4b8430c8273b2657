package com.prirator.im.ui.adapter.album;

/**
 * 相册中的一张图片: its file and the file of its thumbnail (either may be missing on disk).
 */
public class ImageItem {

    private String imagePath;
    private String thumbnailPath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
