package unnamed;

/**
 * EventBus payload carrying a complete URL; ProductDetailAction posts it with the routed action
 * URL.
 */
public class UrlEvent {
    private String totalurl;

    public UrlEvent(String totalurl) {
        this.totalurl = totalurl;
    }

    public String getTotalurl() {
        return totalurl;
    }

    public void setTotalurl(String totalurl) {
        this.totalurl = totalurl;
    }
}
