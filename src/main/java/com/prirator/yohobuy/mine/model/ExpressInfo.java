/*
 * Carries one shipment record on top of RrtMsg. ExpressInfoData holds a number, url, logo,
 * caption, node and support value, plus a list of ExpressDetail entries, each with a time, an
 * address and ids. Every value is a string or a list of records, stored and returned unchanged.
 * data, the detail list and every field stay null until they are set.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class ExpressInfo extends RrtMsg {
    private static final long serialVersionUID = 1L;

    private ExpressInfoData data;

    public ExpressInfoData getData() {
        return data;
    }

    public void setData(ExpressInfoData data) {
        this.data = data;
    }

    /**
     * A static nested holder. getExpress_detail returns the same list object that was set, so
     * changes made through the getter reach this record.
     */
    public static class ExpressInfoData {
        private String express_number;
        private String url;
        private String logo;
        private String caption;
        private String express_node;
        /**
         * is_support is kept as a string, not a boolean, so callers must compare against the
         * producer's exact value and treat null as unset.
         */
        private String is_support;
        private List<ExpressDetail> express_detail;

        public String getExpress_number() {
            return express_number;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo() {
            return logo;
        }

        public String getCaption() {
            return caption;
        }

        public String getExpress_node() {
            return express_node;
        }

        public String getIs_support() {
            return is_support;
        }

        public List<ExpressDetail> getExpress_detail() {
            return express_detail;
        }

        public void setExpress_number(String express_number) {
            this.express_number = express_number;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setExpress_node(String express_node) {
            this.express_node = express_node;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public void setExpress_detail(List<ExpressDetail> express_detail) {
            this.express_detail = express_detail;
        }
    }

    /**
     * Each entry repeats express_number and order_code, so it can be matched to its shipment and
     * order without its parent. Nothing here checks that these match the parent's values.
     */
    public static class ExpressDetail {
        /**
         * acceptTime is camelCase while its neighbours use underscores, so its accessors are
         * getAcceptTime and setAcceptTime.
         */
        private String acceptTime;
        private String accept_address;
        private String express_id;
        private String express_number;
        private String order_code;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAccept_address() {
            return accept_address;
        }

        public String getExpress_id() {
            return express_id;
        }

        public String getExpress_number() {
            return express_number;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public void setAccept_address(String accept_address) {
            this.accept_address = accept_address;
        }

        public void setExpress_id(String express_id) {
            this.express_id = express_id;
        }

        public void setExpress_number(String express_number) {
            this.express_number = express_number;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }
    }
}
