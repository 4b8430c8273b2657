/*
 * Models a pay reply: OrderPayResponse extends ApiResult and holds an OrderPayData, which carries
 * order and payment fields plus an optional ReceiptHint made of four text parts. Every member only
 * stores or returns a value. Nothing formats, parses or checks.
 */
package unnamed;

public class OrderPayResponse extends ApiResult {

    private static final long serialVersionUID = 1L;

    /**
     * 附加数据
     * 详见：OrderPayData
     */
    private OrderPayData data;

    /**
     * 输出
     * 详见：OrderPayData
     */
    public OrderPayData getData() {
        return data;
    }

    /**
     * 设置
     * 详见：OrderPayData
     */
    public void setData(OrderPayData data) {
        this.data = data;
    }

    /**
     * This is a static nested class, so it can be built on its own. order_amount, order_code and
     * payment_status start as empty Strings, while is_hint, payment_amount, create_time and
     * pay_expire start as null, so what counts as "absent" differs from field to field.
     */
    public static class OrderPayData {

        /**
         * 提示标识
         */
        private String is_hint;

        /**
         * Null until setHintInfo is called. Nothing ties it to is_hint, so a caller must check
         * both.
         */
        private ReceiptHint hintInfo;

        /**
         * 订单金额
         */
        private String order_amount = "";

        /**
         * 订单编号
         */
        private String order_code = "";

        /**
         * 支付状态
         */
        private String payment_status = "";

        /**
         * 支付金额
         */
        private String payment_amount;

        /**
         * 订单生成时间
         */
        private String create_time ;

        /**
         * pay_expire and create_time are kept as text, and no parsing or expiry check is made
         * here.
         */
        private String pay_expire;
        public String getPay_expire() {
            return pay_expire;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }


        /**
         * 输出 订单生成时间
         */
        public String getCreate_time() {
            return create_time;
        }

        /**
         * 设置 订单生成时间
         */
        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * 输出订单金额
         */
        public String getOrder_amount() {
            return order_amount;
        }

        /**
         * 设置订单金额
         */
        public void setOrder_amount(String order_amount) {
            // Passing null replaces the empty-String default with null.
            this.order_amount = order_amount;
        }

        /**
         * 输出订单编号
         */
        public String getOrder_code() {
            return order_code;
        }

        /**
         * 设置订单编号
         */
        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        /**
         * 输出支付状态
         */
        public String getPayment_status() {
            return payment_status;
        }

        /**
         * 设置支付状态
         */
        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        /**
         * 返回支付金额
         */
        public String getPayment_amount() {
            return payment_amount;
        }

        /**
         * 设置支付金额
         */
        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public void setIs_hint(String is_hint) {
            this.is_hint = is_hint;
        }

        public void setHintInfo(ReceiptHint hintInfo) {
            this.hintInfo = hintInfo;
        }

        public String getIs_hint() {
            return is_hint;
        }

        public ReceiptHint getHintInfo() {
            return hintInfo;
        }
    }

    /**
     * prefix, productName, suffix and lastLine are kept separately and are never joined here. Any
     * part that was not set is returned as null.
     */
    public static class ReceiptHint {
        private String prefix;
        private String productName;
        private String suffix;
        private String lastLine;

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setLastLine(String lastLine) {
            this.lastLine = lastLine;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getProductName() {
            return productName;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getLastLine() {
            return lastLine;
        }
    }
}
