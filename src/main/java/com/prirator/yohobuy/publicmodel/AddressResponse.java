/*
 * Pairs ApiResult's shared response fields with a data field for the GlobalAddress payload, which
 * stays null until setData assigns it.
 */
package com.prirator.yohobuy.publicmodel;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

import unnamed.ApiResult;

/**
 * API result whose payload is one GlobalAddress.
 */
public class AddressResponse extends ApiResult{

    private GlobalAddress data;

    public GlobalAddress getData() {
        return data;
    }

    public void setData(GlobalAddress data) {
        this.data = data;
    }
}
