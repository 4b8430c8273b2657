/*
 * Keep-alive command: the constructor fixes cmd to CMD_C_HEART and msg to a constant text, so
 * callers only set room before calling toJson.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

/**
 * 心跳
 */
public class HeartCmd extends BaseCmd {
    public String msg;
    public int room;

    public HeartCmd() {
        cmd = CmdConstant.CMD_C_HEART;
        msg = "heartAndroid!";
    }

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
