/*
 * Pairs an Event value with the MessageEntity it concerns, so one object carries one outcome of
 * sending a message or uploading its image. Both fields are plain mutable properties, so the
 * no-argument constructor leaves them null until the setters run.
 */
package com.prirator.im.imservice.event;

import com.prirator.im.DB.entity.MessageEntity;

/**
 * 消息发送与图片上传的事件: 事件类型与其消息
 */
public class MessageEvent {

    public static enum Event {
        /** 服务器确认发送成功 */
        ACK_SEND_MESSAGE_OK,
        /** 等待确认超时 */
        ACK_SEND_MESSAGE_TIME_OUT,
        /** 发送失败 */
        ACK_SEND_MESSAGE_FAILURE,
        /** 图片上传失败 (上传方发出) */
        IMAGE_UPLOAD_FAILD,
        /** 图片上传成功 (上传方发出) */
        IMAGE_UPLOAD_SUCCESS,
        /** 图片上传失败 (消息管理处理后发给界面) */
        HANDLER_IMAGE_UPLOAD_FAILD,
        /** 图片上传成功 (消息管理处理后发给界面) */
        HANDLER_IMAGE_UPLOAD_SUCCESS
    }

    private Event event;
    private MessageEntity messageEntity;

    public MessageEvent() {
    }

    /**
     * Both arguments are stored as given, and null is accepted for either.
     */
    public MessageEvent(Event event, MessageEntity messageEntity) {
        this.event = event;
        this.messageEntity = messageEntity;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }
}
