/*
 * Defines two event constants: user info is ready, or user info was updated.
 */
package com.prirator.im.imservice.event;

public enum  UserInfoEvent {
    USER_INFO_OK,
    USER_INFO_UPDATE;
}
