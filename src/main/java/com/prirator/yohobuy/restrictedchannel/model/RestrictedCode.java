/*
 * Models a reply listing limit-code products, split into limitCodeProducts and
 * invalidLimitCodeProducts, each holding LimitCodeProductVo entries. RestrictedCode wraps the
 * RrtMsg status fields around a RestrictedCodeData payload, and every class here only stores and
 * returns values.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;

/**
 * Silences the compiler warning about a serializable class that declares no serialVersionUID.
 */
@SuppressWarnings("serial")
public class RestrictedCode extends RrtMsg {
    private RestrictedCodeData data;

    public RestrictedCodeData getData() {
        return data;
    }

    public void setData(RestrictedCodeData data) {
        this.data = data;
    }

    /**
     * Both lists are declared as ArrayList rather than List, so the setters accept only ArrayList
     * instances and the getters hand back the stored list itself.
     */
    public static class RestrictedCodeData {
        private ArrayList<LimitCodeProductVo> invalidLimitCodeProducts;

        private ArrayList<LimitCodeProductVo> limitCodeProducts;

        public ArrayList<LimitCodeProductVo> getInvalidLimitCodeProducts() {
            return invalidLimitCodeProducts;
        }

        public ArrayList<LimitCodeProductVo> getLimitCodeProducts() {
            return limitCodeProducts;
        }

        public void setInvalidLimitCodeProducts(
                ArrayList<LimitCodeProductVo> invalidLimitCodeProducts) {
            this.invalidLimitCodeProducts = invalidLimitCodeProducts;
        }

        public void setLimitCodeProducts(ArrayList<LimitCodeProductVo> limitCodeProducts) {
            this.limitCodeProducts = limitCodeProducts;
        }
    }

    /**
     * One product line with its limit code; color_name and size_name keep underscore names, unlike
     * the camel-case colorName and sizeName used in RestrictedDetails.
     */
    public static class LimitCodeProductVo {

        private String color_name;

        private String defaultUrl;

        private String limitCode;

        private String limitProductCode;

        private String price;

        private String productName;

        private String productSkn;

        private String productSku;

        private String size_name;

        /**
         * Kept as raw text; this class attaches no meaning to its values.
         */
        private String status;

        /**
         * Starts at 0, so an entry whose type was never set reports 0 from getType.
         */
        private int type = 0;

        public String getColor_name() {
            return color_name;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public String getLimitCode() {
            return limitCode;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public String getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public String getProductSku() {
            return productSku;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        /**
         * The parameter is named color, but the value lands in color_name and is read back by
         * getColor_name.
         */
        public void setColor_name(String color) {
            color_name = color;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public void setLimitCode(String limitCode) {
            this.limitCode = limitCode;
        }

        public void setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

        public void setProductSku(String productSku) {
            this.productSku = productSku;
        }

        public void setSize_name(String size) {
            size_name = size;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
