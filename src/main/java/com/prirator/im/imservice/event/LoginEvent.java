package com.prirator.im.imservice.event;

/**
 * connectServer passes LOGIN_OK along before it requests the message server addresses.
 */
public enum LoginEvent {
    NONE,
    // 正在登陆
    LOGINING,
    // 登陆OK
    LOGIN_OK,
    // 内部异常的登陆失败，重试
    LOGIN_INNER_FAILED,
    // 验证错误
    LOGIN_AUTH_FAILED,
    // 被踢出
    LOGIN_OUT,
    // 本地信息ok
    LOCAL_LOGIN_SUCCESS,
    // 本地登陆OK，开始请求MessageServer的地址
    LOCAL_LOGIN_MSG_SERVICE,
    // PC端上线
    PC_ONLINE,
    // PC端下线
    PC_OFFLINE,
    // 踢出PC成功
    KICK_PC_SUCCESS,
    // 踢出PC失败
    KICK_PC_FAILED,
}
