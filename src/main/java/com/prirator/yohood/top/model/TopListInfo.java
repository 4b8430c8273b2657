/*
 * Response message extending RrtMsg whose data field holds the TopBrandInfo list; the setter
 * stores the given list reference unchanged.
 */
package com.prirator.yohood.top.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * Description: top list response
 */
public class TopListInfo extends RrtMsg {
	private static final long serialVersionUID = 7959640342134425349L;

	private List<TopBrandInfo> data;


    public List<TopBrandInfo> getData() {
        return data;
    }

    public void setData(List<TopBrandInfo> data) {
        this.data = data;
    }
}
