package unnamed;

/**
 * One picture (or video) found on the device for the picture picker: its file path, the time it
 * was added and, for a video, its duration.
 */
public class ImageItem2 {

    private String path;
    private long dateTime;
    private int duration;

    public ImageItem2(String path, long dateTime, int duration) {
        this.path = path;
        this.dateTime = dateTime;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** Upload state of a picked picture; AllComplete once every picture of a post is uploaded. */
    public enum Status {
        FAIL, DONE, AllComplete
    }

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
