/*
 * Describes one reminder entry entirely as strings, with a getter and a setter for each field.
 */
package com.prirator.yohobuy.restrictedchannel.model;

public class MyRemindItemParams {

    private String limitProductCode;

    private String productSkn;

    private String productName;

    /**
     * price and saleTime are held as unparsed text, so any formatting or arithmetic is left to the
     * caller.
     */
    private String price;

    private String saleTime;

    private String reminderId;

    /**
     * Written only through setDefaultImage and read back through getDefaultUrl.
     */
    private String defaultUrl    ;

    public String getDefaultUrl() {
        return defaultUrl;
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

    public String getReminderId() {
        return reminderId;
    }

    public String getSaleTime() {
        return saleTime;
    }

    /**
     * The only writer of defaultUrl, so whatever value is set here is what getDefaultUrl returns.
     */
    public void setDefaultImage(String defaultUrl) {
        this.defaultUrl = defaultUrl;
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

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }
}
