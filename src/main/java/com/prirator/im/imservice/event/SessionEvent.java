/*
 * Defines event constants for loading the recent-session list and for pinning a session.
 */
package com.prirator.im.imservice.event;

public enum SessionEvent {
    RECENT_SESSION_LIST_SUCCESS,
    RECENT_SESSION_LIST_FAILURE,
    RECENT_SESSION_LIST_UPDATE,
    SET_SESSION_TOP,//置顶联系人
}
