/*
 * Purchase notice with an int room, buyer name and message, serialized through JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class SendBuyCmd extends BaseCmd {
    public int room;
    public String name;
    public String msg;


    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
