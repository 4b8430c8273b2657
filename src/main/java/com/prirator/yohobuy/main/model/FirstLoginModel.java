package com.prirator.yohobuy.main.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response model that carries a data string and an alg string, both kept exactly as received.
 */
public class FirstLoginModel extends RrtMsg {

	private String data;
	
	private String alg;

	public String getAlg() {
		return alg;
	}

	public String getData() {
		return data;
	}

	public void setAlg(String alg) {
		this.alg = alg;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
}
