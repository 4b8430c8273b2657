/*
 * Holds one page of limited-sale products as a reply envelope. Its data carries the page count and
 * the product rows, and each row is a set of display strings. Gson fills the fields by their
 * names, so the field names must match the reply's keys.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * A page of limited-sale products (top sale, sale soon, sold, my reminders; parsed by Gson).
 */
public class RestrictedGoods extends RrtMsg {

    private LimitProductListInfo data;

    public LimitProductListInfo getData() {
        return data;
    }

    public static class LimitProductListInfo {
        /**
         * Because this is a primitive int, it stays 0 when the reply omits page_total.
         */
        private int page_total;
        private List<LimitProductVo> limitProductVoList;

        public int getPage_total() {
            return page_total;
        }

        public List<LimitProductVo> getLimitProductVoList() {
            // Null when the reply has no limitProductVoList.
            return limitProductVoList;
        }
    }

    public static class LimitProductVo {
        private String id;
        private String limitProductCode;
        private String productSkn;
        private String productName;
        private String defaultUrl;
        private String saleTime;
        /**
         * The sale time and price are kept as the text sent; nothing here parses them.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public String getProductName() {
            return productName;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public String getSaleTime() {
            return saleTime;
        }

        public String getPrice() {
            return price;
        }
    }
}
