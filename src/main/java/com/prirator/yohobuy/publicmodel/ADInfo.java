/*
 * Models one advertisement entry that can be built from a JSONObject, stored in a LitePal table
 * through DataSupport, and serialized. Values are derived only in the JSON constructor and in
 * isNeedLogin. The constructor copies string keys, URL-decodes the option, reads start and end
 * times, turns the delay in seconds into milliseconds, and falls back from image to img.
 * Everything else is plain get and set access on the stored fields.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

import unnamed.StringUtil;
import org.litepal.crud.DataSupport;

public class ADInfo extends DataSupport implements Serializable {

    public static final String GO_LIST = "go.list";
    public static final String GO_SALES = "go.sales";
    public static final String GO_BRAND = "go.brand";
    public static final String GO_URL = "go.url";
    public static final String GO_OUTLETS = "go.outlets";
    public static final String GO_PRODUCT = "go.product";
    public static final String GO_SS = "go.ss";
    public static final String GO_CATEGORY = "go.category";
    private String mAdTitle;
    private String mAdImage;
    private String mAdAction;
    private String mAdActionID;
    private String mAdOption;
    private String mLink;
    private String mNeedLogin;

    /**
     * Not read from JSON, and only setMd5 assigns it, so an ADInfo built by the JSON constructor
     * has a null md5.
     */
    private String md5;

    private String mActivityID;
    private String mAdtitleFromMessage;

    /**
     * Filled by optLong, so a missing or non-numeric start_time or end_time leaves 0.
     */
    private long startTime;
    private long endTime;
    private long animTime; //动画时间，毫秒

    public String getmAdtitleFromMessage() {
        return mAdtitleFromMessage;
    }

    public void setmAdtitleFromMessage(String mAdtitleFromMessage) {
        this.mAdtitleFromMessage = mAdtitleFromMessage;
    }

    public String getmAdTitle() {
        return mAdTitle;
    }

    public void setmAdTitle(String mAdTitle) {
        this.mAdTitle = mAdTitle;
    }

    public String getmAdImage() {
        return mAdImage;
    }

    public void setmAdImage(String mAdImage) {
        this.mAdImage = mAdImage;
    }

    public String getmAdAction() {
        return mAdAction;
    }

    public void setmAdAction(String mAdAction) {
        this.mAdAction = mAdAction;
    }

    public String getmAdActionID() {
        return mAdActionID;
    }

    public void setmAdActionID(String mAdActionID) {
        this.mAdActionID = mAdActionID;
    }

    public String getmAdOption() {
        return mAdOption;
    }

    public void setmAdOption(String mAdOption) {
        this.mAdOption = mAdOption;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public String getmLink() {
        return mLink;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public String getmActivityID() {
        return mActivityID;
    }

    public void setmActivityID(String mActivityID) {
        this.mActivityID = mActivityID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /**
     * True only for the exact string "Y"; null, "", "y" and "N" all give false.
     */
    public boolean isNeedLogin() {
        return mNeedLogin != null && mNeedLogin.length() != 0 && mNeedLogin.equals("Y") ? true : false;
    }

    public void setmNeedLogin(String mNeedLogin) {
        this.mNeedLogin = mNeedLogin;
    }

    private static final long serialVersionUID = 1L;

    public ADInfo() {

    }

    /**
     * With a null obj every field keeps its default, so animTime is 0 here rather than the 1500 ms
     * the delay fallback would give.
     */
    public ADInfo(JSONObject obj) {
        if (obj != null) {
            mAdTitle = obj.optString("title");
            mAdImage = obj.optString("image");
            mAdAction = obj.optString("action");
            mAdActionID = obj.optString("action_id");
            mLink = obj.optString("link");
            mNeedLogin = obj.optString("isLogin");
            mActivityID = obj.optString("act_id");
            mAdOption = obj.optString("option");
            mAdtitleFromMessage = obj.optString("go_title");
            if (mAdOption != null) {
                try {
                    // Turns escapes into characters: "a%2Fb" becomes "a/b" and '+' becomes a
                    // space. A malformed escape such as "%zz" throws IllegalArgumentException,
                    // which is caught here, so the option stays as received.
                    mAdOption = URLDecoder.decode(mAdOption, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            //广告展示的开始时间
            startTime = obj.optLong("start_time");

            //广告展示的结束时间
            endTime = obj.optLong("end_time");

            //广告动画的展示时间，默认1.5秒
            animTime = (long) (StringUtil.parseFloat(obj.optString("delay"), 1.5f) * 1000);

            // Runs after image was read, so image is replaced by img only when StringUtil.isEmpty
            // reports it empty.
            if (StringUtil.isEmpty(mAdImage)) {
                // 没有image字段时取img字段
                mAdImage = obj.optString("img");
            }
        }
    }

    /**
     * Includes only title, image, action, action id and option; link, times, login flag and md5
     * are left out.
     */
    @Override
    public String toString() {
        return "ad_title = " + mAdTitle + " ad_images = " + mAdImage + " ad_action = " + mAdAction
                + " ad_action_id = " + mAdActionID + " ad_option = " + mAdOption;
    }
}
