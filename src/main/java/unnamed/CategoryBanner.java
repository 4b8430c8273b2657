/*
 * Holds one banner entry of three strings (a banner image, an app navigation image and a link
 * url), filled through the constructor and read or replaced through plain getters and setters.
 */
package unnamed;

public class CategoryBanner {

    private String bannerImage;
    private String navigateImageSrcApp;
    private String url;

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public CategoryBanner(String bannerImage, String navigateImageSrcApp, String url) {
        this.bannerImage = bannerImage;
        this.navigateImageSrcApp = navigateImageSrcApp;
        this.url = url;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getNavigateImageSrcApp() {
        return navigateImageSrcApp;
    }

    public void setNavigateImageSrcApp(String navigateImageSrcApp) {
        this.navigateImageSrcApp = navigateImageSrcApp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
