/*
 * Wraps a reminder list reply: the RrtMsg status fields plus data, a list holding one
 * MyRemindItemParams per reminded product.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class MyRemindInfo extends RrtMsg {

    private List<MyRemindItemParams> data;

    public List<MyRemindItemParams> getData() {
        return data;
    }

    public void setData(List<MyRemindItemParams> data) {
        this.data = data;
    }
}
