/*
 * Holds the response to a keyword type lookup as a chain from data to urlobj to the link fields.
 * The search header holder jumps to urlobj's appUrl when it is non-empty and otherwise opens the
 * normal result screen. Any link in the chain may be null, so readers must check each level.
 */
package com.prirator.yohobuy.search.model;

import cn.cyretix.entry.RrtMsg;

public class SearchWordType extends RrtMsg {
    private SearchWordTypeDate data;

    public SearchWordTypeDate getData() {
        return data;
    }

    public void setData(SearchWordTypeDate data) {
        this.data = data;
    }

    /**
     * The wrapper for the data field, whose only content is the URL object.
     */
    static public class SearchWordTypeDate {
        private UrlObj urlobj;

        public UrlObj getUrlobj() {
            return urlobj;
        }

        public void setUrlobj(UrlObj urlobj) {
            this.urlobj = urlobj;
        }
    }

    /**
     * Link details for a keyword. All fields are strings, including endTime, which is never parsed
     * here.
     */
    static public class UrlObj {
        private String appAction;
        private String appUrl;
        private String endTime;
        private String pcUrl;
        private String word;

        public String getAppAction() {
            return appAction;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPcUrl() {
            return pcUrl;
        }

        public String getWord() {
            return word;
        }

        public void setAppAction(String appAction) {
            this.appAction = appAction;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPcUrl(String pcUrl) {
            this.pcUrl = pcUrl;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
