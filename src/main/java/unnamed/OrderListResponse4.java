/*
 * An ApiResult reply whose data is a list of ReturnOrderItem. The list is null until setData
 * stores the given list by reference.
 */
package unnamed;

import java.util.List;

public class OrderListResponse4 extends ApiResult {
    private List<ReturnOrderItem> data;


    public List<ReturnOrderItem> getData() {
        return data;
    }

    public void setData(List<ReturnOrderItem> data) {
        this.data = data;
    }
}
