package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * One page of the questions about a product and their total.
 */
public class QuestionListResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The questions and their total.
     */
    public static class Data {
        private List<Consult> list;
        private int total;

        public List<Consult> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

    }
}
