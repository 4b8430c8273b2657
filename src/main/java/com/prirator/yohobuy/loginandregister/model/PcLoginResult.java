package com.prirator.yohobuy.loginandregister.model;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONObject;

/**
 * Reply of the PC login by QR code (app.twoDimen.phoneScan / cancelScan): the envelope's code
 * and message.
 */
public class PcLoginResult extends RrtMsg {

    public PcLoginResult(JSONObject jo) {
        setCode(jo.optInt("code"));
        setMessage(jo.optString("message"));
        setMd5(jo.optString("md5"));
    }
}
