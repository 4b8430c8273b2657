/*
 * Holds a small set of user fields (IDs, avatar URL, current nickname, signature and two
 * restriction flags) as plain properties with no logic of their own. Each getter returns what its
 * setter stored, and a new instance starts with null strings and false flags.
 */
package com.prirator.app.community.model;

/**
 * Description: 用于存放少量的用户数据
 */
public class User {
    private String uid; //用户ID
    private String ssoid; //用户SSOID
    private String headUrl; //用户头像
    private String currentNickName; //用户名称
    private boolean isForbiddenNickName; // 是否禁止修改昵称
    private boolean isForbiddenSpeaking; //用户是否被禁言
    private String currentSignature; //用户签名栏

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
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
     * The boolean accessors drop the field's leading "is": isForbiddenNickName is read by
     * isForbiddenNickName() and written by setForbiddenNickName(), and isForbiddenSpeaking follows
     * the same pattern.
     */
    public boolean isForbiddenNickName() {
        return isForbiddenNickName;
    }

    public void setForbiddenNickName(boolean isForbiddenNickName) {
        this.isForbiddenNickName = isForbiddenNickName;
    }

    public boolean isForbiddenSpeaking() {
        return isForbiddenSpeaking;
    }

    public void setForbiddenSpeaking(boolean isForbiddenSpeaking) {
        this.isForbiddenSpeaking = isForbiddenSpeaking;
    }

    public String getCurrentSignature() {
        return currentSignature;
    }

    public void setCurrentSignature(String currentSignature) {
        this.currentSignature = currentSignature;
    }

}
