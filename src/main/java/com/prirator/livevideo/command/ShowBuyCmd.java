/*
 * Purchase display command with room, name, uid and message, all Strings, serialized through
 * JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class ShowBuyCmd extends BaseCmd {
    public String room;
    public String name;
    public String uid;
    public String msg;


    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
