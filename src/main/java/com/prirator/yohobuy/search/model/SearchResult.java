package com.prirator.yohobuy.search.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the fuzzy keyword search (parsed by Gson): the suggested keywords with their counts.
 * Screens name the list element Item, KeywordItem or Keyword; the element is a Keyword, which is
 * both of the others.
 */
public class SearchResult extends RrtMsg {
    private static final long serialVersionUID = 1L;

    private List<Keyword> data;

    public List<Keyword> getData() {
        return data;
    }

    public void setData(List<Keyword> data) {
        this.data = data;
    }

    public static class Item implements Serializable {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    public static class KeywordItem extends Item {
    }

    public static class Keyword extends KeywordItem {
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
