/*
 * Serializable bean for one brand with eight String fields. Each field is read and written through
 * plain getters and setters that do no checks and derive no values.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing a field changes that value, and instances serialized before the change can then no
 * longer be read back.
 */
public class Brand implements Serializable{
    private String brand_alif;
    private String brand_doamin;
    private String brand_ico;
    private String brand_name;
    private String brand_name_substr;
    /**
     * The id is kept as a String, so ids are compared as text rather than as numbers, and it is
     * null until setId stores a value.
     */
    private String id;
    /**
     * Both flags are Strings rather than booleans, so whatever text a caller passes is kept
     * unchanged. Callers must compare that text themselves.
     */
    private String is_hot;
    private String is_show_new;
    public String getBrand_alif() {
        return brand_alif;
    }
    public String getBrand_doamin() {
        return brand_doamin;
    }
    public String getBrand_ico() {
        return brand_ico;
    }
    public String getBrand_name() {
        return brand_name;
    }
    public String getBrand_name_substr() {
        return brand_name_substr;
    }
    public String getId() {
        return id;
    }
    public String getIs_hot() {
        return is_hot;
    }
    public String getIs_show_new() {
        return is_show_new;
    }
    public void setBrand_alif(String brand_alif) {
        this.brand_alif = brand_alif;
    }
    public void setBrand_doamin(String brand_doamin) {
        this.brand_doamin = brand_doamin;
    }
    public void setBrand_ico(String brand_ico) {
        this.brand_ico = brand_ico;
    }
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
    public void setBrand_name_substr(String brand_name_substr) {
        this.brand_name_substr = brand_name_substr;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
    public void setIs_show_new(String is_show_new) {
        this.is_show_new = is_show_new;
    }
    
}
