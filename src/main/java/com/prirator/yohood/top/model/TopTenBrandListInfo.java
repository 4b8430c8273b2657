/*
 * Response message extending RrtMsg that carries a list of TopTenBrandInfo items in data; the
 * getter and setter pass the list reference through unchanged.
 */
package com.prirator.yohood.top.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * Description: top ten brand list response
 */
public class TopTenBrandListInfo extends RrtMsg {
	private static final long serialVersionUID = 2263852975986651302L;

	private List<TopTenBrandInfo> data;

    public List<TopTenBrandInfo> getData() {
        return data;
    }

    public void setData(List<TopTenBrandInfo> data) {
        this.data = data;
    }
}
