package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * One page of the comments on a guang article.
 */
public class CommentListResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The comments of the page and the number of pages.
     */
    public static class Data {
        private List<CommentItem> list;
        private int total_page;

        public List<CommentItem> getList() {
            return list;
        }

        public int getTotal_page() {
            return total_page;
        }

        /** Total number of comments. */
        private int total;

        public int getTotal() {
            return total;
        }
    }

    /**
     * One comment: who wrote it (name, avatar), when, and its text (URL-encoded by the server).
     */
    public static class CommentItem {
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
