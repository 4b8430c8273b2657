/*
 * Holds one help-center entry: a main title and a subtitle, an image URL, a data URL and a list of
 * SubData links, each pairing a text with its own URL. It extends RrtMsg, so it carries whatever
 * RrtMsg holds alongside these fields; there are no checks, so any field never set stays null.
 */
package com.prirator.im.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class HelpCenterInfo extends RrtMsg {
    private String dataUrl;
    private String imgUrl;
    private String mainTitle;
    /**
     * Null until setSubDataList is called; the getter returns this same list object, so changes a
     * caller makes to it show up here.
     */
    private List<SubData> subDataList;
    private String subTitle;

    public String getDataUrl() {
        return this.dataUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public List<SubData> getSubDataList() {
        return this.subDataList;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSubDataList(List<SubData> subDataList) {
        this.subDataList = subDataList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Static nested, so a SubData can be created without a HelpCenterInfo; it is tied to one only
     * through subDataList.
     */
    public static class SubData {
        private String subContext;
        private String subDataUrl;

        public String getSubContext() {
            return this.subContext;
        }

        public String getSubDataUrl() {
            return this.subDataUrl;
        }

        public void setSubContext(String subContext) {
            this.subContext = subContext;
        }

        public void setSubDataUrl(String subDataUrl) {
            this.subDataUrl = subDataUrl;
        }
    }
}
