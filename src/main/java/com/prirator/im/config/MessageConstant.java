/*
 * Int codes grouped by use: conversation and sender states, message delivery status, image load
 * status, audio read status and link status. Values repeat both across and within groups, so a
 * code has meaning only next to the field it is compared with.
 */
package com.prirator.im.config;

public interface MessageConstant {
    int OUT_SERVICE = 0;
    int LINE_UP = 1;
    int MANUAL_SERVICE = 2;
    int ROBOT_SEND = 103;
    int CU_SEND = 3;
    int CS_SEND = 10003;
    /**
     * Same value as LINE_UP, so a switch over one int cannot list both as separate cases.
     */
    int ENTER = 1;
    int NEW_CU = 10004;

    int TRANSFER = 1006;
    int CS_CHANGE_STATE = 10002;
    int WAIT_ROBOT_RESP = 777777;
    int CS_ENTER = 10001;
    int SUC_DISTRIBUTE = 10009;

    int CS_CHATTING = 5000000;
    int CS_REQ_EVAL = 10;
    int TRANSFER_REQ = 10006;
    int TRANS_REQ_ANSWER = 10007;
    int OFFLINE = 999999999;
    int OP_LEAVE = 999999998;
    /**
     * Equal to CU_SEND (3).
     */
    int MANUAL_SERVICE_BY_ADMIN = 3;
    int EVAL_INVITE = 10005;
    int BREAK_TIME = 5;

    int MSG_SENDING = 1;
    int MSG_FAILURE = 2;
    int MSG_SUCCESS = 3;

    int IMAGE_UNLOAD = 1;
    int IMAGE_LOADING = 2;
    int IMAGE_LOADED_SUCCESS = 3;
    int IMAGE_LOADED_FAILURE = 4;
    
    int AUDIO_READED = 2;
    int AUDIO_UNREAD = 1;

    int LINK_SUCCESS = 2;
    
}
