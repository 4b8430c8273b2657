package unnamed;

import java.util.List;

/**
 * Reply of app.comment.product (parsed by Gson): the products of an order to comment on.
 */
public class ProductCommentList extends ApiResult {
    private static final long serialVersionUID = 1L;

    private List<ProductListData.Item> data;

    public List<ProductListData.Item> getData() {
        return data;
    }

    public void setData(List<ProductListData.Item> data) {
        this.data = data;
    }
}
