/*
 * Coupon panel data mapped by fastjson: a code, a help title, and help and banner texts kept as
 * raw arrays.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.JSONArray;

/**
 * help_txt and banner_txt are JSONArray objects; code and help_title are plain Strings.
 */
public class LiveCoupons {

    /**
     * Because these are raw JSONArray values, elements are read with JSONArray accessors such as
     * getString(i) rather than through a typed model.
     */
    @JSONField(name = "help_txt")
    private JSONArray help_txt;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "banner_txt")
    private JSONArray banner_txt;
    @JSONField(name = "help_title")
    private String help_title;

    public void setHelp_txt(JSONArray help_txt) {
        this.help_txt = help_txt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBanner_txt(JSONArray banner_txt) {
        this.banner_txt = banner_txt;
    }

    public void setHelp_title(String help_title) {
        this.help_title = help_title;
    }

    /**
     * Returns the stored array itself, so edits made through it change this object.
     */
    public JSONArray getHelp_txt() {
        return help_txt;
    }

    public String getCode() {
        return code;
    }

    public JSONArray getBanner_txt() {
        return banner_txt;
    }

    public String getHelp_title() {
        return help_title;
    }


}
