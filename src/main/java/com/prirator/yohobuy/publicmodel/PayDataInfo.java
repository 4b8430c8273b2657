/*
 * Parses the JSON reply of a pre-payment request into one flat bean through the static
 * getPayDataInfo. That method reads the top-level code, message and md5, then the data object,
 * then the prePayData object nested inside data. Each level is optional, and a missing one leaves
 * its fields null. Some keys arrive in both camel-case and lower-case spellings, and each spelling
 * gets its own field, so callers choose which getter to use.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDataInfo implements Serializable{
    private static final long serialVersionUID = -3446207933489412548L;
	private String md5;
    private String code;
    private String msg;
    private String perPayUrl;
    
    /**
     * Filled from the prePayData keys partnerId, package, prepayId, timeStamp and nonceStr, while
     * sign can come from data or prePayData; appid is never read by getPayDataInfo, so only
     * setAppid fills it.
     */
    private String partnerId;
    private String packageName;
    private String sign;
    private String prepayId;
    private String timeStamp;
    private String nonceStr;
    private String appid;

    /**
     * Lower-case twins of the fields above, each read from its own key, so one spelling can be
     * empty while the other holds the value, depending on which key the reply carries.
     */
    private String partnerid;
    private String prepayid;
    private String timestamp;
    private String noncestr;

    /**
     * Read from the data object; mode is taken from the key env, not from a key named mode.
     */
    private String tn;
    private String mode;
    private String token;
    private String nonce;

    public String getAppid() {
        return appid;
    }

    public String getCode() {
        return code;
    }

    public String getPerPayUrl() {
        return perPayUrl;
    }

    public String getMd5() {
		return md5;
	}

	public String getMode() {
        return mode;
    }

    public String getMsg() {
        return msg;
    }

    public String getNonce() {
        return nonce;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTn() {
        return tn;
    }

    public String getToken() {
        return token;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPerPayUrl(String perPayUrl) {
        this.perPayUrl = perPayUrl;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns null only for null or empty input. A malformed string prints its JSONException and
     * still returns a new instance with every field null, so a non-null result does not mean
     * parsing succeeded.
     */
    public static PayDataInfo getPayDataInfo(String perPaySite){
        PayDataInfo payDataInfo = null;
        if(perPaySite == null || "".equals(perPaySite)){
            return payDataInfo;
        }
        payDataInfo = new PayDataInfo();
        JSONObject object = null;
        try {
            object = new JSONObject(perPaySite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(object != null){
            String code = object.optString("code");
            // The JSON key message is stored through setMsg.
            String msg = object.optString("message");
            String md5 = object.optString("md5");
            payDataInfo.setCode(code);
            payDataInfo.setMsg(msg);
            payDataInfo.setMd5(md5);

            // optJSONObject gives null when data is absent or not an object, which skips both
            // inner levels and leaves their fields null.
            JSONObject dataJson = object.optJSONObject("data");
            if(dataJson != null){
                String prePayUrl = dataJson.optString("prePayUrl");
                String token = dataJson.optString("token");
                String tn = dataJson.optString("tn");
                String mode = dataJson.optString("env");
                // This sign is overwritten below whenever prePayData is an object, even by an
                // empty string if that object has no sign key; for data {sign:"a", prePayData:{}}
                // the result's sign ends up empty.
                String sign = dataJson.optString("sign");
                String nonce = dataJson.optString("nonce");
                payDataInfo.setTn(tn);
                payDataInfo.setMode(mode);
                payDataInfo.setPerPayUrl(prePayUrl);
                payDataInfo.setToken(token);
                payDataInfo.setNonce(nonce);
                payDataInfo.setSign(sign);

                JSONObject prePayDataJson = dataJson.optJSONObject("prePayData");
                if(prePayDataJson != null){
                    String partnerId = prePayDataJson.optString("partnerId");
                    String partnerid = prePayDataJson.optString("partnerid");
                    String prepayId = prePayDataJson.optString("prepayId");
                    String prepayid = prePayDataJson.optString("prepayid");
                    // The JSON key package is stored as packageName through setPackageName.
                    String packageV = prePayDataJson.optString("package");
                    String nonceStr = prePayDataJson.optString("nonceStr");
                    String noncestr = prePayDataJson.optString("noncestr");
                    String timeStamp = prePayDataJson.optString("timeStamp");
                    String timestamp = prePayDataJson.optString("timestamp");
                    String sign_ = prePayDataJson.optString("sign");
                    payDataInfo.setPartnerId(partnerId);
                    payDataInfo.setPartnerid(partnerid);
                    payDataInfo.setPrepayId(prepayId);
                    payDataInfo.setPrepayid(prepayid);
                    payDataInfo.setPackageName(packageV);
                    payDataInfo.setNonceStr(nonceStr);
                    payDataInfo.setNoncestr(noncestr);
                    payDataInfo.setTimeStamp(timeStamp);
                    payDataInfo.setTimestamp(timestamp);
                    payDataInfo.setSign(sign_);
                }
            }
        }
        return payDataInfo;
    }
}
