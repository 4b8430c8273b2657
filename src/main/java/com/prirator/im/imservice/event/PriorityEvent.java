/*
 * Carries a tagged notification to subscribers. The event field says which case it is, and object
 * holds the parsed message entity. IMMessageManager fills object for every kind it posts except
 * evaluation invites, where it stays null.
 */
package com.prirator.im.imservice.event;

/**
 * 优先级处理的事件
 */
public class PriorityEvent {
    public static enum Event {
        /**
         * 新进入会话方式1。（点进去的方式）
         */
        MSG_ENTER_MESSAGE,
        /**
         * 收到消息
         */
        MSG_RECEIVED_MESSAGE,
        /**
         * 新进入会话方式2。（开场白方式）客服端连接
         */
        MSG_LINK_SUCCESS_MESSAGE,
        /**
         * 服务器断开连接
         */
        MSG_SERVER_DISCONNECT_MESSAGE,
        /**
         * 离线消息
         */
        MSG_OFFLINE_MESSAGE,
        /**
         * 留言消息
         */
        MSG_OP_LEAVE_MESSAGE,
        /**
         * 正在聊天
         */
        MSG_CS_CHATTING_MESSAGE,
        /**
         * 满意度调查
         */
        MSG_EVAL_INVITE_MESSAGE,
        /**
         * 休息时间
         */
        MSG_BREAK_TIME_MESSAGE,
        /**
         * 排队中
         */
        MSG_WAIT_MESSAGE
    }

    /**
     * Subscribers switch on this value to decide how to treat object.
     */
    public PriorityEvent.Event event;
    public Object object;
}
