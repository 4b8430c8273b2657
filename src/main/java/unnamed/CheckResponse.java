/*
 * API result whose data holds three string fields: a registration flag, a can-bind flag and a
 * code. The values stay as the strings received, and callers interpret them.
 */
package unnamed;

public class CheckResponse extends ApiResult {

    private CheckData data;

    public void setData(CheckData data) {
        this.data = data;
    }

    public CheckData getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer CheckResponse instance.
     */
    public static class CheckData {
        private String is_register;
        private String isCanBind;

        public void setIs_register(String is_register) {
            this.is_register = is_register;
        }

        public String getIs_register() {
            return is_register;
        }

        public String getIsCanBind() {
            return isCanBind;
        }

        public void setIsCanBind(String isCanBind) {
            this.isCanBind = isCanBind;
        }

        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }
    }
}
