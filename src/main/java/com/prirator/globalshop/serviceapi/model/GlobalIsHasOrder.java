package com.prirator.globalshop.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the global-shop order count (order/api/v1/detail/getcount): whether the user has
 * global orders, how many are in trade, and the global favourite count.
 */
public class GlobalIsHasOrder extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String hasOrder;
        private int tradingOrder;
        private int collect_count;

        /** True only for "Y", in any letter case. */
        public boolean isHasOrder() {
            return "Y".equalsIgnoreCase(hasOrder);
        }

        public String getHasOrder() {
            return hasOrder;
        }

        public void setHasOrder(String hasOrder) {
            this.hasOrder = hasOrder;
        }

        public int getTradingOrder() {
            return tradingOrder;
        }

        public void setTradingOrder(int tradingOrder) {
            this.tradingOrder = tradingOrder;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }
    }
}
