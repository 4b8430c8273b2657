/*
 * A data tree with no logic: the reply holds Data, which carries the page count and the page's
 * products. All product fields and accessors live on Item, and the three empty subclasses each
 * extend the one before, adding no members.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the limited-sale product lists (hot, coming soon, already on sale; parsed by Gson, key
 * "data"): one page of limited products. The screens name the list element Item, LimitProductVo,
 * Product or LimitProductItem; the element is a LimitProductItem, which is each of the others.
 */
public class LimitProductListResult extends ApiResult {
    private static final long serialVersionUID = 1L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable, as is Item, so a whole page, products included, can go through Java
     * serialization.
     */
    public static class Data implements Serializable {
        /**
         * Starts at 0, so an unset page count reads as zero pages rather than null.
         */
        private int page_total;
        private List<LimitProductItem> limitProductVoList;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public List<LimitProductItem> getLimitProductVoList() {
            return limitProductVoList;
        }

        /**
         * Keeps the given list itself, not a copy, so later edits to it show through the getter.
         */
        public void setLimitProductVoList(List<LimitProductItem> limitProductVoList) {
            this.limitProductVoList = limitProductVoList;
        }
    }

    /**
     * Every field is a String, price and saleTime included, so any number or time formatting is
     * left to the caller.
     */
    public static class Item implements Serializable {
        private String id;
        private String limitProductCode;
        private String productSkn;
        private String productName;
        private String defaultUrl;
        private String saleTime;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public void setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public String getSaleTime() {
            return saleTime;
        }

        public void setSaleTime(String saleTime) {
            this.saleTime = saleTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public static class LimitProductVo extends Item {
    }

    public static class Product extends LimitProductVo {
    }

    /**
     * The list is typed to this deepest class, so each element can be assigned to Item,
     * LimitProductVo or Product without a cast; the reverse needs a cast, which fails for an
     * object made as one of the shallower classes.
     */
    public static class LimitProductItem extends Product {
    }
}
