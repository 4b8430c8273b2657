/*
 * Login request carrying user id, display name, avatar and room number, serialized through
 * JsonUtil.
 */
package com.prirator.livevideo.command;

import unnamed.JsonUtil;

public class LoginCmd extends BaseCmd {
    public String uid;
    public String name;
    public String avatar;
    public int room;

    @Override
    public void parseJson() {

    }
    @Override
    public String toJson() {
        return JsonUtil.toJsonString(this);
    }
}
