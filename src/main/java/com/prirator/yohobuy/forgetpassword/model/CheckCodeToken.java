package com.prirator.yohobuy.forgetpassword.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the verification code check of the password reset (parsed by Gson, key
 * "data").
 * No caller reads more than the envelope (code, message).
 */
public class CheckCodeToken extends RrtMsg {
}
