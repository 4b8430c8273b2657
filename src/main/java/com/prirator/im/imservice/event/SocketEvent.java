/*
 * Defines the states of requesting the message server's address and then connecting to it or
 * losing the connection.
 */
package com.prirator.im.imservice.event;

public enum SocketEvent {
    NONE,
    /**
     * 请求msfServer地址
     */
    REQING_MSG_SERVER_ADDRS,
    REQ_MSG_SERVER_ADDRS_FAILED,
    REQ_MSG_SERVER_ADDRS_SUCCESS,

    CONNECTING_MSG_SERVER,
    CONNECT_MSG_SERVER_SUCCESS,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_DISCONNECTED,

}
