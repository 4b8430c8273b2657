/*
 * Plain holder for the current user's identity and chat state: ids and device, student and VIP
 * values kept as strings, mute and nickname-lock flags as booleans, and profile text and avatar
 * URL, with no logic beyond getters and setters.
 */
package com.prirator.livevideo.model;

public class User {

    /**
     * 用户 Id
     */
    private String uid;
    /**
     * 是否禁言
     */
    private boolean isForbiddenSpeaking;

    private String ssoid;// IM id

    private String deviceId;

    private String isStudent;

    private String vipLevel;

    /**
     * 当前用户昵称
     */
    private String currentNickName;

    /**
     * 是否禁止修改昵称
     */
    private boolean isForbiddenNickName;

    /**
     * 签名
     */
    private String currentSignature;

    /**
     * 用户头像
     */
    private String headUrl;

    /**
     * Boolean getters follow the JavaBeans is-prefix rule, so bean-based tools see the properties
     * as forbiddenNickName and forbiddenSpeaking rather than with the is prefix the fields carry.
     */
    public boolean isForbiddenNickName() {
        return isForbiddenNickName;
    }

    public void setForbiddenNickName(boolean forbiddenNickName) {
        isForbiddenNickName = forbiddenNickName;
    }

    public String getCurrentSignature() {
        return currentSignature;
    }

    public void setCurrentSignature(String currentSignature) {
        this.currentSignature = currentSignature;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCurrentNickName() {
        return currentNickName;
    }

    public void setCurrentNickName(String currentNickName) {
        this.currentNickName = currentNickName;
    }

    /**
     * isStudent is a String, so its getter is getIsStudent and callers compare text rather than
     * test a boolean.
     */
    public String getIsStudent() {
        return isStudent;
    }

    public void setIsStudent(String isStudent) {
        this.isStudent = isStudent;
    }

    /**
     * vipLevel is stored as text too, so any ordering or comparison of levels has to be done by
     * the caller.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isForbiddenSpeaking() {
        return isForbiddenSpeaking;
    }

    public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
        isForbiddenSpeaking = forbiddenSpeaking;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
