/*
 * Models an API result whose data splits limit-code products into a valid list and an invalid
 * list. LimitCodeProduct is a plain record of product identity, price, status, size, color and
 * codes, all stored as strings, plus an int type. Nothing here parses JSON; the records are filled
 * through their setters.
 */
package unnamed;

import java.util.ArrayList;

public class LimitCodeResponse extends ApiResult {

    /**
     * Price and status are strings, so any numeric or state comparison requires parsing by the
     * caller.
     */
    public static class LimitCodeProduct {
        private String defaultUrl;
        private String productSkn;
        private String limitProductCode;
        private String price;
        private String productName;
        private String status;
        private String size_name;
        private String limitCode;
        private String productSku;
        private String color_name;

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }


        /**
         * Starts at 0 unless setType is called; unlike the string fields, it is never null.
         */
        private int type = 0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLimitCode() {
            return limitCode;
        }

        public void setLimitCode(String limitCode) {
            this.limitCode = limitCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public String getLimitProductCode() {
            return limitProductCode;
        }

        public void setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
        }

        /**
         * size_name and color_name keep their underscores in both the field and the accessor
         * names. productSku does not, though its setter's parameter is product_sku.
         */
        public void setProductSku(String product_sku) {
            this.productSku = product_sku;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getProductSku() {
            return productSku;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getSize_name() {
            return size_name;
        }
    }

    /**
     * Holds the valid and invalid product lists. Each is null until its setter runs, and the
     * getters return the stored list itself, so edits made through them change the group.
     */
    public static class LimitCodeGroup {
        private ArrayList<LimitCodeProduct> limitCodeProducts;

        public void setLimitCodeProducts(ArrayList<LimitCodeProduct> limitCodeProducts) {
            this.limitCodeProducts = limitCodeProducts;
        }


        public void setInvalidLimitCodeProducts(ArrayList<LimitCodeProduct> invalidLimitCodeProducts) {
            this.invalidLimitCodeProducts = invalidLimitCodeProducts;
        }

        private ArrayList<LimitCodeProduct> invalidLimitCodeProducts;

        public ArrayList<LimitCodeProduct> getLimitCodeProducts() {
            return this.limitCodeProducts;
        }

        public ArrayList<LimitCodeProduct> getInvalidLimitCodeProducts() {
            return this.invalidLimitCodeProducts;
        }
    }


    /**
     * Null until setData is called.
     */
    private LimitCodeGroup data;


    public LimitCodeGroup getData() {
        return data;
    }

    public void setData(LimitCodeGroup data) {
        this.data = data;
    }


}
