/*
 * Message type for a ranked product listing: it extends RrtMsg and its data holds one page of
 * products, paging counters, the current tab id and the list of tabs. The types are plain holders
 * whose setters store values without checks.
 */
package com.prirator.yohobuy.sale.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.publicmodel.Product;

import java.util.List;

public class HotSaleTopInfo extends RrtMsg {

    /**
     * Null until setData is called.
     */
    private HotSaleTop100Info data;

    public HotSaleTop100Info getData() {
        return data;
    }

    public void setData(HotSaleTop100Info data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HotSaleTopInfo.
     */
    public class HotSaleTop100Info {
        private int page;
        private int page_total;
        /**
         * One page of products; page, page_total and total carry the paging counters reported
         * alongside it.
         */
        private List<Product> product_list;
        private String tab_id;
        private List<TabInfo> tabs;
        private int total;

        public int getPage() {
            return page;
        }

        public int getPage_total() {
            return page_total;
        }

        public List<Product> getProduct_list() {
            return product_list;
        }

        public String getTab_id() {
            return tab_id;
        }

        public List<TabInfo> getTabs() {
            return tabs;
        }

        public int getTotal() {
            return total;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public void setProduct_list(List<Product> product_list) {
            this.product_list = product_list;
        }

        public void setTab_id(String tab_id) {
            this.tab_id = tab_id;
        }

        public void setTabs(List<TabInfo> tabs) {
            this.tabs = tabs;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
