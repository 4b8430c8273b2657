/*
 * Integer codes for audio recording and playback events and for chat-state message kinds, all in
 * one shared namespace. Each value from 1 to 9 and from 0x10 to 0x16 is used exactly once, so a
 * switch over them never has two cases with the same value.
 */
package com.prirator.im.config;

public class HandlerConstant {

    /**
     * Written in decimal, unlike the hex codes, but it fills the gap between RECEIVE_MAX_VOLUME
     * (3) and MSG_RECEIVED_MESSAGE (5).
     */
    public final static int RECORD_AUDIO_TOO_LONG = 4;

    /**
     * The hex and decimal forms give the same int, so 0x01 equals 1.
     */
    public final static int HANDLER_RECORD_FINISHED = 0x01;
    public final static int HANDLER_STOP_PLAY = 0x02;
    public final static int RECEIVE_MAX_VOLUME = 0x03;

    /** 收到消息*/
    public static final int MSG_RECEIVED_MESSAGE = 0x05;
    /** 转成离线消息*/
    public static final int MSG_OUT_SERVICE_MESSAGE = 0x06;
    /** 排队中*/
    public static final int MSG_LINE_UP_MESSAGE = 0x07;
    /** 人工接入*/
    public static final int MSG_MANUAL_SERVICE_MESSAGE = 0x08;

    /** 全程服务异常切换到离线*/
    public static final int MSG_SERVICE_DISCONNECTED_MESSAGE = 0x09;

    /** 客服对话中*/
    public static final int MSG_CS_CHATTING_MESSAGE = 0x11;
    /** 客户加入*/
    public static final int MSG_ENTER_MESSAGE = 0x10;
    /** 待机状态*/
    public static final int MSG_WAIT_MESSAGE = 0x16;
    /** 评价邀请消息*/
    public static final int MSG_EVAL_INVITE_MESSAGE = 0x12;

    /** 断线消息*/
    public static final int MSG_BREAK_TIME_MESSAGE = 0x13;
    /** 消息离线*/
    public static final int MSG_OFFLINE_MESSAGE = 0x14;
    /** 客服离线*/
    public static final int MSG_OP_LEAVE_MESSAGE = 0x15;
    
}
