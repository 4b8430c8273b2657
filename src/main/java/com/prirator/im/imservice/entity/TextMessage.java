/*
 * Models a plain text chat message as a MessageEntity subclass with an extra cType code and a
 * customer-service head. Outgoing messages come from buildForSend, stored ones from parseFromDB,
 * and received ones from parseFromNet. The csHead overload of parseFromNet delegates to the
 * shorter one and then sets the head.
 */
package com.prirator.im.imservice.entity;

import com.prirator.im.DB.entity.MessageEntity;

import java.io.Serializable;
import java.util.UUID;

public class TextMessage extends MessageEntity implements Serializable {

    /* 消息类型 */
    private int cType;
    private String csHead;

    public TextMessage() {
    }

    /**
     * Copies the shared MessageEntity fields; cType and csHead are not part of the entity and stay
     * at 0 and null.
     */
    private TextMessage(MessageEntity msg) {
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

    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    /**
     * Only display type 1 is accepted; any other value throws a RuntimeException, so callers must
     * check the type first.
     */
    public static TextMessage parseFromDB(MessageEntity entity) {
        if (entity.getDisplayType() == 1) {
            return new TextMessage(entity);
        } else {
            throw new RuntimeException("#TextMessage# parseFromDB,not SHOW_ORIGIN_TEXT_TYPE");
        }
    }

    public static TextMessage buildForSend(String content) {
        TextMessage txtMessage = new TextMessage();
        txtMessage.setIsMine(true);
        txtMessage.setUuid(UUID.randomUUID().toString());
        txtMessage.setType(1);
        txtMessage.setDisplayType(1);
        txtMessage.setStatus(1);
        // Send time in seconds, matching the value set by
        // parseFromNet.
        txtMessage.setSendTime(System.currentTimeMillis() / 1000);
        txtMessage.setContent(content);
        return txtMessage;
    }

    /**
     * Returns the parent's content unchanged.
     */
    @Override
    public String getContent() {
        return super.getContent();
    }

    /**
     * Forces status to 3 and display type to 1 whatever the entity held, and replaces a null UUID
     * with a random one. The millisecond timestamp is divided by 1000, so 5999 ms becomes 5 s.
     */
    public static TextMessage parseFromNet(MessageEntity entity,
                                           boolean isMine, String uuid, long timestamp, int cType) {
        TextMessage txtMessage = new TextMessage(entity);
        txtMessage.setIsMine(isMine);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        txtMessage.setUuid(uuid);
        txtMessage.setStatus(3);
        txtMessage.setDisplayType(1);
        timestamp = timestamp / 1000;
        txtMessage.setSendTime(timestamp);
        txtMessage.setcType(cType);
        return txtMessage;
    }

    /**
     * As above, also keeping the customer-service head image of the packet.
     */
    public static TextMessage parseFromNet(MessageEntity entity,
                                           boolean isMine, String uuid, long timestamp, int cType, String csHead) {
        TextMessage txtMessage = parseFromNet(entity, isMine, uuid, timestamp, cType);
        txtMessage.csHead = csHead;
        return txtMessage;
    }
}
