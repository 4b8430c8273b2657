/*
 * Response wrapper extending RrtMsg whose data is a plain list of GoodsParams products.
 */
package com.prirator.yohobuy.home.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class BuyAlreadBuyInfo extends RrtMsg {

    private List<GoodsParams> data;

    public List<GoodsParams> getData() {
        return data;
    }

    public void setData(List<GoodsParams> data) {
        this.data = data;
    }
}
