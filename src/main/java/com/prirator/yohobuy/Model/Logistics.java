/*
 * Serializable pair of strings for one logistics step, a location and a time, stored without
 * validation; the fixed serialVersionUID keeps saved forms readable.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class Logistics implements Serializable {
	private static final long serialVersionUID = 6397016525983409850L;
	private String LogAdress;
	private String LogTime;

	public String getLogAdress() {
		return LogAdress;
	}

	public void setLogAdress(String logAdress) {
		LogAdress = logAdress;
	}

	public String getLogTime() {
		return LogTime;
	}

	public void setLogTime(String logTime) {
		LogTime = logTime;
	}

}
