/*
 * Holds one category list entry: a banner image, a navigation image source and a target URL. All
 * three are plain strings set by the constructor and replaceable through setters.
 */
package com.prirator.yohobuy.outlet.model;

public class CategoryListItemData {
    private String bannerImage;
    private String navigateImageSrcApp;
    private String url;

    /**
     * Stores the values as given, with no check for null or empty input.
     */
    public CategoryListItemData(String bannerImage, String navigateImageSrcApp, String url) {
        this.bannerImage = bannerImage;
        this.navigateImageSrcApp = navigateImageSrcApp;
        this.url = url;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getNavigateImageSrcApp() {
        return navigateImageSrcApp;
    }

    public String getUrl() {
        return url;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setNavigateImageSrcApp(String navigateImageSrcApp) {
        this.navigateImageSrcApp = navigateImageSrcApp;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
