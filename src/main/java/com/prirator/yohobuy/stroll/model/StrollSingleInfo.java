/*
 * Holds a server reply, extending RrtMsg, for one article: data carries its id, browse count and
 * praise count as ints and its favor and praise flags as strings. The int fields read 0 when never
 * set, while the string flags stay null.
 */
package com.prirator.yohobuy.stroll.model;

import cn.cyretix.entry.RrtMsg;

public class StrollSingleInfo extends RrtMsg {

    private StrollSingle data;
    
    public StrollSingle getData() {
        return data;
    }

    public void setData(StrollSingle data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing StrollSingleInfo
     * instance.
     */
    public class StrollSingle {
        private int browseNum;
        private int id;
        private String isFavor;
        private String isPraise;
        private int praiseNum;
        public int getBrowseNum() {
            return browseNum;
        }
        public int getId() {
            return id;
        }
        public String getIsFavor() {
            return isFavor;
        }
        public String getIsPraise() {
            return isPraise;
        }
        public int getPraiseNum() {
            return praiseNum;
        }
        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setIsFavor(String isFavor) {
            this.isFavor = isFavor;
        }
        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }
    }
}
