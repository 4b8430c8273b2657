/*
 * Models one inbox page as nested holders: the reply holds MessageListData, its list holds
 * MessageItem entries, and each entry's MessageContent links a UserInfo2 and a PostInfo. Every
 * field has a getter only, except the read flag of MessageItem.
 */
package unnamed;

import java.util.List;

/**
 * Reply of app.social.getInboxList: one page of a user's community messages (system, praise or
 * reply). Each message has a title, a create time, a read flag ("Y"/"N") and a content naming the
 * user who acted and the post it concerns.
 */
public class InboxListResponse extends ApiResult {

    /**
     * Null until set, so callers must check it before reading the list.
     */
    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public static class MessageListData {
        /**
         * May be null rather than empty when never set, so a loop over it needs a null check
         * first.
         */
        private List<MessageItem> list;

        public List<MessageItem> getList() {
            return list;
        }
    }

    public static class MessageItem {
        private String title;
        private String createTime;
        private String isRead;
        private MessageContent content;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsRead() {
            return isRead;
        }

        /**
         * Lets a screen mark one message read in memory; nothing in this class sends the new value
         * anywhere.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public MessageContent getContent() {
            return content;
        }
    }

    public static class MessageContent {
        /**
         * Kept as raw text; this class does not check it against the system, praise or reply
         * kinds.
         */
        private String type;
        private String subTitle;
        /**
         * Either link may be null, so reading getNickName or getPostId needs a check at each
         * level.
         */
        private UserInfo2 userInfo;
        private PostInfo postInfo;

        public String getType() {
            return type;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public UserInfo2 getUserInfo() {
            return userInfo;
        }

        public PostInfo getPostInfo() {
            return postInfo;
        }
    }

    public static class UserInfo2 {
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

    public static class PostInfo {
        private String postId;
        private String forumCode;
        private String forumName;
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
