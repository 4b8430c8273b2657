/*
 * Response model that extends RrtMsg with a data payload of two strings, code and is_pass, read
 * and written through plain accessors.
 */
package com.prirator.yohobuy.loginandregister.model;

import cn.cyretix.entry.RrtMsg;

public class QuickLoginVerifySmsCodeResult extends RrtMsg{
    private VerifySmsCodeResultData data;

    public VerifySmsCodeResultData getData() {
        return data;
    }

    public void setData(VerifySmsCodeResultData data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing result object; both fields stay null until
     * set.
     */
    public static class VerifySmsCodeResultData{
        private String code;
        private String is_pass;

        public String getCode() {
            return code;
        }

        public String getIs_pass() {
            return is_pass;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }
    }
}
