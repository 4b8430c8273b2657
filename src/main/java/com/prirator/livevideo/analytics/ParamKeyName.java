/*
 * Defines the keys for extra parameters attached to live video analytics events, such as the room
 * and product identifiers.
 */
package com.prirator.livevideo.analytics;

/**
 * 额外参数名称定义
 */
public class ParamKeyName {

    public interface ILiveVideo{
        String ROOM_ID = "ROOM_ID";
        String ROOM_NAME = "ROOM_NAME";
        String PRD_ID = "PRD_ID";
        String PRD_SIZE = "PRD_SIZE";
        String PRD_COLOR = "PRD_COLOR";
        String PRD_NUM = "PRD_NUM";
    }
}
