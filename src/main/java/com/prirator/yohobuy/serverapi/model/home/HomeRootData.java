package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * A page of home (or sale, outlet, global shop) floors: the floors parsed by HomeListParser, in
 * the order of the reply, and the paging fields of its "data".
 */
public class HomeRootData extends RrtMsg {

    private List<HomeBaseData> list;
    private int total;
    private int totalPage;
    private int page;

    public List<HomeBaseData> getList() {
        return list;
    }

    public void setList(List<HomeBaseData> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
