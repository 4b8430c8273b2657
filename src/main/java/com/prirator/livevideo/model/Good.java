/*
 * One colour variant of a product as fastjson maps it: name, goods id, skc, colour id, name and
 * image, lists of Images and Size entries, an is_default flag and a status. Every @JSONField name
 * equals its Java field name, so JSON keys and property names match.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Good {
    @JSONField(name = "factory_goods_name")
    private String factory_goods_name;
    @JSONField(name = "goods_id")
    private String goods_id;
    @JSONField(name = "product_skc")
    private String product_skc;
    @JSONField(name = "color_id")
    private String color_id;
    @JSONField(name = "color_name")
    private String color_name;
    @JSONField(name = "color_image")
    private String color_image;
    /**
     * images_list and size_list stay null when the JSON lacks those keys, so check them before
     * iterating.
     */
    @JSONField(name = "images_list")
    private List<Images> images_list;
    @JSONField(name = "size_list")
    private List<Size> size_list;
    /**
     * is_default and status are kept as Strings; what their values mean is decided by callers.
     */
    @JSONField(name = "is_default")
    private String is_default;
    @JSONField(name = "status")
    private String status;

    public String getColor_id() {
        return color_id;
    }

    public String getColor_image() {
        return color_image;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getFactory_goods_name() {
        return factory_goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public List<Images> getImages_list() {
        return images_list;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getProduct_skc() {
        return product_skc;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this object.
     */
    public List<Size> getSize_list() {
        return size_list;
    }

    public String getStatus() {
        return status;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setColor_image(String color_image) {
        this.color_image = color_image;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public void setFactory_goods_name(String factory_goods_name) {
        this.factory_goods_name = factory_goods_name;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setImages_list(List<Images> images_list) {
        this.images_list = images_list;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setProduct_skc(String product_skc) {
        this.product_skc = product_skc;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setSize_list(List<Size> size_list) {
        this.size_list = size_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
