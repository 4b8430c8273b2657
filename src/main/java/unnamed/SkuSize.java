/*
 * Describes one size option of a product as parsed by fastjson: SKU code, stock count, size name
 * and id, sort order and prices. Stock and prices are strings, while size_id and order_by are ints
 * that default to 0 when absent. Equality is by size name alone.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class SkuSize {

    @JSONField(name = "product_sku")
    private String product_sku;
    /**
     * storage_number is text, so checking stock means parsing it first.
     */
    @JSONField(name = "storage_number")
    private String storage_number;
    @JSONField(name = "size_name")
    private String size_name;

    public int getOrder_by() {
        return order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public int getSize_id() {
        return size_id;
    }

    public void setSize_id(int size_id) {
        this.size_id = size_id;
    }

    @JSONField(name = "size_id")
    private int size_id;

    @JSONField(name = "order_by")
    private int order_by;

    public void setOrign_price(String orign_price) {
        this.orign_price = orign_price;
    }

    public String getOrign_price() {

        return orign_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getFinal_price() {
        return final_price;
    }
    @JSONField(name = "orign_price")
    private String orign_price;//对应sku原价

    @JSONField(name = "final_price")
    private String final_price;//对应sku折后价

    /**
     * @return the product_sku
     */
    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    /**
     * @return the storage_number
     */
    public String getStorage_number() {
        return storage_number;
    }

    public void setStorage_number(String storage_number) {
        this.storage_number = storage_number;
    }

    /**
     * @return the size_name
     */
    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    /**
     * Two sizes with the same size_name are equal even when product_sku or prices differ, so list
     * contains and remove match by name. A null size_name on this object throws
     * NullPointerException unless obj is the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof SkuSize && getSize_name().equals(((SkuSize) obj).getSize_name()));
    }
}
