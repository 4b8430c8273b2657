/*
 * Pairs the inherited result fields with one ItemResponse.ItemResponseData, which the accessors
 * store and return as the same reference.
 */
package unnamed;

public class ItemDataResponse extends ApiResult {
    private static final long serialVersionUID = 8690571164710119176L;
    private ItemResponse.ItemResponseData data;

    
    public ItemResponse.ItemResponseData getData() {
        return data;
    }

    
    public void setData(ItemResponse.ItemResponseData data) {
        this.data = data;
    }

}
