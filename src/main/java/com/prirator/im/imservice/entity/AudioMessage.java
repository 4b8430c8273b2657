/*
 * Models a voice message as a MessageEntity subclass that carries a local audio path and a remote
 * URL path. The static buildForSend fills in the fields a new outgoing message needs, and the
 * private constructor copies the shared message fields from an existing entity.
 */
package com.prirator.im.imservice.entity;

import com.prirator.im.DB.entity.MessageEntity;

import java.io.Serializable;
import java.util.UUID;

public class AudioMessage extends MessageEntity implements Serializable {
    /**
     * Both paths start as empty strings rather than null, so reading one before it is set returns
     * "".
     */
    private String audioPath = "";
    private String audioUrlPath = "";

    public AudioMessage() {
    }

    private AudioMessage(MessageEntity msg) {
        setId(msg.getId());
        setType(msg.getType());
        setDisplayType(msg.getDisplayType());
        setSessionId(msg.getSessionId());
        setSendTime(msg.getSendTime());
        setNewContent(msg.getNewContent());
        setMessageObjectId(msg.getMessageObjectId());
        setContent(msg.getContent());
        setConversationId(msg.getConversationId());
        setIsMine(msg.getIsMine());
        setStatus(msg.getStatus());
        setUuid(msg.getUuid());
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioUrlPath() {
        return audioUrlPath;
    }

    public void setAudioUrlPath(String audioUrlPath) {
        this.audioUrlPath = audioUrlPath;
    }

    /**
     * Sets isMine to true, a random UUID, type and display type 3, and status 1; audioUrlPath
     * keeps its "" default.
     */
    public static AudioMessage buildForSend(String path) {
        AudioMessage msg = new AudioMessage();
        // The send time is kept in seconds, matching the seconds used by the net parsers.
        int now = (int) (System.currentTimeMillis() / 1000);
        msg.setIsMine(true);
        msg.setAudioPath(path);
        msg.setUuid(UUID.randomUUID().toString());
        msg.setSendTime(now);
        msg.setType(3);
        msg.setDisplayType(3);
        msg.setStatus(1);
        return msg;
    }
}
