/*
 * API response envelope whose data part holds one page of products together with the product tabs
 * and a tab id. The inner ProductTabData is a non-static class with snake_case fields and matching
 * getters and setters.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.Product;

import java.util.List;

public class ProductTabsResponse extends ApiResult {

    /**
     * Stays null until setData is called. Callers must check it before reading the product list or
     * tabs.
     */
    private ProductTabData data;

    public ProductTabData getData() {
        return data;
    }

    public void setData(ProductTabData data) {
        this.data = data;
    }

    public class ProductTabData {
        private List<Product> product_list;
        /**
         * Until they are set, these int fields keep Java's default of 0. The list fields stay
         * null.
         */
        private int page_total;
        private int total;
        private int page;

        private List<ProductTab> tabs;
        /**
         * Stored as a String, unlike the int paging fields above.
         */
        private String tab_id;

        public List<Product> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<Product> product_list) {
            this.product_list = product_list;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<ProductTab> getTabs() {
            return tabs;
        }

        public void setTabs(List<ProductTab> tabs) {
            this.tabs = tabs;
        }

        public String getTab_id() {
            return tab_id;
        }

        public void setTab_id(String tab_id) {
            this.tab_id = tab_id;
        }
    }
}
