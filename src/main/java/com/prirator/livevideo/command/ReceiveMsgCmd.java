/*
 * Incoming chat message with sender uid, room, name, avatar and text, the same fields as
 * SendMsgCmd.
 */
package com.prirator.livevideo.command;

public class ReceiveMsgCmd extends BaseCmd {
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
        return null;
    }
}
