package unnamed;

/**
 * One tag of the yohood top-ten list: its id, name and image url.
 */
public class TagItem {

    private String tag_id;
    private String tag_name;
    private String image_url;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
