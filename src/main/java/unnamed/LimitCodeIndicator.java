package unnamed;

/**
 * Reply of the limit-code indicator request: data is "false" when the user has no new limit
 * code, any other value shows the red dot.
 */
public class LimitCodeIndicator extends ApiResult {
    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
