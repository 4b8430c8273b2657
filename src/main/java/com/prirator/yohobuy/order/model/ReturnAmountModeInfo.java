/*
 * Holds payout account details (payee_name, bank_name, bank_card, alipay_account and alipay_name)
 * as plain strings, with no mode field. These five names match fields of RefundReturnPayment, so a
 * caller can copy them across one by one. Nothing here does that copying or checks which group is
 * filled.
 */
package com.prirator.yohobuy.order.model;

public class ReturnAmountModeInfo {

    private String alipay_account;
    private String bank_card;
    private String payee_name;
    private String bank_name;
    private String alipay_name;

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

}
