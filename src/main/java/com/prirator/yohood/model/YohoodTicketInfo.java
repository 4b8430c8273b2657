/*
 * Extends RrtMsg with a YohoodTicketInfoData payload of user fields, namely username, nickname,
 * head_ico, uid, pass_card and userLevel, all strings with plain accessors; GetTicketCard parses
 * its reply into this type.
 */
package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

public class YohoodTicketInfo  extends RrtMsg {
    private static final long serialVersionUID =1L;

    private YohoodTicketInfoData data;

    public YohoodTicketInfoData getData() {
        return data;
    }

    public void setData(YohoodTicketInfoData data) {
        this.data = data;
    }
    /**
     * Static nested class, so it can be created without an enclosing YohoodTicketInfo, unlike
     * BindDataInfo.BindData.
     */
    public static class YohoodTicketInfoData {
        private String username;
        private String nickname;
        private String head_ico;
        private String uid;
        private String pass_card;

        /**
         * Field names are kept exactly as written; userLevel is camel case while the other fields
         * use underscores.
         */
        private String userLevel;
        public String getHead_ico() {
            return head_ico;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPass_card() {
            return pass_card;
        }

        public String getUid() {
            return uid;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getUsername() {
            return username;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPass_card(String pass_card) {
            this.pass_card = pass_card;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
