package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply whose data is a single value (the praise count of a card).
 */
public class DataResponse extends RrtMsg {
    private String data;

    public String getData() {
        return data;
    }

}
