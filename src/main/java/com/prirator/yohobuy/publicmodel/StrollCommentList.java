package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Comments of a guang article.
 */
public class StrollCommentList extends RrtMsg {
    /**
     * One comment: who wrote it (name, avatar), when, and its text (URL-encoded by the server).
     */
    public static class StrollCommentModel {
        private String username;
        private String avator;
        private String create_time;
        private String content;

        public String getUsername() {
            return username;
        }

        public String getAvator() {
            return avator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
