/*
 * End-of-live summary: user id, audience count as an int, duration and like count as Strings,
 * message and room, passed whole to JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

/**
 * 直播结束
 */
public class LiveOverCmd  extends BaseCmd  {
    public String uid;  //用户ID
    public int audienceNums; //看直播人数
    /**
     * Kept as a String rather than a number, so any formatting comes from whoever fills it.
     */
    public String videoLen; //直播时长
    public String likeNums; //喜欢人数
    public String msg; //结束
    public int room;


    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
