package com.prirator.yohobuy.publicmodel;

/**
 * A product a signed-out user viewed: its SKN and the time (milliseconds, as text); uploaded as JSON (Gson) when the user signs in.
 */
public class HistoryItem {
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
