package unnamed;

/**
 * Reply of show.addPraise / show.cancelPraise: the praise count after the change.
 */
public class ShareCountResult extends ApiResult {
    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
