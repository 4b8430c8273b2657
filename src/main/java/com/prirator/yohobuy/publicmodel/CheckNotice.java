/*
 * Response bean whose data holds one notice message with an id, title, content and extra
 * parameters, all plain strings set through setters.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class CheckNotice extends RrtMsg {

    private NoticeMsg data;

    public CheckNotice() {
    }

    public NoticeMsg getData() {
        return data;
    }

    public void setData(NoticeMsg data) {
        this.data = data;
    }

    public class NoticeMsg implements Serializable {
        private String msgId;
        private String appendParams;
        private String content;

        public String getAppendParams() {
            return appendParams;
        }

        /**
         * Declared among the accessors, but part of the same message state as the other three
         * fields.
         */
        private String title;

        public String getContent() {
            return content;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getTitle() {
            return title;
        }

        public void setAppendParams(String appendParams) {
            this.appendParams = appendParams;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Joins appendParams, content and title with ':' and leaves out msgId. For example "p",
         * "c", "t" give "p:c:t", and an unset field prints as null.
         */
        @Override
        public String toString() {
            return appendParams + ":" + content + ":" + title;
        }

        public NoticeMsg() {
        }
    }

}
