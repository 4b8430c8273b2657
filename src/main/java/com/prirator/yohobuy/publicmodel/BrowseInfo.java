package com.prirator.yohobuy.publicmodel;

/**
 * One product-browse log row: the product's SKN and when it was viewed (milliseconds, as text).
 */
public class BrowseInfo {
    private String product_skn;
    private String time;

    public String getProductSkn() {
        return product_skn;
    }

    public void setProductSkn(String productSkn) {
        this.product_skn = productSkn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
