package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of the community user sync: the sso uid the community knows the signed-in user by.
 */
public class SyncUser extends RrtMsg {

    private SyncUserData data;

    public SyncUserData getData() {
        return data;
    }

    public void setData(SyncUserData data) {
        this.data = data;
    }

    public static class SyncUserData {
        private String ssoUid;

        public String getSsoUid() {
            return ssoUid;
        }
    }
}
