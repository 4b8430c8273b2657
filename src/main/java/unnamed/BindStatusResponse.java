/*
 * Extends ApiResult with one BindStatus payload, read and set through getData and setData.
 */
package unnamed;

public class BindStatusResponse extends ApiResult {
    private BindStatus data;
    public BindStatus getData() {
        return data;
    }
    public void setData(BindStatus data) {
        this.data = data;
    }
}
