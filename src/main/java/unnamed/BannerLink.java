package unnamed;

/**
 * One image of a side-banner floor: the image source and the action url it opens.
 */
public class BannerLink {

    private String src;
    private String url;

    public BannerLink(String src, String url) {
        this.src = src;
        this.url = url;
    }

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }
}
