/*
 * Carries the payout details for a refund: a remark, area_code, payee and bank fields (payee_name,
 * bank_name, head_bank_name, bank_card, province, city, bank_id), alipay_account and alipay_name,
 * and a return_amount_mode string. All twelve values arrive through the single constructor, and
 * setters then replace them one at a time. Every field is a String. Nothing in the class ties
 * which fields must be filled to the chosen return_amount_mode, so that rule has to be kept by
 * whoever builds the object.
 */
package com.prirator.yohobuy.order.model;

public class RefundReturnPayment {

    private String remark;
    private String area_code;
    private String payee_name;
    private String bank_name;
    private String bank_card;
    private String province;
    private String city;
    private String alipay_account;
    private String alipay_name;
    /**
     * Selects the payout route as an opaque string. This class never reads it, so bank and alipay
     * fields can both be set at the same time.
     */
    private String return_amount_mode;
    private String head_bank_name;
    private String bank_id;

    /**
     * With twelve positional String parameters, a swapped argument such as bank_name and bank_card
     * still compiles. Match the order remark, area_code, payee_name, bank_name, bank_card,
     * province, city, alipay_account, alipay_name, return_amount_mode, head_bank_name, bank_id.
     * There is no no-argument constructor.
     */
    public RefundReturnPayment(String remark, String area_code, String payee_name, String bank_name,
                               String bank_card, String province, String city, String alipay_account,
                               String alipay_name, String return_amount_mode, String head_bank_name, String bank_id) {
        this.remark = remark;
        this.area_code = area_code;
        this.payee_name = payee_name;
        this.bank_name = bank_name;
        this.bank_card = bank_card;
        this.province = province;
        this.city = city;
        this.alipay_account = alipay_account;
        this.alipay_name = alipay_name;
        this.return_amount_mode = return_amount_mode;
        this.head_bank_name = head_bank_name;
        this.bank_id = bank_id;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCity() {
        return city;
    }

    public String getHead_bank_name() {
        return head_bank_name;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getProvince() {
        return province;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturn_amount_mode() {
        return return_amount_mode;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHead_bank_name(String head_bank_name) {
        this.head_bank_name = head_bank_name;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturn_amount_mode(String return_amount_mode) {
        this.return_amount_mode = return_amount_mode;
    }
}
