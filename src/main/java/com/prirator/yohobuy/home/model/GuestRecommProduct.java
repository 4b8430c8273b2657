/*
 * Holds one product recommended to a guest: brand name, brand id, SKN and default image as
 * strings, plus an isSelected flag.
 */
package com.prirator.yohobuy.home.model;

public class GuestRecommProduct {

    private String brand_name;

    private String product_skn;

    /**
     * A String here, while GoodsParams keeps brand_id as an int, so comparing the two needs a
     * conversion.
     */
    private String brand_id;

    private String default_images;

    /**
     * Starts false and changes only through setSelected; nothing in this class ties it to the
     * other fields.
     */
    private boolean isSelected;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getDefault_images() {
        return default_images;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
