/*
 * Holds a response whose only extra field is a string result, on top of the base message type.
 */
package com.prirator.yohobuy.seckill;

import cn.cyretix.entry.RrtMsg;

public class SeckillBean extends RrtMsg {
    String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
