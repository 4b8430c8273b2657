/*
 * Holds one payParams string inside a nested payload object, which is created on first read when
 * none was set.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class AlipayBeforehandInfo extends RrtMsg {

	private AlipayBeforehandData data;

	/**
	 * Never returns null: when no payload was set, it creates one whose payParams is the empty
	 * string and keeps it, so later calls return that same object until setData replaces it.
	 */
	public AlipayBeforehandData getData() {
		if (this.data == null) {
			this.data = new AlipayBeforehandData();
		}
		return data;
	}

	public void setData(AlipayBeforehandData data) {
		this.data = data;
	}

	public class AlipayBeforehandData {
		private String payParams = "";

		public String getPayParams() {
			return payParams;
		}

		public void setPayParams(String payParams) {
			this.payParams = payParams;
		}

	}
}
