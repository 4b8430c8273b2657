package com.prirator.yohobuy.sale.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * The products of the sale VIP floor's product pool (parsed by Gson): data.product_list.
 */
public class VipFloorData extends RrtMsg {

    private VipFloorList data;

    public VipFloorList getData() {
        return data;
    }

    public class VipFloorList {
        private List<VipFloorGoods> product_list;

        public List<VipFloorGoods> getProduct_list() {
            return product_list;
        }
    }

    public class VipFloorGoods {
        private String product_skn;

        public String getProduct_skn() {
            return product_skn;
        }
    }
}
