/*
 * RrtMsg response whose data is a list of WechatPublicNumListInfo entries; the list is null until
 * setData is called.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class WechatPublicNumInfo extends RrtMsg{
	private List<WechatPublicNumListInfo> data;

	public List<WechatPublicNumListInfo> getData() {
		return data;
	}

	public void setData(List<WechatPublicNumListInfo> data) {
		this.data = data;
	}
}
