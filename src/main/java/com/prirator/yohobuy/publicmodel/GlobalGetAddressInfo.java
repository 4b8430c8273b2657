/*
 * Response message that extends RrtMsg with one GlobalAddress payload, which is null until set.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

public class GlobalGetAddressInfo extends RrtMsg{
    private GlobalAddress  data;

    public GlobalAddress  getData() {
        return data;
    }

    public void setData(GlobalAddress  data) {
        this.data = data;
    }
    
}
