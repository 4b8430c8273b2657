/*
 * Holds one cart entry as a SKU string paired with the ProductColor record it belongs to, through
 * plain getters and setters.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;

public class CartItem {
    private String sku;
    private ProductColor goods;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public ProductColor getGoods() {
        return goods;
    }

    public void setGoods(ProductColor goods) {
        this.goods = goods;
    }
}
