/*
 * Wraps an RrtMsg response whose payload is one ExchangeDataInfo, which stays null until setData
 * is called.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

public class ExchangeInfo extends RrtMsg {
	private static final long serialVersionUID = 1L;

	private ExchangeDataInfo data;

	public ExchangeDataInfo getData() {
		return data;
	}

	public void setData(ExchangeDataInfo data) {
		this.data = data;
	}
}
