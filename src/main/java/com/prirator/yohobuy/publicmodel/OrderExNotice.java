/*
 * Wraps a single notice string in an inner data object reached through getData and setData.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class OrderExNotice extends RrtMsg{
	private OrderExNoticeData data;

	public OrderExNoticeData getData() {
		return data;
	}

	public void setData(OrderExNoticeData data) {
		this.data = data;
	}

	public class OrderExNoticeData {
		/**
		 * Package-private, so classes in this package can read it without the getter.
		 */
		String notice;

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

	}

}
