/*
 * Maps the community profile of a user: nickname, signature, head icon and background image, all
 * carried as strings in the data object.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of app.social.getUserInfo: the community profile of a user.
 */
public class UserInfo extends RrtMsg {

    /**
     * Null until setData is called or the field is filled otherwise, so readers should check it
     * before getData().get... calls.
     */
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    /**
     * The profile fields are exposed only through getters.
     */
    public static class UserInfoData {
        private String nickName;
        private String signature;
        private String headIco;
        private String backgroundImage;

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public String getHeadIco() {
            return headIco;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }
}
