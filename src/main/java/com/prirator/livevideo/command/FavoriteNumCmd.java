/*
 * Like-count command holding user id, click count, room and msg, serialized through JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

/**
 * 收到喜欢
 */
public class FavoriteNumCmd extends BaseCmd {
    public String uid;
    public int clicks;
    public int room;
    /**
     * Unlike AddFavoriteCmd, msg here is an int, so it defaults to 0 rather than null.
     */
    public int msg;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
