/*
 * Carries a list of ItemResponse.ItemResponseData beside the inherited result fields. The list is
 * stored as passed, not copied, and may be null.
 */
package unnamed;

import java.util.List;

public class ItemListResponse4 extends ApiResult {

    private static final long serialVersionUID = 1506878763684131552L;

    private List<ItemResponse.ItemResponseData> data;

    public List<ItemResponse.ItemResponseData> getData() {
        return data;
    }

    public void setData(List<ItemResponse.ItemResponseData> data) {
        this.data = data;
    }

}
