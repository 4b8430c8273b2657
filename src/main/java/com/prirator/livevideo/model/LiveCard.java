/*
 * Holds only cart_goods_count, a String mapped from the JSON key of the same name; callers parse
 * it if they need a number.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveCard  {
    @JSONField(name = "cart_goods_count")
    private String cart_goods_count;

    public void setCart_goods_count(String cart_goods_count) {
        this.cart_goods_count = cart_goods_count;
    }

    public String getCart_goods_count() {
        return cart_goods_count;
    }
}
