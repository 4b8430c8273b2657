/*
 * Response model whose data holds two restriction flags as Strings, one for nickname changes and
 * one for speaking. Unlike ForbiddenAttr's booleans, these can be null when absent, so readers
 * compare them as text.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

public class PostUserInfo extends RrtMsg {

    /**
     * Null until set.
     */
    private ForbidData data;

    public class ForbidData{
       private String forbidNickname;
        private String forbidSpeaking;

        public String getForbidNickname() {
            return forbidNickname;
        }

        public String getForbidSpeaking() {
            return forbidSpeaking;
        }

        public void setForbidNickname(String forbidNickname) {
            this.forbidNickname = forbidNickname;
        }

        public void setForbidSpeaking(String forbidSpeaking) {
            this.forbidSpeaking = forbidSpeaking;
        }
    }

    public ForbidData getData() {
        return data;
    }

    public void setData(ForbidData data) {
        this.data = data;
    }
}
