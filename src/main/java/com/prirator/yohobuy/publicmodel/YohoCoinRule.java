/*
 * Holds a coin payment rule as two raw Strings, a limit and a maximum-rate description;
 * TakeOrderInfo fills both from its yoho_coin_pay_rule object.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class YohoCoinRule extends RrtMsg{

	private String num_limit;
	private String max_pay_rate_desc;
	public String getNum_limit() {
		return num_limit;
	}
	public void setNum_limit(String num_limit) {
		this.num_limit = num_limit;
	}
	public String getMax_pay_rate_desc() {
		return max_pay_rate_desc;
	}
	public void setMax_pay_rate_desc(String max_pay_rate_desc) {
		this.max_pay_rate_desc = max_pay_rate_desc;
	}
	
	
}
