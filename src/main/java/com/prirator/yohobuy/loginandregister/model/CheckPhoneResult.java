/*
 * Response model that extends RrtMsg with a data payload holding three strings, code, is_register
 * and isCanBind, all exposed through plain getters and setters.
 */
package com.prirator.yohobuy.loginandregister.model;

import cn.cyretix.entry.RrtMsg;

public class CheckPhoneResult extends RrtMsg{

    /**
     * Stays null until setData is called, so readers have to check it first.
     */
    private CheckResultDataEntity data;

    public CheckResultDataEntity getData() {
        return data;
    }

    public void setData(CheckResultDataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing CheckPhoneResult instance.
     */
    public static class CheckResultDataEntity {
        private String code;
        private String is_register;
        private String isCanBind;//是否能绑定


        public String getCode() {
            return code;
        }

        public String getIsCanBind() {
            return isCanBind;
        }

        public String getIs_register() {
            return is_register;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIsCanBind(String isCanBind) {
            this.isCanBind = isCanBind;
        }

        public void setIs_register(String is_register) {
            this.is_register = is_register;
        }
    }
}
