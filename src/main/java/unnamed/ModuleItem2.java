package unnamed;

/**
 * One product of a yohood top list: id, name, link url, sales count and image url.
 */
public class ModuleItem2 {

    private String id;
    private String name;
    private String url;
    private String sale_sum;
    private String images;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSale_sum() {
        return sale_sum;
    }

    public String getImages() {
        return images;
    }
}
