/*
 * Plain serializable holder for one advertisement entry: a title, an image, an action with an
 * action ID, and an option string, each read and written through its own getter and setter.
 * Nothing is parsed or checked here; callers fill the fields and read them back. toString joins
 * all five fields into one labelled line for logging or debugging.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class ADInfo implements Serializable{
    
    /**
     * Fixed serialization ID, so stored instances stay readable after the class is recompiled with
     * compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String mAdTitle;
    private String mAdImage;
    private String mAdAction;
    private String mAdActionID;
    private String mAdOption;
    
    /**
     * Public action strings sharing the "go." prefix. No method of this class compares against
     * them, so what each one means depends on the callers.
     */
    public static final String GO_LIST = "go.list";
    public static final String GO_OUTLETS = "go.outlets";
    public static final String GO_SALES = "go.sales";
    public static final String GO_BRAND = "go.brand";
    public static final String GO_PRODUCT = "go.product";
    public static final String GO_SS = "go.ss";

    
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
    
    /**
     * The image field is printed under the label "ad_images". Unset fields print as "null".
     */
    public String toString(){
        return "ad_title = " + mAdTitle
                + " ad_images = " + mAdImage
                + " ad_action = " + mAdAction
                + " ad_action_id = " + mAdActionID
                + " ad_option = " + mAdOption;
    }

}
