/*
 * Response bean whose data holds the cart item count in the inner Cart class. Cart is a non-static
 * inner class, so an instance is created as cartNum.new Cart() and keeps a reference to its
 * CartNum.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class CartNum extends RrtMsg {
    private static final long serialVersionUID = -1499773893799840267L;
    public Cart data;

    public CartNum() {
    }

    public Cart getData() {
        return data;
    }

    public void setData(Cart data) {
        this.data = data;
    }

    public class Cart implements Serializable {
        private static final long serialVersionUID = -5482386291261170855L;
        private int cart_goods_count;

        public Cart() {

        }

        public int getCart_goods_count() {
            return cart_goods_count;
        }

        public void setCart_goods_count(int cart_goods_count) {
            this.cart_goods_count = cart_goods_count;
        }
    }

}
