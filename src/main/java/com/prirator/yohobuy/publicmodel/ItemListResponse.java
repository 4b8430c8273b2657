/*
 * Wraps a list of ListItem entries as the data of an ApiResult response. The list is null until
 * set.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

import unnamed.ApiResult;

public class ItemListResponse extends ApiResult{

    private static final long serialVersionUID = 5601827475939378079L;

    private List<ListItem>  data;

    public List<ListItem>  getData() {
        return data;
    }

    public void setData(List<ListItem>  data) {
        this.data = data;
    }
}
