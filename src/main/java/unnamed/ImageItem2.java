package unnamed;

/**
 * One picture or video of the device gallery (ImageFolderLoader): its file path, the time it was
 * added and, for a video, its duration. Status is the upload state the release screens report.
 */
public class ImageItem2 {

    /** Upload state of a picked picture; AllComplete once every picture of a post is uploaded. */
    public enum Status {
        FAIL, DONE, AllComplete
    }

    private long id;
    private String path;
    private long time;
    private int duration;

    public ImageItem2(String path, long time, int duration) {
        this.path = path;
        this.time = time;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public int getDuration() {
        return duration;
    }
}
