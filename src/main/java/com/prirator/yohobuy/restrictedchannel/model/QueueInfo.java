/*
 * Holds a queue listing reply: the RrtMsg status fields plus a list of QueueItem entries, one per
 * queued user, reachable through the public data field or through its getter.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class QueueInfo extends RrtMsg {
    public List<QueueItem> data;

    public List<QueueItem> getData() {
        return data;
    }

    public void setData(List<QueueItem> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one outside QueueInfo needs an enclosing instance, as
     * in info.new QueueItem().
     */
    public class QueueItem {

        private String headIco;

        private int isLucky;

        private String nickName;

        /**
         * Held as a long, unlike the text and int fields, so values beyond the int range fit.
         */
        private long queueTime;

        private String sort;

        private String uid;

        private int vipLevel;

        public String getHeadIco() {
            return headIco;
        }

        public int getIsLucky() {
            return isLucky;
        }

        public String getNickName() {
            return nickName;
        }

        public long getQueueTime() {
            return queueTime;
        }

        public String getSort() {
            return sort;
        }

        public String getUid() {
            return uid;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        /**
         * Any nonzero isLucky counts as lucky: 1 or 2 give true, and only 0 gives false.
         */
        public boolean isLucky() {
            return isLucky != 0;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }

        public void setIsLucky(int isLucky) {
            this.isLucky = isLucky;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setQueueTime(long queueTime) {
            this.queueTime = queueTime;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

    }
}
