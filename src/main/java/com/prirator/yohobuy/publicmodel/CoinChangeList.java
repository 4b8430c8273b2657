package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * One page of the user's YOHO coin changes.
 */
public class CoinChangeList extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The changes of one page and the number of pages.
     */
    public static class Data {
        private int page_total;
        private List<Item> coinlist;

        public int getPage_total() {
            return page_total;
        }

        public List<Item> getCoinlist() {
            return coinlist;
        }

    }

    /**
     * One coin change: what for, how many (negative when spent) and when.
     */
    public static class Item {
        private String message;
        private int num;
        private String date;

        public String getMessage() {
            return message;
        }

        public int getNum() {
            return num;
        }

        public String getDate() {
            return date;
        }

    }
}
