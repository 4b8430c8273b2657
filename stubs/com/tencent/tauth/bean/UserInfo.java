// Stand-in for the old QQ Connect com.tencent.tauth.bean.UserInfo (not served by any registry).
package com.tencent.tauth.bean;

public class UserInfo {
    private final String mNickName;

    public UserInfo(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }
}
