package unnamed;

/**
 * Posted by H5Action on the EventBus to open a web page: the page url and, when given, its title.
 */
public class H5Event {
    private String title;
    private String url;

    public H5Event(String url) {
        this.url = url;
    }

    public H5Event(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
