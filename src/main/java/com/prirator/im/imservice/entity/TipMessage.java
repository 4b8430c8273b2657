/*
 * Models a tip message as a MessageEntity subclass, built from a received entity through
 * parseFromNet.
 */
package com.prirator.im.imservice.entity;

import com.prirator.im.DB.entity.MessageEntity;

import java.io.Serializable;
import java.util.UUID;

public class TipMessage extends MessageEntity implements Serializable {

    public TipMessage() {
    }

    /**
     * Copies the shared fields from the entity, display type included.
     */
    private TipMessage(MessageEntity msg) {
        this.setContent(msg.getContent());
        this.setConversationId(msg.getConversationId());
        setMessageObjectId(msg.getMessageObjectId());
        setNewContent(msg.getNewContent());
        setSendTime(msg.getSendTime());
        setSessionId(msg.getSessionId());
        setType(msg.getType());
        setDisplayType(msg.getDisplayType());
        setIsMine(msg.getIsMine());
        setStatus(msg.getStatus());
        setUuid(msg.getUuid());
    }

    @Override
    public String getContent() {
        return super.getContent();
    }

    /**
     * Unlike the text parser, this keeps the entity's display type instead of forcing one. Status
     * becomes 3, a null UUID gets a random one, and the millisecond timestamp is cut to whole
     * seconds, so 2500 becomes 2.
     */
    public static TipMessage parseFromNet(MessageEntity entity,
                                           boolean isMine, String uuid, long timestamp ) {
        TipMessage txtMessage = new TipMessage(entity);
        txtMessage.setIsMine(isMine);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        txtMessage.setUuid(uuid);
        txtMessage.setStatus(3);
        timestamp = timestamp / 1000;
        txtMessage.setSendTime(timestamp);
        return txtMessage;
    }
}
