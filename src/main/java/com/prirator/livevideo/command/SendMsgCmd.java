/*
 * Outgoing chat message with sender uid, room, name, avatar and text; toJson hands the whole
 * object to JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class SendMsgCmd extends BaseCmd {
    public String uid;
    public int room;
    public String name;
    public String avatar;
    public String msg;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
