/*
 * Wraps a single integer message status under data and exposes it only as an on or off check.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class PushState extends RrtMsg{

	private static final long serialVersionUID = 1L;
	private PushStateDetail data;

	public PushStateDetail getData() {
		return data;
	}

	public void setData(PushStateDetail data) {
		this.data = data;
	}

	public class PushStateDetail {
		private int msg_status;

		/**
		 * True only for status 1; 0, 2 or an unset field, which defaults to 0, all read as closed.
		 */
		public boolean isOpen() {
			return msg_status == 1; 
		}

		public void setMsg_status(int msg_status) {
			this.msg_status = msg_status;
		}
		
	}
}
