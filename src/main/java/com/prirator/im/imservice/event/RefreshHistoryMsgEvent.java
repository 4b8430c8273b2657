/*
 * A mutable carrier for one batch of history messages from a session, with its paging fields. It
 * has no logic.
 */
package com.prirator.im.imservice.event;

import com.prirator.im.DB.entity.MessageEntity;

import java.util.List;

public class RefreshHistoryMsgEvent {
    public String sessionKey;
    /**
     * 默认是0
     */
    public int pullTimes;
    public List<MessageEntity> listMsg;
    /**
     * 最早的一条信息的id
     */
    public int lastMsgId;
    public int count;
    public int peerId;
    public int peerType;
}
