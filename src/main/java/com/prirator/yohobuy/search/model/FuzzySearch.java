/*
 * Holds a fuzzy search response, which is a list of entries that each pair a suggested keyword
 * with its count.
 */
package com.prirator.yohobuy.search.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * 模糊搜索
 *
 */
public class FuzzySearch extends RrtMsg {
    private static final long serialVersionUID = 1L;
    private List<FuzzySearchData> data;

    public List<FuzzySearchData> getData() {
        return data;
    }

    public void setData(List<FuzzySearchData> data) {
        this.data = data;
    }

    /**
     * One suggestion entry. Its count is kept as a string and is never parsed in this class.
     */
    public static class FuzzySearchData {
        private String count;
        private String keyword;

        public String getCount() {
            return count;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
