/*
 * Holds two boolean restriction flags, one on speaking and one on changing the nickname. The
 * no-argument constructor leaves both false, and the two-argument constructor sets them in the
 * order speaking, then nickname.
 */
package com.prirator.app.community.model;

public class ForbiddenAttr {

    //是否禁言
    private boolean forbiddenSpeaking;
    //是否被禁止修改昵称
    private boolean forbiddenNickName;

    public ForbiddenAttr() {
    }

    public ForbiddenAttr(boolean forbiddenSpeaking, boolean forbiddenNickName) {
        this.forbiddenSpeaking = forbiddenSpeaking;
        this.forbiddenNickName = forbiddenNickName;
    }

    public boolean isForbiddenNickName() {
        return forbiddenNickName;
    }

    public boolean isForbiddenSpeaking() {
        return forbiddenSpeaking;
    }

    public void setForbiddenNickName(boolean forbiddenNickName) {
        this.forbiddenNickName = forbiddenNickName;
    }

    public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
        this.forbiddenSpeaking = forbiddenSpeaking;
    }
}
