/*
 * Wraps the cart goods count in an ApiResult response.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import unnamed.ApiResult;

public class CartCountResponse extends ApiResult{
    private static final long serialVersionUID = -1499773893799840267L;
    /**
     * A non-static inner class, so each CartCount holds a reference to its enclosing response.
     */
    public class CartCount implements Serializable{
        private static final long serialVersionUID = -5482386291261170855L;
        private int cart_goods_count;
        public int getCart_goods_count() {
            return cart_goods_count;
        }
        public void setCart_goods_count(int cart_goods_count) {
            this.cart_goods_count = cart_goods_count;
        }
    }
    /**
     * Public and also exposed through accessors, and null until set.
     */
    public CartCount data;
    public CartCount getData() {
        return data;
    }
    public void setData(CartCount data) {
        this.data = data;
    }
}
