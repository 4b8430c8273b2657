/*
 * A plain bean with a getter and a setter for each of its seven string fields and no logic of its
 * own, so options can be built or changed in code as well as read.
 */
package com.prirator.yohobuy.publicmodel;

/**
 * One way to pay offered at checkout, as the checkout reply lists it (payment_way): default flag,
 * id, name, type, whether it is supported and why not. Flags stay "Y"/"N" strings.
 */
public class PaymentWay {
    /**
     * Holds "Y" or "N" text rather than a boolean, so callers compare strings; it stays null until
     * set.
     */
    private String isDefault;
    /**
     * Getter and setter names keep the underscores of the field names.
     */
    private String payment_id;
    private String payment_name;
    private String payment_type;
    private String payment_type_name;
    /**
     * Same "Y"/"N" text; is_support_message holds the reason to show when this is not "Y".
     */
    private String isSupport;
    private String is_support_message;

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public String getIs_support_message() {
        return is_support_message;
    }

    public void setIs_support_message(String is_support_message) {
        this.is_support_message = is_support_message;
    }
}
