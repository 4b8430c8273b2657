/*
 * Holds a like event's user id, room number, click count and message; toJson hands the whole
 * object to JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

/**
 * 添加喜欢
 */
public class AddFavoriteCmd extends BaseCmd {
    public String uid;
    public int room;
    public int clicks;
    public String msg;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
