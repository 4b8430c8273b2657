package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the praise / cancel-praise requests of a share order (parsed by Gson): the praise
 * count after the change.
 */
public class ShowGetPraiseNum extends RrtMsg {

    private int data;

    public int getData() {
        return data;
    }
}
