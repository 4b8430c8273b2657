/*
 * Holds one goods line read from a JSONObject. The constructor copies eight fields by key with
 * optString, so an absent key does not throw. The rest of the class is plain getters and setters
 * plus a toString that lists field values.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape, and changing fields or methods changes it.
 */
public class GoodsList implements Serializable {
    private String goods_type;
    private String product_skc;
    private String product_sku;

    private String buy_number;		// 购买数量
    private String goods_images;	// 商品图片
    private String product_name;	// 商品名字
    private String product_skn;
    /**
     * The class does not override equals or hashCode, so two lines with the same product_id and
     * SKU values are still different objects in sets and maps.
     */
    private String product_id;
    
    /**
     * Each field comes from the key of the same name and is stored as text, because optString
     * converts non-string values. For example, {"buy_number":2} is stored as "2".
     */
    public GoodsList(JSONObject jsonObject){
        buy_number = jsonObject.optString("buy_number");
        goods_images = jsonObject.optString("goods_images");
        goods_type = jsonObject.optString("goods_type");
        product_id = jsonObject.optString("product_id");
        product_name = jsonObject.optString("product_name");
        product_skc= jsonObject.optString("product_skc");
        product_skn =jsonObject.optString("product_skn");
        product_sku =jsonObject.optString("product_sku");
    }

    public String getBuy_number() {
        return buy_number;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_skc() {
        return product_skc;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_skc(String product_skc) {
        this.product_skc = product_skc;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    /**
     * Builds a single-line listing with each value in single quotes; a null field prints as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "GoodsList{" +
                "buy_number='" + buy_number + '\'' +
                ", goods_images='" + goods_images + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_skc='" + product_skc + '\'' +
                ", product_skn='" + product_skn + '\'' +
                ", product_sku='" + product_sku + '\'' +
                ", buy_number='" + buy_number + '\'' +
                ", goods_images='" + goods_images + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_skc='" + product_skc + '\'' +
                ", product_skn='" + product_skn + '\'' +
                ", product_sku='" + product_sku + '\'' +
                '}';
    }
}
