/*
 * Wraps one FeedBackDataInfo page in an RrtMsg. data stays null until setData is called.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class FeedbackInfo extends RrtMsg {
    private FeedBackDataInfo data;

    public FeedBackDataInfo getData() {
        return data;
    }

    public void setData(FeedBackDataInfo data) {
        this.data = data;
    }
}
