package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Total of the user's YOHO coins and the code the coin help page is opened with.
 */
public class CoinTotal extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The total and its code.
     */
    public static class Data {
        private String code;
        private int total;

        public String getCode() {
            return code;
        }

        public int getTotal() {
            return total;
        }

    }
}
