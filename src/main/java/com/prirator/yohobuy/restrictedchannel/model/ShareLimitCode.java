/*
 * Carries a shared limit-code reply: the RrtMsg status fields plus a ShareLimitCodeInfo holding a
 * batch number, a limit code, product codes and a numeric user id.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

public class ShareLimitCode extends RrtMsg {
    private String alg;

    private ShareLimitCodeInfo data;

    public ShareLimitCodeInfo getData() {
        return data;
    }

    public void setData(ShareLimitCodeInfo data) {
        this.data = data;
    }

    /**
     * Every setter here returns this, so a full record can be built in one expression, e.g. new
     * ShareLimitCodeInfo().setBatchNo(b).setLimitCode(c).setUid(7).
     */
    public static class ShareLimitCodeInfo {
       
        private String batchNo;

        private String limitCode;

        private String limitProductCode;

        /**
         * productSkn is a String here, whereas LimitProductVo in RestrictedDetails stores it as an
         * int, so moving a value between them needs parsing.
         */
        private String productSkn;

        /**
         * A primitive int defaulting to 0, so an unset uid cannot be told apart from a real 0.
         */
        private int uid;

        public String getBatchNo() {
            return batchNo;
        }

        public String getLimitCode() {
            return limitCode;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public int getUid() {
            return uid;
        }

        /**
         * @param batchNo
         *            the batchNo to set
         */
        public ShareLimitCodeInfo setBatchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        /**
         * @param limitCode
         *            the limitCode to set
         */
        public ShareLimitCodeInfo setLimitCode(String limitCode) {
            this.limitCode = limitCode;
            return this;
        }

        /**
         * @param limitProductCode
         *            the limitProductCode to set
         */
        public ShareLimitCodeInfo setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
            return this;
        }

        /**
         * @param productSkn
         *            the productSkn to set
         */
        public ShareLimitCodeInfo setProductSkn(String productSkn) {
            this.productSkn = productSkn;
            return this;
        }

        /**
         * @param uid
         *            the uid to set
         */
        public ShareLimitCodeInfo setUid(int uid) {
            this.uid = uid;
            return this;
        }

    }
}
