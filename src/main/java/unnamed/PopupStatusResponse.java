/*
 * Extends ApiResult with one PopupStatus payload, read and set through getData and setData.
 */
package unnamed;

public class PopupStatusResponse extends ApiResult {
    private PopupStatus data;
    public PopupStatus getData() {
        return data;
    }
    public void setData(PopupStatus data) {
        this.data = data;
    }
}
