package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;
import unnamed.ShowOrderModel;

/**
 * Share orders (reviews with pictures) of a product and their total.
 */
public class ShowOrderListResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The share orders and their total.
     */
    public static class Data {
        private List<ShowOrderModel.ShowOrderItem> list;
        private int totalCount;

        public List<ShowOrderModel.ShowOrderItem> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }

    }
}
