/*
 * Holds one size option of a product as fastjson reads it: each field is bound to its snake_case
 * JSON key through @JSONField, prices and stock stay as the strings received, and two sizes count
 * as equal when their names match.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Size {

    @JSONField(name = "size_id")
    private int size_id;
    @JSONField(name = "size_name")
    private String size_name;
    @JSONField(name = "product_sku")
    private String product_sku;
    @JSONField(name = "orign_price")
    private String orign_price;
    @JSONField(name = "final_price")
    private String final_price;
    @JSONField(name = "order_by")
    private int order_by;
    @JSONField(name = "storage_number")
    private String storage_number;

    /**
     * 获取库存
     * @return
     */
    public String getStorage_number() {
        return storage_number;
    }

    /**
     * 设置库存
     * @param storage_number
     */
    public void setStorage_number(String storage_number) {
        this.storage_number = storage_number;
    }

    /**
     * Equality looks only at size_name: sizes with different ids, SKUs or prices but the same name
     * are equal, and two sizes with null names are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj){
            return true;
        }
        if (obj instanceof Size){
            Size size = (Size) obj;
            if (getSize_name() == null ? size.getSize_name() == null : getSize_name().equals(size.getSize_name())){
                return true;
            }
        }
        return false;
    }

    /**
     * Kept in step with equals by hashing only size_name, with 0 for a null name, so sizes behave
     * consistently as HashSet members or HashMap keys.
     */
    @Override
    public int hashCode() {
        return size_name == null ? 0 : size_name.hashCode();
    }

    public int getSize_id() {
        return size_id;
    }

    public void setSize_id(int size_id) {
        this.size_id = size_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getOrign_price() {
        return orign_price;
    }

    public void setOrign_price(String orign_price) {
        this.orign_price = orign_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public int getOrder_by() {
        return order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }
}
