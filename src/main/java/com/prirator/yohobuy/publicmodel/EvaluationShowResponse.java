package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;
import unnamed.ShowOrderModel;

/**
 * Reviews of a product: the filters (with counts) and one page of reviews.
 */
public class EvaluationShowResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The review filters and the page.
     */
    public static class Data {
        private List<FilterItem> fileter;
        private PageResponse pageResponse;

        public List<FilterItem> getFileter() {
            return fileter;
        }

        public PageResponse getPageResponse() {
            return pageResponse;
        }

    }

    /**
     * One review filter: its id, text and how many reviews it matches.
     */
    public static class FilterItem {
        private String filterId;
        private String msg;
        private String num;

        public String getFilterId() {
            return filterId;
        }

        public String getMsg() {
            return msg;
        }

        public String getNum() {
            return num;
        }

    }

    /**
     * One page of share-order reviews and the number of pages.
     */
    public static class PageResponse {
        private List<ShowOrderModel.ShowOrderItem> list;
        private int totalPage;

        public List<ShowOrderModel.ShowOrderItem> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

    }
}
