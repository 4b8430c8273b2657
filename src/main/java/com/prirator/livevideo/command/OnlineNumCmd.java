/*
 * Online-count notice with user id, room, online count and an int msg field.
 */
package com.prirator.livevideo.command;

public class OnlineNumCmd extends BaseCmd {
    public String uid;
    public int room;
    public int onlineNums;
    public int msg;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return null;
    }
}
