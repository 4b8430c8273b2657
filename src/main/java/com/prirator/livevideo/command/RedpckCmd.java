/*
 * Carries a couponId and a room, both as Strings, unlike the int room of most other commands.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class RedpckCmd extends BaseCmd {
    public String couponId;
    public String room;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
