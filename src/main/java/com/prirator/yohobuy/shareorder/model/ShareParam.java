/*
 * Serializable share request: an auth type, a user id and the AuthInfoParam carrying the tokens.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class ShareParam implements Serializable {
    public String authType;
    public String uid;// 友盟uid
    /**
     * Serializing a ShareParam also writes this nested AuthInfoParam, which is Serializable.
     */
    public AuthInfoParam authInfo;

}
