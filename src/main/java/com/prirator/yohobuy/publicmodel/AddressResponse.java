package com.prirator.yohobuy.publicmodel;

import unnamed.AddressInfo;
import unnamed.ApiResult;

/**
 * API result whose payload is one AddressInfo.
 */
public class AddressResponse extends ApiResult{

    private AddressInfo data;

    public AddressInfo getData() {
        return data;
    }

    public void setData(AddressInfo data) {
        this.data = data;
    }
}
