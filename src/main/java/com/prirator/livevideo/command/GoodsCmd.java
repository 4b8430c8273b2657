/*
 * Command naming one product by its skn value, with a message, serialized through JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class GoodsCmd extends BaseCmd {
    public String skn;
    public String msg;


    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
