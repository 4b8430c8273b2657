/*
 * Holds one cart item for submission: an int SKU, an int quantity, and string selection, promotion
 * id and goods type. Each field has a plain getter and setter with no checks, so the ints start at
 * 0 and the strings at null until set.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

/**
 * 商品提交类
 * 
 */
public class ProductSubmitItem {

    /**
     * 商品Sku
     */
    private int product_sku;

    /**
     * 商品数量
     */
    private int buy_number;

    /**
     * 是否选中
     */
    private String selected;

    /**
     * 优惠ID
     */
    private String promotion_id;

    /**
     * 商品类型
     */
    private String goods_type;

    public int getBuy_number() {
        return buy_number;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public int getProduct_sku() {
        return product_sku;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getSelected() {
        return selected;
    }

    public void setBuy_number(int buy_number) {
        this.buy_number = buy_number;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * The SKU is an int here, while GlobalGoodInfo keeps product_sku as a string, so a string
     * value has to be converted before it is set.
     */
    public void setProduct_sku(int product_sku) {
        this.product_sku = product_sku;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

}
