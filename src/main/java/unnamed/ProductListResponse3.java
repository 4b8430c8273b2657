/*
 * API result whose data is a list of ReminderProduct records, null until set.
 */
package unnamed;

import java.util.List;

public class ProductListResponse3 extends ApiResult{
    private List<ReminderProduct> data;

    public List<ReminderProduct> getData() {
        return data;
    }

    public void setData(List<ReminderProduct> data) {
        this.data = data;
    }
}
