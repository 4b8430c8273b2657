/*
 * Stores the start-up ad. LitePal's DataSupport base lets these objects be saved and queried as
 * database rows, and Serializable lets them be passed whole. The JSON constructor copies five ad
 * fields, and getAdInfo copies those five plus md5 into a new ADInfo.
 */
package com.prirator.yohobuy.main.model;

import com.prirator.yohobuy.publicmodel.ADInfo;

import java.io.Serializable;

import org.json.JSONObject;

import org.litepal.crud.DataSupport;

public class StartAd extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not read from JSON or copied into ADInfo; LitePal uses a field named id as the row id.
     */
    private int id;
    private String ad_title;
    private String ad_images;
    private String ad_action;
    private String ad_action_id;
    private String ad_option;
    /**
     * Never set by the JSON constructor, so it stays null unless setMd5 is called.
     */
    private String md5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_images() {
        return ad_images;
    }

    public void setAd_images(String ad_images) {
        this.ad_images = ad_images;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public String getAd_action_id() {
        return ad_action_id;
    }

    public void setAd_action_id(String ad_action_id) {
        this.ad_action_id = ad_action_id;
    }

    public String getAd_option() {
        return ad_option;
    }

    public void setAd_option(String ad_option) {
        this.ad_option = ad_option;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public StartAd() {

    }

    public StartAd(JSONObject obj) {
        // optString yields "" for an absent key. A null obj throws inside the try, and the empty
        // catch then leaves all fields null.
        try {
            this.ad_title = obj.optString("ad_title");
            this.ad_images = obj.optString("ad_images");
            this.ad_action = obj.optString("ad_action");
            this.ad_action_id = obj.optString("ad_action_id");
            this.ad_option = obj.optString("ad_option");
        } catch (Exception e) {

        }

    }

    /**
     * 把当前启动页广告转换为全局广告信息对象
     */
    public ADInfo getAdInfo() {
        // Returns a fresh ADInfo on each call; id is not carried over.
        ADInfo info = new ADInfo();
        info.setmAdTitle(ad_title);
        info.setmAdImage(ad_images);
        info.setmAdAction(ad_action);
        info.setmAdActionID(ad_action_id);
        info.setmAdOption(ad_option);
        info.setMd5(md5);
        return info;
    }
}
