/*
 * One page of consultations: the Consult list plus total, page and page_total, with all the
 * counters kept as strings.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

public class ConsultList {
    private String total;
    private String page;
    private String page_total;
    /**
     * Null until setList is called; there is no empty default.
     */
    private List<Consult> list;

    public List<Consult> getList() {
        return list;
    }

    public void setList(List<Consult> list) {
        this.list = list;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage_total() {
        return page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
