/*
 * Defines outcome values for a reconnect attempt; they carry no data.
 */
package com.prirator.im.imservice.event;

public enum ReconnectEvent {
    NONE,
    SUCCESS,
    /**
     * 其他方式在进行登录，此时关闭正在重连的请求
     */
    DISABLE
}
