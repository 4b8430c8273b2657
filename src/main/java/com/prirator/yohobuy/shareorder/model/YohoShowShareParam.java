/*
 * Serializable share request: a list of labels, the photo auth data, text content and a user id.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YohoShowShareParam implements Serializable {
    /**
     * The list starts as an empty ArrayList, but because the field is public, callers can still
     * replace it with null.
     */
    public List<YohoShowShareLabelParam> label = new ArrayList<YohoShowShareLabelParam>();
    public YohoShowAuthData authData;
    public String content;
    public String sso_uid;

}
