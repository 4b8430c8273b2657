/*
 * A plain data tree with no logic: the reply wraps IndexData, which pairs one MessageSummary per
 * message kind with its unread count.
 */
package unnamed;

/**
 * Reply of app.social.getInboxIndexInfo: the message center overview, with the latest system
 * message and the latest praise message and how many of each are unread.
 */
public class InboxIndexResponse extends ApiResult {

    /**
     * Stays null until set, so getData returns null for a reply that carried no data object.
     */
    private IndexData data;

    public IndexData getData() {
        return data;
    }

    public static class IndexData {
        private MessageSummary systemMsg;
        private MessageSummary praiseMsg;
        /**
         * Both counts are ints and start at 0, so an unset count reads as 0 rather than null.
         */
        private int systemNoReadMsgCount;
        private int praiseNoReadMsgCount;

        public MessageSummary getSystemMsg() {
            return systemMsg;
        }

        public MessageSummary getPraiseMsg() {
            return praiseMsg;
        }

        public int getSystemNoReadMsgCount() {
            return systemNoReadMsgCount;
        }

        public int getPraiseNoReadMsgCount() {
            return praiseNoReadMsgCount;
        }
    }

    public static class MessageSummary {
        private String title;
        private String createTime;
        private String isRead;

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
         * The only setter in the tree; it changes this object alone, and nothing here sends the
         * change on.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
