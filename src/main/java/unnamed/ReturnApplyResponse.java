/*
 * Models the options of a return-apply reply: ReturnApplyResponse extends ApiResult and holds one
 * ReturnApplyData. That data lists normal and special return reasons, branch options, amount modes
 * and the goods to return, plus a coupon amount, a coin count and a shipping-fee text. The list
 * element types come from ReturnOptions and ReturnAmountOptions, while BranchOption is defined
 * here. Every member only stores or returns a value.
 */
package unnamed;

import java.util.List;

public class ReturnApplyResponse extends ApiResult {

    private static final long serialVersionUID = 6973891269811033632L;

    private ReturnApplyData data;

    public ReturnApplyData getData() {
        return data;
    }

    public void setData(ReturnApplyData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so in plain Java it needs an enclosing
     * ReturnApplyResponse. Each list is null until set and is kept by reference, so later changes
     * by the caller show through its getter.
     */
    public class ReturnApplyData {

        //特殊退货原因
        private List<ReturnOptions.ReturnReason> special_return_reason;
        //退货原因
        private List<ReturnOptions.ReturnReason> return_reason;
        //退货分行信息
        private List<BranchOption> return_bank_mode;
        //退货方式
        private List<ReturnAmountOptions.AmountMode> return_amount_mode;
        //代金券金额
        private String coupon_amount;
        //Yoho 币数量
        private String yoho_coin_num;
        //退货商品列表
        private List<ReturnOptions.ReturnGoods> goods_list;

        private String refundShipFeeDescription;

        public String getRefundShipFeeDescription() {
            return refundShipFeeDescription;
        }

        public void setRefundShipFeeDescription(String refundShipFeeDescription) {
            this.refundShipFeeDescription = refundShipFeeDescription;
        }

        public List<ReturnOptions.ReturnGoods> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<ReturnOptions.ReturnGoods> goods_list) {
            this.goods_list = goods_list;
        }

        public List<ReturnOptions.ReturnReason> getReturn_reason() {
            return return_reason;
        }

        public void setReturn_reason(List<ReturnOptions.ReturnReason> return_reason) {
            this.return_reason = return_reason;
        }

        public List<ReturnAmountOptions.AmountMode> getReturn_amount_mode() {
            return return_amount_mode;
        }

        public void setReturn_amount_mode(List<ReturnAmountOptions.AmountMode> return_amount_mode) {
            this.return_amount_mode = return_amount_mode;
        }

        /**
         * coupon_amount and yoho_coin_num are Strings, so callers must parse them and handle null
         * or non-numeric text.
         */
        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getYoho_coin_num() {
            return yoho_coin_num;
        }

        public void setYoho_coin_num(String yoho_coin_num) {
            this.yoho_coin_num = yoho_coin_num;
        }

        /**
         * special_return_reason and return_reason share the type ReturnOptions.ReturnReason but
         * are kept as two lists. Nothing here merges them or removes duplicates.
         */
        public List<ReturnOptions.ReturnReason> getSpecial_return_reason() {
            return special_return_reason;
        }

        public void setSpecial_return_reason(List<ReturnOptions.ReturnReason> special_return_reason) {
            this.special_return_reason = special_return_reason;
        }

        public List<BranchOption> getReturn_bank_mode() {
            return return_bank_mode;
        }

        public void setReturn_bank_mode(List<BranchOption> return_bank_mode) {
            this.return_bank_mode = return_bank_mode;
        }
    }

    /**
     * Also a non-static inner class. Its fields are declared after its accessors, which Java
     * allows. needSubbranch is a String, not a boolean, and its values are given no meaning here.
     */
    public class BranchOption {

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNeedSubbranch() {
            return needSubbranch;
        }

        public void setNeedSubbranch(String needSubbranch) {
            this.needSubbranch = needSubbranch;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String id;      // 分行ID
        private String needSubbranch;  // 是否需填写支行信息
        private String title;   // 分行名称
    }
}
