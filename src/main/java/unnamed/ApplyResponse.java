/*
 * Wraps the reply of an apply call: ApplyResponse extends ApiResult and holds one ApplyInfo, whose
 * single apply_id String is stored and returned unchanged.
 */
package unnamed;

public class ApplyResponse extends ApiResult {

    private static final long serialVersionUID = 5174859312622681399L;

    /**
     * 附加数据
     * 详见：ApplyInfo
     */
    private ApplyInfo data;

    /**
     * 输出
     * 详见：ApplyInfo
     */
    public ApplyInfo getData() {
        return data;
    }

    /**
     * 设置
     * 详见：ApplyInfo
     */
    public void setData(ApplyInfo data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so in plain Java an instance needs an enclosing
     * ApplyResponse. apply_id stays null until it is set.
     */
    public class ApplyInfo {

        /**
         * 返回申请ID
         */
        private String apply_id;

        /**
         * 输出申请ID
         */
        public String getApply_id() {
            return apply_id;
        }

        /**
         * 设置申请ID
         */
        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

    }
}
