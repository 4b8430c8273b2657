/*
 * Holds one parameter entry of a home-page floor as four strings with no logic.
 * HomeGlobalParamsGroupData fills one from each list item.
 */
package com.prirator.globalshop.serviceapi.model;

public class HomeGlobalParamsDetailData {
    private String yh_channel;
    private String msort;
    private String order;
    private String title;

    /**
     * Leaves every field null until the setters run.
     */
    public HomeGlobalParamsDetailData() {
    }

    /**
     * Leaves msort and yh_channel null.
     */
    public HomeGlobalParamsDetailData(String order,String title) {
        this.order = order;
        this.title = title;
    }

    /**
     * Arguments run msort, order, title, yh_channel, which is not the field order. Swapping two of
     * them still compiles, so match this order at every call.
     */
    public HomeGlobalParamsDetailData(String msort, String order, String title, String yh_channel) {
        this.msort = msort;
        this.order = order;
        this.title = title;
        this.yh_channel = yh_channel;
    }

    public String getMsort() {
        return msort;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getYh_channel() {
        return yh_channel;
    }

    public void setMsort(String msort) {
        this.msort = msort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYh_channel(String yh_channel) {
        this.yh_channel = yh_channel;
    }
}
