package com.prirator.yohobuy.qrcode.model;

import org.litepal.crud.DataSupport;

/**
 * A product found by scanning, kept in the local scan history (one row per scan; the history list
 * reads them newest id first). scan_type "1" marks a product code.
 */
public class HistoryProduct extends DataSupport {

    private long id;
    private String img;
    private String productId;
    private String productSKN;
    private String scan_type;
    private String time;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductSKN() {
        return productSKN;
    }

    public void setProductSKN(String productSKN) {
        this.productSKN = productSKN;
    }

    public String getScan_type() {
        return scan_type;
    }

    public void setScan_type(String scan_type) {
        this.scan_type = scan_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
