/*
 * Holds one page of feedback items together with the paging counters total, page_total and page.
 * The counters are kept as strings, so callers must parse them before comparing or doing
 * arithmetic, because string order puts "10" before "9".
 */
package com.prirator.yohobuy.mine.model;

import java.util.List;

public class FeedBackDataInfo {
    private String total;
    private String page_total;
    private String page;
    private List<FeedBackItemInfo> list;

    public List<FeedBackItemInfo> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }

    public String getPage_total() {
        return page_total;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<FeedBackItemInfo> list) {
        this.list = list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
