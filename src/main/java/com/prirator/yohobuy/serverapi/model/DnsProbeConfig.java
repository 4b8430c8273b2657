/*
 * Collects DNS probe entries as a list of untyped Object arrays; addDnsDataList appends batches
 * and getDnsDataList reads them.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

public class DnsProbeConfig extends RrtMsg {

	private List<Object[]> dnsDataList = new ArrayList<Object[]>(0);

	/**
	 * Appends in order and keeps duplicates; a null argument makes addAll throw a
	 * NullPointerException.
	 */
	public void addDnsDataList(List<Object[]> dnsData) {
		this.dnsDataList.addAll(dnsData);
	}

	/**
	 * 获取dns探测配置
	 */
	public List<Object[]> getDnsDataList() {
		// Never returns null, and an empty list is swapped for a new empty one; anything added to
		// the returned list goes into this object's list.
		if (this.dnsDataList == null || this.dnsDataList.size() <= 0) {
			this.dnsDataList = new ArrayList<Object[]>(0);
		}

		return this.dnsDataList;
	}

}
