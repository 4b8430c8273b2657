/*
 * Serializable holder for an authorization result: a user id, access and refresh tokens, and two
 * Long timing values.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class AuthInfoParam implements Serializable{
    public String uid;
    public String access_token;
    public Long expires_in;
    public Long remind_in;
    public String refresh_token;	
}
