/*
 * An ApiResult carrying one Notice, which holds a single notice string; Notice is an inner class,
 * so it needs an enclosing NoticeResponse instance.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class NoticeResponse extends ApiResult {

	private Notice data;

	public void setData(Notice data) {
		this.data = data;
	}

	public Notice getData() {
		return data;
	}

	public class Notice{
		String notice;

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public String getNotice() {
			return notice;
		}
	}
}
