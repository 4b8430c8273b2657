/*
 * One page of products from fastjson: the page number and page_total as Strings, plus product_list
 * of Products entries.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class LiveGoods {
    /**
     * page and page_total are Strings, so comparing them to find the last page needs parsing
     * first; as text, "9" sorts after "10".
     */
    @JSONField(name = "page")
    private String page;
    @JSONField(name = "page_total")
    private String page_total;
    @JSONField(name = "product_list")
    private ArrayList<Products> product_list;

    public String getPage() {
        return page;
    }

    public String getPage_total() {
        return page_total;
    }

    public ArrayList<Products> getProduct_list() {
        return product_list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public void setProduct_list(ArrayList<Products> product_list) {
        this.product_list = product_list;
    }
}
