package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * One page of the user's saved guang articles.
 */
public class ArticleListResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The articles of the page and the number of pages.
     */
    public static class Data {
        private List<ArticleTab.AdItem> data;
        private int totalPage;

        public List<ArticleTab.AdItem> getData() {
            return data;
        }

        public int getTotalPage() {
            return totalPage;
        }

    }
}
