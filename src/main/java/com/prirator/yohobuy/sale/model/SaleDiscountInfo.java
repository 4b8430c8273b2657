/*
 * RrtMsg message whose data is a list of DiscountInfo entries, each carrying a cover url, id,
 * remaining time, product pool and title. The getters and setters only store and return values.
 */
package com.prirator.yohobuy.sale.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class SaleDiscountInfo extends RrtMsg {

    private List<DiscountInfo> data;

    public List<DiscountInfo> getData() {
        return data;
    }

    public void setData(List<DiscountInfo> data) {
        this.data = data;
    }

    /**
     * Distinct from SaleHomeDiscount.DiscountInfo, which has more fields and keeps left_time as a
     * long rather than an int.
     */
    public class DiscountInfo {
        private String cover_url;
        private int id;
        private int left_time;
        private int product_pool;
        private String title;

        public String getCover_url() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public int getLeft_time() {
            return left_time;
        }

        public int getProduct_pool() {
            return product_pool;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeft_time(int left_time) {
            this.left_time = left_time;
        }

        public void setProduct_pool(int product_pool) {
            this.product_pool = product_pool;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
