/*
 * Response model for the message-center home summary. Its data carries, for likes and for system
 * messages, an unread count and one message entry, and both entries share the PraiseSystemMessage
 * shape.
 */
package com.prirator.app.community.message.model;

import cn.cyretix.entry.RrtMsg;

public class MessageCenterHomeInfo extends RrtMsg {
    /**
     * Stays null until set, so check getData() before reading from it.
     */
    private  MessageCenterHomeInfoData data;

    /**
     * Both counts are ints, so they read 0 when never set.
     */
    public class MessageCenterHomeInfoData{
        // 未读赞消息总数
        private int praiseNoReadMsgCount;

        //赞消息
        private PraiseSystemMessage praiseMsg;

        //系统消息
        private PraiseSystemMessage systemMsg;

        //未读系统消息总数
        private int systemNoReadMsgCount;

        public PraiseSystemMessage getPraiseMsg() {
            return praiseMsg;
        }

        public int getPraiseNoReadMsgCount() {
            return praiseNoReadMsgCount;
        }

        public PraiseSystemMessage getSystemMsg() {
            return systemMsg;
        }

        public int getSystemNoReadMsgCount() {
            return systemNoReadMsgCount;
        }

        public void setPraiseMsg(PraiseSystemMessage praiseMsg) {
            this.praiseMsg = praiseMsg;
        }

        public void setPraiseNoReadMsgCount(int praiseNoReadMsgCount) {
            this.praiseNoReadMsgCount = praiseNoReadMsgCount;
        }

        public void setSystemMsg(PraiseSystemMessage systemMsg) {
            this.systemMsg = systemMsg;
        }

        public void setSystemNoReadMsgCount(int systemNoReadMsgCount) {
            this.systemNoReadMsgCount = systemNoReadMsgCount;
        }
    }
    /**
     * Shared shape for the like entry and the system entry. Every field is a String and stays null
     * when unset.
     */
    public class PraiseSystemMessage{
        private String createTime;
        private String id;
        /**
         * The read flag is text rather than a boolean, so any check on it compares strings.
         */
        private String isRead;
        private String title;

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getTitle() {
            return title;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    public MessageCenterHomeInfoData getData() {
        return data;
    }

    public void setData(MessageCenterHomeInfoData data) {
        this.data = data;
    }
}
