/*
 * Maps one page of message-center messages. The response holds a data object, which holds the
 * list; each message carries its title, time, read flag and a content object, which in turn holds
 * a type, a subtitle, the sending user and the post. Apart from setData, setList and setIsRead,
 * the classes have only getters. Every level may be null, so readers should check data, list,
 * content, userInfo and postInfo before going down.
 */
package com.prirator.app.community.message.model;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Response for a page of message-center messages (replies, praises, system messages): each message
 * has a title, its time, a read flag and its content (the user who sent it and the post it is
 * about).
 */
public class MessageCenterReplyList extends RrtMsg {
    /**
     * Null until setData is called or the field is filled otherwise.
     */
    private MessageCenterReplyListData data;

    public MessageCenterReplyListData getData() {
        return data;
    }

    public void setData(MessageCenterReplyListData data) {
        this.data = data;
    }

    /**
     * Wraps the list of messages on the page.
     */
    public static class MessageCenterReplyListData {
        private List<MessageCenterReplyDetail> list;

        public List<MessageCenterReplyDetail> getList() {
            return list;
        }

        public void setList(List<MessageCenterReplyDetail> list) {
            this.list = list;
        }
    }

    /**
     * One message. setIsRead is its only setter, which lets the read flag be changed on the object
     * without refetching.
     */
    public static class MessageCenterReplyDetail {
        private String title;
        /**
         * Kept as the string the response gives; nothing here parses it into a time.
         */
        private String createTime;
        /** "Y" read, "N" unread */
        private String isRead;
        /**
         * The sender and the post live one level down, in content.
         */
        private MessageCenterReplyDetailContent content;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public MessageCenterReplyDetailContent getContent() {
            return content;
        }
    }

    /**
     * Message body. type decides whether postInfo describes a post.
     */
    public static class MessageCenterReplyDetailContent {
        /** "1": the message is about a post */
        private String type;
        private String subTitle;
        private MessageCenterReplyDetailContentUserInfo userInfo;
        private MessageCenterReplyDetailContentPostInfo postInfo;

        public String getType() {
            return type;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public MessageCenterReplyDetailContentUserInfo getUserInfo() {
            return userInfo;
        }

        public MessageCenterReplyDetailContentPostInfo getPostInfo() {
            return postInfo;
        }
    }

    /**
     * The sender of a message: its uid, nickname and head icon URL.
     */
    public static class MessageCenterReplyDetailContentUserInfo {
        private String uid;
        private String nickName;
        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }

    /**
     * The post a message points to, with the forum it belongs to.
     */
    public static class MessageCenterReplyDetailContentPostInfo {
        private String postId;
        private String forumCode;
        private String forumName;
        /** the post's text, or its image URL for praise messages */
        private String content;

        public String getPostId() {
            return postId;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getContent() {
            return content;
        }
    }
}
