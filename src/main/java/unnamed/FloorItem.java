package unnamed;

/**
 * One item of a home floor (banner, image, icon, article): its image (src), title and jump url,
 * and for some floors an id, a sort name and the product fields.
 */
public class FloorItem {

    private String src;
    private String title;
    private String url;
    private String id;
    private String sortName;
    private String publish_time;

    public FloorItem() {
    }

    public FloorItem(String src, String url) {
        this.src = src;
        this.url = url;
    }

    public FloorItem(String src, String title, String url) {
        this.src = src;
        this.title = title;
        this.url = url;
    }

    public FloorItem(String src, String title, String url, String id) {
        this(src, title, url);
        this.id = id;
    }

    public FloorItem(String src, String title, String url, String id, String sortName) {
        this(src, title, url, id);
        this.sortName = sortName;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getSortName() {
        return sortName;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
