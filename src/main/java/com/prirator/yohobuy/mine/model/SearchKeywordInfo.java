/*
 * Holds one page of keyword search results. SearchKeywordDetail carries a list of FAQInfoDetail
 * entries plus the paging values page, page_size, page_total and total, all kept as strings.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class SearchKeywordInfo extends RrtMsg{
    public SearchKeywordDetail data;

    public SearchKeywordDetail getData() {
        return data;
    }

    public void setData(SearchKeywordDetail data) {
        this.data = data;
    }

    /**
     * Inner class, so an instance needs an enclosing SearchKeywordInfo. The paging values are
     * strings, so page arithmetic, such as comparing page with page_total to decide whether more
     * pages exist, must parse them and handle null first.
     */
    public class SearchKeywordDetail {
        private List<FAQInfoDetail> helper_list;
        private String page;
        private String page_size;
        private String page_total;
        private String total;

        public List<FAQInfoDetail> getHelper_list() {
            return helper_list;
        }

        public String getPage() {
            return page;
        }

        public String getPage_size() {
            return page_size;
        }

        public String getPage_total() {
            return page_total;
        }

        public String getTotal() {
            return total;
        }

        public void setHelper_list(List<FAQInfoDetail> helper_list) {
            this.helper_list = helper_list;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
