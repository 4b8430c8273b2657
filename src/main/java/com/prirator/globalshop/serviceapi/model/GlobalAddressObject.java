package com.prirator.globalshop.serviceapi.model;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the global-shop address list (order/api/v1/address/infoList): the user's addresses.
 */
public class GlobalAddressObject extends RrtMsg {
    private List<GlobalAddress> data;

    public List<GlobalAddress> getData() {
        return data;
    }

    public void setData(List<GlobalAddress> data) {
        this.data = data;
    }
}
