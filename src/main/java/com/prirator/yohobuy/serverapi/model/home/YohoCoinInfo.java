/*
 * Holds a response message whose payload is a YohoCoin object of four string fields, exposed
 * through plain getters and setters.
 */
package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

public  class YohoCoinInfo extends RrtMsg{
    private static final long serialVersionUID = 1L;
    private YohoCoin data;

    public YohoCoin getData() {
        return data;
    }

    public void setData(YohoCoin data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so every YohoCoin instance is bound to an enclosing YohoCoinInfo
     * instance and cannot be created without one.
     */
    public class YohoCoin {

        /**
         * All four values are kept as strings, so any numeric meaning of the counts is left to the
         * caller.
         */
        private String exceptedNum;
        private String historyTotal;
        private String CommentActivityIntro;
        private String CommentToShareIntro;

        public String getCommentActivityIntro() {
            return CommentActivityIntro;
        }

        public String getCommentToShareIntro() {
            return CommentToShareIntro;
        }

        public String getExceptedNum() {
            return exceptedNum;
        }

        public String getHistoryTotal() {
            return historyTotal;
        }

        public void setCommentActivityIntro(String commentActivityIntro) {
            CommentActivityIntro = commentActivityIntro;
        }

        public void setCommentToShareIntro(String commentToShareIntro) {
            CommentToShareIntro = commentToShareIntro;
        }

        public void setExceptedNum(String exceptedNum) {
            this.exceptedNum = exceptedNum;
        }

        public void setHistoryTotal(String historyTotal) {
            this.historyTotal = historyTotal;
        }
    }
}
