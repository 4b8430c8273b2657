/*
 * Carries one String, contetn, with a matching getter and setter and no other behaviour.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * 优惠币使用规则JavaBean
 */
public class YohoCoinRuleBean extends RrtMsg{
	
	private String contetn;

	public String getContetn() {
		return contetn;
	}

	public void setContetn(String contetn) {
		this.contetn = contetn;
	}
	
	
}
