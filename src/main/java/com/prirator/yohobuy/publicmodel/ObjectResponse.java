/*
 * Wraps one ObjectData value as the data of an ApiResult response.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class ObjectResponse extends ApiResult{
    private ObjectData data;

    public ObjectData getData() {
        return data;
    }

    public void setData(ObjectData data) {
        this.data = data;
    }

}
