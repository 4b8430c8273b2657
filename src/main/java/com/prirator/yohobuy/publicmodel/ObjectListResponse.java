/*
 * Wraps a list of ObjectItem entries as the data of an ApiResult response.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

import unnamed.ApiResult;

public class ObjectListResponse extends ApiResult{
    /**
     * Package-private rather than private, and null until set.
     */
    List<ObjectItem> data;

    public List<ObjectItem> getData() {
        return data;
    }

    public void setData(List<ObjectItem> data) {
        this.data = data;
    }
}
