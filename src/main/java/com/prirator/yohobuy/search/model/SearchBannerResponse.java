/*
 * Models the reply to a search banner request as an ApiResult subclass whose data field wraps one
 * BannerUrl holding an app action, app and PC link strings, an end time and a word. Each value is
 * a plain String with a getter and setter and no checks, so any field never set stays null and
 * callers must test for it before use.
 */
package com.prirator.yohobuy.search.model;

import unnamed.ApiResult;

public class SearchBannerResponse extends ApiResult {

    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }

    public static class BannerData {
        private BannerUrl urlobj;

        public BannerUrl getUrlobj() {
            return urlobj;
        }

        public void setUrlobj(BannerUrl urlobj) {
            this.urlobj = urlobj;
        }
    }

    public static class BannerUrl {
        private String appAction;
        private String appUrl;
        /**
         * Kept as text; nothing here parses or compares it, so its format is whatever the source
         * supplies.
         */
        private String endTime;
        private String pcUrl;
        private String word;

        public String getAppAction() {
            return appAction;
        }

        public void setAppAction(String appAction) {
            this.appAction = appAction;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPcUrl() {
            return pcUrl;
        }

        public void setPcUrl(String pcUrl) {
            this.pcUrl = pcUrl;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
