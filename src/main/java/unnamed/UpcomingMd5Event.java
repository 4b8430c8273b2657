package unnamed;

/**
 * Posted by the upcoming limited-sale list after each load with the list's hash; the channel
 * screen shows the red dot when the hash differs from the last one the user saw.
 */
public class UpcomingMd5Event {

    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
