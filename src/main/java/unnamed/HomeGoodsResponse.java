/*
 * API result whose data wraps a product_list object, which groups products into a top list and a
 * new list.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeGoodsResponse extends ApiResult {
    private static final long serialVersionUID = 1L;
    private ProductListWrapper data;

    public ProductListWrapper getData() {
        return data;
    }

    public void setData(ProductListWrapper data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing HomeGoodsResponse
     * instance.
     */
    public class ProductListWrapper {
        private ProductGroups product_list;

        public ProductGroups getProduct_list() {
            return product_list;
        }

        public void setProduct_list(ProductGroups product_list) {
            this.product_list = product_list;
        }
    }

    public class ProductGroups {
        private List<ProductInfo2> top;
        /**
         * The JSON key new is a Java keyword, so SerializedName maps it to this field. Expose only
         * matters to a Gson instance built to exclude fields without it.
         */
        @Expose
        @SerializedName("new")
        private List<ProductInfo2> newGoods;

        public List<ProductInfo2> getTop() {
            return top;
        }

        public void setTop(List<ProductInfo2> top) {
            this.top = top;
        }

        public List<ProductInfo2> getNewGoods() {
            return newGoods;
        }

        public void setNewGoods(List<ProductInfo2> newGoods) {
            this.newGoods = newGoods;
        }
    }
}
