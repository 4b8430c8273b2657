package unnamed;

import com.prirator.yohobuy.publicmodel.Product;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.product.notLike (parsed by Gson): products to show instead of the one the user
 * does not like.
 */
public class NotLikeResult extends ApiResult {
    private static final long serialVersionUID = 1L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private List<Product> product_list;

        public List<Product> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<Product> product_list) {
            this.product_list = product_list;
        }
    }
}
