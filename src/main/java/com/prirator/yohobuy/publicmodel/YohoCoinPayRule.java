/*
 * Holds two text values of a coin payment rule, a coin count limit and a maximum pay-rate
 * description, which CheckoutInfo fills from its yoho_coin_pay_rule object.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class YohoCoinPayRule extends ApiResult {
    /** 最多可支付百分比提示 */
    private String max_pay_rate_desc;
    /** 0币使用数量上限 */
    private String num_limit;

    public String getMax_pay_rate_desc() {
        return max_pay_rate_desc;
    }

    public void setMax_pay_rate_desc(String max_pay_rate_desc) {
        this.max_pay_rate_desc = max_pay_rate_desc;
    }

    public String getNum_limit() {
        return num_limit;
    }

    public void setNum_limit(String num_limit) {
        this.num_limit = num_limit;
    }
}
