/*
 * Add-to-cart result mapped by fastjson: goods_count and shopping_key, both Strings under their
 * JSON key names.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveAddCart {
    /**
     * A String, so callers must parse it before doing arithmetic with it.
     */
    @JSONField(name = "goods_count")
    private String goods_count;
    @JSONField(name = "shopping_key")
    private String shopping_key;

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setShopping_key(String shopping_key) {
        this.shopping_key = shopping_key;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getShopping_key() {
        return shopping_key;
    }
}
