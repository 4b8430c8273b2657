package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * One page of the questions asked about a product.
 */
public class ConsultPageResult extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The questions of the page, the page number, the number of pages and the total (as text).
     */
    public static class Data {
        private List<Consult> list;
        private String page;
        private String page_total;
        private String total;

        public List<Consult> getList() {
            return list;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public String getTotal() {
            return total;
        }

    }
}
