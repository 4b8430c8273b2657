/*
 * Holds a cart's item count, read from the JSON key cart_goods_count and kept as text rather than
 * a number.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class CartCount {
    @JSONField(name = "cart_goods_count")
    private String cart_goods_count;

    public String getCart_goods_count() {
        return cart_goods_count;
    }

    public void setCart_goods_count(String cart_goods_count) {
        this.cart_goods_count = cart_goods_count;
    }
}
