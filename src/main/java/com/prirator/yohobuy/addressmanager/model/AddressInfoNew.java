/*
 * Holds one address option for a list of choices: an id and caption, three flags kept as strings,
 * and a list position and selection mark that start at 0 and false until set.
 */
package com.prirator.yohobuy.addressmanager.model;

/**
 * 收货地址实体类
 *
 */
public class AddressInfoNew {

    /**
     * The three flag fields are plain Strings, so nothing here parses or checks them; callers
     * compare whatever text was stored.
     */
    private String  id, caption, is_support_express, is_delivery, is_cash_delivery;
    private int     pos;
    private boolean isSelected;

    public AddressInfoNew() {
    }

    /**
     * Arguments come caption first, then id, the reverse of the field order; every other field
     * keeps its default.
     */
    public AddressInfoNew(String caption, String id) {
        this.caption = caption;
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_support_express() {
        return is_support_express;
    }

    public void setIs_support_express(String is_support_express) {
        this.is_support_express = is_support_express;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getIs_cash_delivery() {
        return is_cash_delivery;
    }

    public void setIs_cash_delivery(String is_cash_delivery) {
        this.is_cash_delivery = is_cash_delivery;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
