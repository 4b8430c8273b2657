/*
 * Wraps one InstalStatus record for the credit instalment limit lookup. The nested record keeps
 * the limit, show flag and status as plain strings, neither parsed nor checked.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 信用分期额度查询
 *
 */
public class InstalmentStatus extends RrtMsg {

    /**
     * This is null until setData is called, so callers must check it before reading.
     */
    private InstalStatus data;

    public InstalStatus getData() {
        return data;
    }

    public void setData(InstalStatus data) {
        this.data = data;
    }

    /**
     * The class is inner rather than static, so each instance belongs to an enclosing
     * InstalmentStatus.
     */
    public class InstalStatus {
        /**
         * 信用额度额度
         */
        private String currCreditLimit;
        /**
         * 是否显示
         */
        private String isShow;

        /**
         * 分期状态
         */
        private String status;

        public String getCurrCreditLimit() {
            return currCreditLimit;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getStatus() {
            return status;
        }

        public void setCurrCreditLimit(String currCreditLimit) {
            this.currCreditLimit = currCreditLimit;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
